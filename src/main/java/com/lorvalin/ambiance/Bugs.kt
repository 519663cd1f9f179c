/*
 * Builds the bug-report screen as one scrolling column: a large icon, a status card, a two-field
 * report form and a card listing the bugs already reported. Corner radii and screen margins arrive
 * from UIStates as integers and are eased over 800 ms before any shape or padding reads them, so a
 * change in those settings morphs the layout instead of jumping. The form writes straight into the
 * shared States, and sending goes through a no-argument callback from the caller. The status card
 * and the list only read States, so whatever updates bugProgressState and bugState decides what
 * the screen shows after a send.
 */
package com.lorvalin.ambiance

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.data_structs.Bug
import com.lorvalin.ambiance.data_structs.BugNotifications
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.SortingAlgo
import com.lorvalin.ambiance.data_structs.States
import com.lorvalin.ambiance.data_structs.UIStates

/**
 * The caller owns all state. animatedCornerBL and animatedCornerBR are already-animated Dp values,
 * used only for the bottom corners of the query box, unlike the four integer radii animated here.
 */
@Composable
fun Bugs(
    states: States,
    uiStates: UIStates,
    settings: LogicSettings,
    animatedCornerBL: State<Dp>,
    animatedCornerBR: State<Dp>,
    sendBug: () -> Unit,
) {
    // Each animateIntAsState returns a State that steps toward its target over 800 ms. For
    // example, a top-left radius moving from 8 to 24 passes through the whole numbers in between,
    // and every shape below reads the animated value rather than the raw setting.
    val processedCornerRadiusTL =
        animateIntAsState(
            targetValue = uiStates.cornerRadiusTL.value,
            animationSpec = tween(800),
            label = ""
        )
    val processedCornerRadiusTR =
        animateIntAsState(
            targetValue = uiStates.cornerRadiusTR.value,
            animationSpec = tween(800),
            label = ""
        )
    val processedCornerRadiusBL =
        animateIntAsState(
            targetValue = uiStates.cornerRadiusBL.value,
            animationSpec = tween(800),
            label = ""
        )
    val processedCornerRadiusBR =
        animateIntAsState(
            targetValue = uiStates.cornerRadiusBR.value,
            animationSpec = tween(800),
            label = ""
        )
    // The margins animate the same way as the corners, so the padding shifts smoothly too; each
    // integer becomes dp only where it is applied below.
    val processedScreenMargin =
        animateIntAsState(
            targetValue = uiStates.screenMargin.value,
            animationSpec = tween(800),
            label = ""
        )
    val processedScreenYMargin =
        animateIntAsState(
            targetValue = uiStates.screenYMargin.value,
            animationSpec = tween(800),
            label = ""
        )

    // Padding comes before verticalScroll in the chain, so the margins sit outside the scrolling
    // area and stay put while the content scrolls.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = processedScreenMargin.value.dp,
                vertical = processedScreenYMargin.value.dp
            )
            .verticalScroll(rememberScrollState()),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        // The top gap is a sixth of the screen height from the current configuration, e.g. about
        // 133 dp on an 800 dp tall screen, and it is recomputed when the configuration changes.
        Spacer(Modifier.height(LocalConfiguration.current.screenHeightDp.dp / 6))

        // The empty content description leaves the icon without a spoken label, and alpha 0.5 dims
        // the primary colour.
        Icon(
            Icons.Rounded.BugReport,
            "",
            Modifier.size(100.dp),
            MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
        )

        Spacer(Modifier.height(20.dp))

        // The status card gets the same four animated radii as the other cards, so all of them
        // change shape together.
        NotificationChip(
            processedCornerRadiusTL,
            processedCornerRadiusTR,
            processedCornerRadiusBL,
            processedCornerRadiusBR,
            states,
            )

        Spacer(Modifier.height(20.dp))

        // The arguments follow InputGroup's parameter order, where BR comes before BL; swapping
        // them would flip the description field's bottom corners.
        InputGroup(
            states,
            processedCornerRadiusTL,
            processedCornerRadiusTR,
            animatedCornerBL,
            animatedCornerBR,
            processedCornerRadiusBR,
            processedCornerRadiusBL,
            sendBug
        )

        Spacer(Modifier.height(20.dp))

        // calculatedShape passes TL, TR, BR, BL because RoundedCornerShape takes topStart, topEnd,
        // bottomEnd, bottomStart, so each named corner lands in its own place.
        OutlinedCard(
            shape =
            calculatedShape(
                processedCornerRadiusTL,
                processedCornerRadiusTR,
                processedCornerRadiusBL,
                processedCornerRadiusBR
            )
        ) {
            // The list animates as a whole: when the chosen list changes, AnimatedContent swaps
            // the old column for the new one using its default transition.
            AnimatedContent(
                targetState = if (settings.sortingAlgo.value == SortingAlgo.Descending.toString()) {
                    // Descending is matched by comparing the stored setting string with the enum's
                    // toString(), so the list is reversed only on an exact match. Any other value,
                    // including an unknown one, shows the stored order. reversed() returns a new
                    // list and leaves bugState untouched.
                    states.bugState.value.reversed()
                } else {
                    states.bugState.value
                },
                Modifier.fillMaxWidth(),
                label = "",
            ) {
                Column {
                    // Each bug gets one tile, in list order; an empty list leaves the card with no
                    // rows.
                    it.forEach { bug ->
                        bug.Tile()
                    }
                }
            }
        }

        // The trailing 300 dp gap lets the last tiles scroll well clear of the bottom edge.
        Spacer(Modifier.height(300.dp))
    }
}

/**
 * One reported bug as the database holds it: status above the title, then the description and
 * the reply.
 */
