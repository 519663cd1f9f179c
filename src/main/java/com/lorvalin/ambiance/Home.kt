/*
 * Draws the home screen in Jetpack Compose: a status chip, a query field with an optional field
 * for a new amb's value, the list of ambs, and a bottom sheet for editing one amb. Home turns the
 * corner radii and margins held in UIStates into 800 ms animated values and passes those same
 * State objects to every card and field, so all shapes and paddings change together. Typing into
 * the query writes states.queryState and then either calls searchAmb or, for an empty query while
 * allOnEmptyQuery is off, sets the chip to Success and launches InputGroupCoroutine. The editing
 * sheet is composed while states.showEditingSheet is true, and it clears that flag itself when
 * confirmed or dismissed. The list order follows settings.sortingAlgo and is reversed when that
 * setting names Descending.
 */
package com.lorvalin.ambiance

import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.vertexai.GenerativeModel
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.AmbiatorState
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.QueryState
import com.lorvalin.ambiance.data_structs.SortingAlgo
import com.lorvalin.ambiance.data_structs.States
import com.lorvalin.ambiance.data_structs.UIStates
import kotlinx.coroutines.launch

/**
 * Reads from the shared state holders, so a write to states, uiStates or settings elsewhere
 * recomposes this screen. The corner radii from uiStates are animated below before use, while
 * animatedProgress and the two bottom query corners arrive already animated from the caller.
 * searchAmb is the one refresh entry point, and it is handed to the query field, the send button,
 * the list items and the editing sheet.
 */
@Composable
fun Home(states: States, uiStates: UIStates, settings: LogicSettings, ambiator: Ambiator,
         animatedProgress: State<Float>, animatedCornerBL: State<Dp>, animatedCornerBR: State<Dp>,
         searchAmb:()->Unit,
         lifecycleScope: LifecycleCoroutineScope,
         generativeModel: MutableState<GenerativeModel?>
) {

    // Runs on every recomposition of Home, not only when settings change, so it can log many times
    // while the user types or a margin animates.
    Log.d("settings", settings.toString())

    // All six values ease to their new target over 800 ms.
    val processedCornerRadiusTL = animateIntAsState(targetValue = uiStates.cornerRadiusTL.value,
        animationSpec = tween(800), label = "")
    val processedCornerRadiusTR = animateIntAsState(targetValue = uiStates.cornerRadiusTR.value,
        animationSpec = tween(800), label = "")
    val processedCornerRadiusBL = animateIntAsState(targetValue = uiStates.cornerRadiusBL.value,
        animationSpec = tween(800), label = "")
    val processedCornerRadiusBR = animateIntAsState(targetValue = uiStates.cornerRadiusBR.value,
        animationSpec = tween(800), label = "")
    // screenMargin becomes the horizontal padding of the cards and fields, and screenYMargin sets
    // only the top padding of the column below.
    val processedScreenMargin = animateIntAsState(targetValue = uiStates.screenMargin.value,
        animationSpec = tween(800), label = "")
    val processedScreenYMargin = animateIntAsState(targetValue = uiStates.screenYMargin.value,
        animationSpec = tween(800), label = "")


    // Reading processedScreenYMargin.value here, during composition, makes Home recompose on each
    // frame of that animation. verticalScroll makes the whole screen, list included, scroll as
    // one.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = processedScreenYMargin.value.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The tray stays in composition only while the flag is true, so clearing the flag removes
        // it and drops the edit fields it remembers. ambToEdit is read at the same moment, so it
        // must already hold the chosen amb when the flag turns true.
        if (states.showEditingSheet.value) {

            EditingTray(states = states, processedScreenMargin, processedCornerRadiusTL, processedCornerRadiusTR,
                processedCornerRadiusBL, processedCornerRadiusBR,
                ambiator,
                searchAmb,
                amb = states.ambToEdit.value)
        }





        // Pushes the chip down by a sixth of the screen height; on a screen 720 dp tall that is
        // 120 dp.
        Spacer(modifier = Modifier.height(LocalConfiguration.current.screenHeightDp.dp / 6))
        // The chip uses the same animated radii as the list card, so the two shapes always match.
        NotificationChip(processedCornerRadiusTL, processedCornerRadiusTR, processedCornerRadiusBL, processedCornerRadiusBR, states, animatedProgress)
        Spacer(modifier = Modifier.height(20.dp))


        // The top corners and the value field's bottom corners use the Int states, while the query
        // field's bottom corners use the caller's Dp states. Arguments are positional and must
        // follow InputGroup's parameter order, in which BR comes before BL.
        InputGroup(processedScreenMargin, states, processedCornerRadiusTL, processedCornerRadiusTR, animatedCornerBL, animatedCornerBR, settings, lifecycleScope,  searchAmb,
            processedCornerRadiusBR, processedCornerRadiusBL, generativeModel, ambiator
            )


        Spacer(modifier = Modifier.height(20.dp))


        // The list card gets its shape from the same four animated radii through calculatedShape.
        OutlinedCard(modifier = Modifier.padding(horizontal=processedScreenMargin.value.dp, vertical=0.dp), shape = calculatedShape(processedCornerRadiusTL, processedCornerRadiusTR, processedCornerRadiusBL, processedCornerRadiusBR)) {
            val listModifier = Modifier.padding(horizontal = 0.dp)
            // The target list is rebuilt on each recomposition: with Descending selected it is
            // ambState reversed, otherwise ambState as stored. The setting is compared as a string
            // with the enum's toString, so it must hold exactly that text. A transition plays only
            // when the new list differs from the old one by equality, so an equal list that was
            // rebuilt does not animate.
            AnimatedContent(targetState = if (settings.sortingAlgo.value == SortingAlgo.Descending.toString()) states.ambState.value.reversed() else states.ambState.value, label = "", modifier = Modifier.padding(top = 0.dp)) {
                // it is the list for this AnimatedContent state, so during a transition the
                // outgoing list and the incoming list are each drawn by their own call.
                with(HomeListItems(uiStates, listModifier, states, ambiator, searchAmb)) { invoke(it) }
            }
        }
        // Extra space under the list lets the last items scroll up past the bottom edge of the
        // screen.
        Spacer(modifier = Modifier.height(300.dp))
    }

}


/**
 * Builds the shape shared by the cards from four animated radii. RoundedCornerShape takes
 * top-start, top-end, bottom-end and bottom-start in that order, so BR is passed third and BL
 * fourth; swapping them would mirror the bottom corners. It is not composable, so the values are
 * read in the caller's composition, and the caller recomposes as they animate.
 */
private fun calculatedShape(
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>
): Shape {
    return RoundedCornerShape(
        processedCornerRadiusTL.value.dp,
        processedCornerRadiusTR.value.dp,
        processedCornerRadiusBR.value.dp,
        processedCornerRadiusBL.value.dp
    )
}

/**
 * Shows one line for the current states.queryProgressState. Each new state slides its row in from
 * above while the old row slides out downward. While searching, the chip shows a progress bar
 * driven by animatedProgress instead of an icon and message.
 */
@Composable
private fun NotificationChip(
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>,
    states: States,
    animatedProgress: State<Float>
) {
    OutlinedCard(
        shape = calculatedShape(
            processedCornerRadiusTL = processedCornerRadiusTL,
            processedCornerRadiusTR = processedCornerRadiusTR,
            processedCornerRadiusBL = processedCornerRadiusBL,
            processedCornerRadiusBR = processedCornerRadiusBR
        )
    ) {
        // The enter fade lasts 500 ms but the slide lasts 300 ms, so the new row reaches its place
        // before it is fully opaque. The offset -height starts it one full row above.
        AnimatedContent(
            targetState = states.queryProgressState.value,
            transitionSpec = {
                // Enter transition
                (fadeIn(tween(500)) + slideInVertically(tween(300)) { height -> -height }) togetherWith
                        // Exit transition
                        (fadeOut(tween(300)) + slideOutVertically(tween(300)) { height -> height })
            },
            label = "",
            modifier = Modifier.padding(start = 10.dp, top = 2.dp, end = 10.dp, bottom = 2.dp)
        ) {
            // A QueryState value not listed here draws nothing inside the chip.
            when (it) {
                QueryState.NotFound -> StatusRow(Icons.Default.Error, "Error Icon", MaterialTheme.colorScheme.error, "Hmm, couldn't find that!")

                // Written inline rather than through StatusRow because it shows a bar instead of
                // an icon and text, but it keeps the same padding and centering.
                QueryState.Searching -> Row(
                    Modifier
                        .padding(10.dp, 2.dp)
                        .fillMaxWidth(), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Progress is passed as a lambda, so the bar reads animatedProgress when it
                    // draws and this row does not recompose on every frame.
                    LinearProgressIndicator(
                        modifier = Modifier.padding(horizontal = 5.dp),
                        progress = { animatedProgress.value },
                    )
                }

                QueryState.Snapshot -> StatusRow(Icons.Default.History, "Snapshot Icon", MaterialTheme.colorScheme.tertiary, "Showing the snapshot of this pocket")

                QueryState.AlreadyExistsError -> StatusRow(Icons.Default.Error, "Error Icon", MaterialTheme.colorScheme.error, "That amb already exists!")

                QueryState.Success -> StatusRow(Icons.Default.Done, "Done Icon", MaterialTheme.colorScheme.primary, "Done!")
            }
        }
    }
}