@Composable
private fun Bug.Tile() {
    // The reply line always carries its label, so a bug with an empty reply still shows "Reply: "
    // on its own.
    ListItem(
        overlineContent = { Text(status, color = MaterialTheme.colorScheme.tertiary) },
        headlineContent = { Text(title, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary) },
        supportingContent = {
            Column {
                Text(description)
                Text("Reply: $reply", color = MaterialTheme.colorScheme.secondary)
            }
        },
    )
}

// util
private fun calculatedShape(
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>
) = RoundedCornerShape(
    processedCornerRadiusTL.value.dp,
    processedCornerRadiusTR.value.dp,
    processedCornerRadiusBR.value.dp,
    processedCornerRadiusBL.value.dp
)

/**
 * Shows one message for each BugNotifications value held in bugProgressState; it never changes
 * that state itself.
 */
@Composable
private fun NotificationChip(
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>,
    states: States,
) {
    OutlinedCard(
        shape =
            calculatedShape(
                processedCornerRadiusTL,
                processedCornerRadiusTR,
                processedCornerRadiusBL,
                processedCornerRadiusBR
            )
    ) {
        // On each new value, the incoming message fades in over 500 ms while sliding down from one
        // full height above. The outgoing one fades and slides down by its own height over 300 ms,
        // so messages appear to drop through the card.
        AnimatedContent(
            targetState = states.bugProgressState.value,
            Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
            transitionSpec = {
                (fadeIn(animationSpec = tween(500)) +
                    slideInVertically(animationSpec = tween(300)) { -it })
                    .togetherWith(
                        fadeOut(animationSpec = tween(300)) +
                            slideOutVertically(animationSpec = tween(300)) { it })
            },
            label = ""
        ) {
            // Each branch only chooses text; the Submitting branch also puts a small icon beside
            // its message.
            when (it) {
                BugNotifications.Submitting -> {
                    Row(
                        Modifier.fillMaxWidth(),
                        Arrangement.Center,
                        Alignment.CenterVertically
                    ) {
                        Text("Sending your bug upstream, please wait...")

                        Spacer(Modifier.width(10.dp))

                        Icon(
                            Icons.Rounded.BugReport,
                            "",
                            Modifier.size(15.dp),
                            MaterialTheme.colorScheme.primary
                        )
                    }
                }

                BugNotifications.Success -> Text("Bug successfully reported! Thanks for your help improving Ambiance!")

                // Network and app errors share this one message, which points the user to the logs
                // offered in the Settings dialog.
                BugNotifications.Failure -> Text("Bug not sent, there was an issue with the network connection or the app's functionality. If the issue persists, please file an issue at https://tracker.example/issues with the logs provided in the Settings dialog :)")

                BugNotifications.SameBugExists -> Text("This bug has already been reported, thanks! It is in the list below.")

                // Connecting shows the invitation to report, which also describes what gets sent.
                BugNotifications.Connecting -> Text("Have a bug? Let me know! The bug and curated logs of all transactions with the modem will be sent securely, logs do not contain any sensitive information!")
            }
        }
    }
}

/**
 * A two-field form bound to queryState and newAmbValueState; nothing here validates or clears
 * either field.
 */
@Composable
private fun InputGroup(
    states: States,
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    animatedCornerBL: State<Dp>,
    animatedCornerBR: State<Dp>,
    processedCornerRadiusBR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    sendBug: () -> Unit
) {
    // The query box is single-line and no keyboardActions are given, so pressing Done never calls
    // sendBug; its top corners use the animated integer radii, and its bottom corners use the
    // caller's Dp values.
    Column {
        // query box
        OutlinedTextField(
            value = states.queryState.value,
            onValueChange = { states.queryState.value = it },
            modifier = Modifier.fillMaxWidth(),
            textStyle =
                TextStyle(
                    fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace
                ),
            placeholder = {
                Text(
                    "What went wrong?",
                    Modifier.alpha(0.5f),
                    textAlign = TextAlign.Center,
                    style =
                        MaterialTheme.typography.bodyLarge.copy(
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize
                        )
                )
            },
            leadingIcon = { Text(">", Modifier.alpha(0.5f)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            shape =
                RoundedCornerShape(
                    processedCornerRadiusTL.value.dp,
                    processedCornerRadiusTR.value.dp,
                    animatedCornerBR.value,
                    animatedCornerBL.value
                )
        )

        // text field for input
        AnimatedVisibility(states.queryState.value.isNotBlank()) {
            // The description field is shown only while the query is not blank, so a query of only
            // spaces keeps it hidden. Its top corners are 0 dp so it sits flush under the query
            // box, and its bottom corners use the animated BR and BL radii.
            OutlinedTextField(
                value = states.newAmbValueState.value,
                onValueChange = { states.newAmbValueState.value = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle =
                    TextStyle(
                        fontFamily = FontFamily.Monospace
                    ),
                placeholder = {
                    Text(
                        "Write a description...",
                        Modifier.alpha(0.5f),
                        textAlign = TextAlign.Center,
                        style =
                            MaterialTheme.typography.bodyLarge.copy(
                                fontSize = MaterialTheme.typography.bodyLarge.fontSize
                            )
                    )
                },

                trailingIcon = {
                    IconButton(sendBug) {
                        // sendBug takes no arguments, so the title and description reach it only
                        // through the shared States; tapping the button clears neither field here.
                        Icon(
                            Icons.AutoMirrored.Rounded.Send,
                            "",
                            Modifier.size(20.dp),
                            MaterialTheme.colorScheme.primary
                        )
                    }
                },
                shape =
                    RoundedCornerShape(
                        0.dp,
                        0.dp,
                        processedCornerRadiusBR.value.dp,
                        processedCornerRadiusBL.value.dp
                    )
                )
        }
    }
}