/**
 * A centered icon and message used for each state other than Searching. tint colors only the icon,
 * and the text keeps the theme's content color.
 */
@Composable
private fun StatusRow(icon: ImageVector, description: String, tint: Color, text: String) {
    Row(
        Modifier
            .padding(10.dp, 2.dp)
            .fillMaxWidth(), horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = description, modifier = Modifier.padding(end = 5.dp), tint = tint)
        Text(text)
    }
}

/**
 * Draws a 3×3 grid of 5 dp dots, each pulsing in size on its own delay; the value field shows it
 * while the new amb's value is blank. One infinite transition drives all nine animations, so they
 * start together and their offsets stay fixed.
 */
@Composable
fun TypingIndicator() {
    val infiniteTransition = rememberInfiniteTransition()


    // Adds one float animation to the shared transition and returns its current value. Each call
    // gets its own animation because Compose keys remembered state by call position, so the nine
    // calls must stay unconditional and in a fixed order. The value runs from 0 to 1 over 600 ms
    // after the delay and then reverses, so a dot scaled by it shrinks to nothing and grows back
    // to full size.
    @Composable
fun generateIsolatedTransition(delay: Int): Float {
    return infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 600, delayMillis = delay),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    ).value
}

    // Rows stack with 2 dp gaps and dots sit 2 dp apart, so the grid is 5+2+5+2+5 = 19 dp on each
    // side.
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Dot 1
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 0)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }

            Spacer(modifier = Modifier.width(2.dp))

            // Dot 2
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 400)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }


            Spacer(modifier = Modifier.width(2.dp))

            // Dot 3
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 200)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }
        }

        Spacer(modifier = Modifier.height(2.dp))
        // The delays 450, 600 and 750 rise in 150 ms steps, so in this row the pulse moves from
        // left to right.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 450)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }
            Spacer(modifier = Modifier.width(2.dp))
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 600)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }
            Spacer(modifier = Modifier.width(2.dp))
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 750)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }

        }

        Spacer(modifier = Modifier.height(2.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 100)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }
            Spacer(modifier = Modifier.width(2.dp))
            // Uses the same 200 ms delay as the third dot of the first row, so these two dots
            // pulse in step.
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 200)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }
            Spacer(modifier = Modifier.width(2.dp))
            OutlinedCard(
                modifier = Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .scale(generateIsolatedTransition(delay = 520)),
                border = BorderStroke(2.dp, MaterialTheme.colorScheme.primary)
            ) {
            }

        }

    }
}

/**
 * Holds the query field and, below it, the field for a new amb's value. The query field's top
 * corners follow the shared radii and its bottom corners follow the caller's Dp states. The value
 * field has square top corners and the shared bottom radii, so the two fields look like one block
 * when both are shown. The leading icon switches between the Psychology and Add icons depending on
 * whether the new value is blank.
 */
@Composable
private fun InputGroup(
    processedScreenMargin: State<Int>,
    states: States,
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    animatedCornerBL: State<Dp>,
    animatedCornerBR: State<Dp>,
    settings: LogicSettings,
    lifecycleScope: LifecycleCoroutineScope,
    searchAmb: () -> Unit,
    processedCornerRadiusBR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    generativeModel: MutableState<GenerativeModel?>,
    ambiator: Ambiator
) {
    // queryState is written before anything else, so searchAmb and the coroutine both see the new
    // text. searchAmb runs on each change, one search per keystroke, including a cleared query
    // while allOnEmptyQuery is on.
    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = processedScreenMargin.value.dp, vertical = 0.dp
            ),
        value = states.queryState.value,
        onValueChange = {
            states.queryState.value = it
            if (it.isEmpty() && !settings.allOnEmptyQuery.value)
            {
                // An empty query with allOnEmptyQuery off does not search. Instead the chip shows
                // Success and InputGroupCoroutine runs.
                states.queryProgressState.value = QueryState.Success
                // lifecycleScope cancels the work when that lifecycle is destroyed.
                // InputGroupCoroutine(states) returns something that is called with the launched
                // coroutine's scope.
                lifecycleScope.launch {

                    InputGroupCoroutine(states)(this)

                }
            }
            else
            {

                searchAmb()
            }


            },
        textStyle = TextStyle(
            fontSize = MaterialTheme.typography.bodyLarge.fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace
        ),
        placeholder = {
            Text(text = "(*) to get it all", fontFamily = FontFamily.Monospace)
        },
        leadingIcon = {
            AnimatedContent(targetState = states.newAmbValueState.value.isBlank(), label="", transitionSpec = {
                // Enter transition
                (fadeIn() + scaleIn() + slideInHorizontally()) togetherWith
                        // Exit transition
                        (fadeOut() + scaleOut() + slideOutHorizontally())
            }) { isBlank ->
                if (isBlank) Icon(
                    imageVector = Icons.Default.Psychology,
                    contentDescription = "GenAI liness"
                )
                else Icon(imageVector = Icons.Default.Add, contentDescription = "generate button")
            }
        },
        shape = RoundedCornerShape(
            processedCornerRadiusTL.value.dp,
            processedCornerRadiusTR.value.dp,
            animatedCornerBR.value,
            animatedCornerBL.value
        ),
        trailingIcon = { InputGroupTrailingIcon(states)() },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
    )

    // The Column puts AnimatedVisibility in ColumnScope, whose default transition fades the field
    // in and expands it vertically.
    Column(horizontalAlignment = Alignment.Start) {
        // Hidden for a blank query and for "*", the get-everything query named in the placeholder;
        // any other text shows the value field.
        AnimatedVisibility(states.queryState.value.isNotBlank() && states.queryState.value != "*") {
            // Its leading slot shows TypingIndicator only while the value is blank. Typing here
            // only writes newAmbValueState, and nothing is added until the send button in the
            // trailing slot acts.
            OutlinedTextField(
                value = states.newAmbValueState.value,
                onValueChange = { states.newAmbValueState.value = it },
                textStyle = TextStyle(fontFamily = FontFamily.Monospace),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = processedScreenMargin.value.dp, vertical = 0.dp),
                placeholder = {
                    Text(text = "Value for a new amb", fontFamily = FontFamily.Monospace)
                },
                leadingIcon = {
                    if (states.newAmbValueState.value.isBlank()) TypingIndicator()
                },
                trailingIcon = {
                    OutlinedCard {
                        // The send button receives generativeModel and ambiator along with
                        // searchAmb. The OutlinedCard gives it a bordered frame inside the field.
                        InputGroupSendButton(lifecycleScope = lifecycleScope, states = states, generativeModel = generativeModel, ambiator = ambiator, searchAmb = searchAmb)()
                    }
                },
                shape = RoundedCornerShape(
                    0.dp,
                    0.dp,
                    processedCornerRadiusBR.value.dp,
                    processedCornerRadiusBL.value.dp
                ),
            )
        }
    }

}

/**
 * A bottom sheet for editing one amb's title and value. The two fields hold local copies, and
 * nothing reaches ambiator until the Done button is pressed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditingTray(
    states: States,
    processedScreenMargin: State<Int>,
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>,
    ambiator: Ambiator,
    searchAmb: () -> Unit,
    amb: Amb
) {

    // remember has no key, so these copies are taken from amb when the tray enters composition and
    // ignore later changes to amb while it stays open. Home removes the tray whenever
    // showEditingSheet is false, so each opening starts from the amb's current head and value.
    var editedHead by remember { mutableStateOf(amb.head) }
    var editedValue by remember { mutableStateOf(amb.value) }

    // Remembered per states object so the dismiss callback keeps one identity across
    // recompositions.
    val closeEditingSheet :()->Unit = remember(states) {
        { states.showEditingSheet.value = false }
    }


    // Dismissing the sheet only clears the flag: the local edits are dropped and no search runs.
    ModalBottomSheet(
        onDismissRequest =  closeEditingSheet ,
        sheetState = rememberModalBottomSheetState()
    ) {
        // fillMaxSize with TopStart pins the fields to the top of the sheet, and the horizontal
        // padding follows the shared screen margin.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = processedScreenMargin.value.dp,
                    vertical = 0.dp
                )
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxHeight()
            ) {
                // SpaceBetween puts the title field at the start of the row and the Done button at
                // the far end.
                Row(modifier= Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // With a transparent container and a transparent unfocused outline, the title
                    // looks like plain heading text until it gets focus.
                    OutlinedTextField(
                        value = editedHead,
                        onValueChange = {
                            editedHead = it
                        },
                        placeholder = {
                            Text("Title of this message")
                        },
                        textStyle = TextStyle(
                            fontSize = MaterialTheme.typography.titleLarge.fontSize,
                            fontWeight = FontWeight.Bold
                        ),
                        singleLine = true,
                        shape = calculatedShape(
                            processedCornerRadiusTL = processedCornerRadiusTL,
                            processedCornerRadiusTR = processedCornerRadiusTR,
                            processedCornerRadiusBL = processedCornerRadiusBL,
                            processedCornerRadiusBR = processedCornerRadiusBR
                        ),
                        colors = TextFieldDefaults.colors().copy(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent
                        )
                    )
                    // An unchanged title edits the entry in place. A changed title adds the entry
                    // under the new title, then deletes it under the old one, so the value exists
                    // under the new title before the old entry goes. A title already taken keeps both.
                    IconButton(
                        onClick = {
                            //is edit
                            if (editedHead == amb.head) ambiator.editAmb(editedHead, editedValue)
                            else {
                                // Any AmbiatorState other than AmbSuccess skips the delete, yet
                                // searchAmb still runs and the sheet still closes below. The
                                // results of editAmb and deleteAmb are not checked.
                                if (ambiator.addAmb(editedHead, editedValue) == AmbiatorState.AmbSuccess)
                                    ambiator.deleteAmb(amb.head)
                            }
                            searchAmb()
                            states.showEditingSheet.value = false

                        },
                        modifier = Modifier.padding(end=10.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Done, contentDescription = "Confirm the settings")
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))


                // The value field is a fixed 400 dp tall and wraps onto several lines, since
                // singleLine is not set. Its unfocused outline uses the secondary color at 40%
                // alpha, unlike the title's hidden outline.
                OutlinedTextField(
                    value = editedValue,
                    onValueChange = {
                        editedValue = it
                    },
                    placeholder = {
                          Text(text = "Compose-Pink text")
                    },
                    textStyle = TextStyle(
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                        fontWeight = FontWeight.Bold
                    ),
                    shape = calculatedShape(
                        processedCornerRadiusTL = processedCornerRadiusTL,
                        processedCornerRadiusTR = processedCornerRadiusTR,
                        processedCornerRadiusBL = processedCornerRadiusBL,
                        processedCornerRadiusBR = processedCornerRadiusBR
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(400.dp), colors = TextFieldDefaults.colors().copy(
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedIndicatorColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.4f)
                    ),
                )
            }
        }
    }
}
