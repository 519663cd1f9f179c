/*
 * Builds the settings screen in Jetpack Compose: a scrolling column with two filter chips that
 * switch, through an animated transition, between a visual-appearance page and a logic page. Six
 * values from UIStates (four corner radii and two margins) are animated once at the top and passed
 * down as State objects. Because of this, padding, chip shapes, card clips and the corner preview
 * all ease toward a new value together over 800 ms. Controls write straight into the shared
 * MutableState holders in UIStates or LogicSettings and store the value in SharedPreferences under
 * a fixed key, so other screens reading the same holders update at once. NumericValueAdjuster is
 * internal and steps an integer by 5 within 0 to 100.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AutoFixHigh
import androidx.compose.material.icons.rounded.DragIndicator
import androidx.compose.material.icons.rounded.PhoneIphone
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.data_structs.AmbItemType
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.SettingTypes
import com.lorvalin.ambiance.data_structs.UIStates
import com.lorvalin.ambiance.data_structs.getAmbItemTypeString

/**
 * The State objects created below are read inside shape builders and padding modifiers. When a
 * radius or margin in uiStates changes, the whole screen follows the animation instead of jumping
 * to the new value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Settings(
    innerPadding: PaddingValues,
    uiStates: UIStates,
    settings: LogicSettings,
    provider: GoogleFont.Provider,
    preferences: SharedPreferences
) {
    // Writes innerPadding to the debug log under the tag "Settings" each time this function
    // composes.
    Log.d("Settings", innerPadding.toString())
    // Each animateIntAsState returns a State that starts at the stored value. Whenever that value
    // changes, it moves to the new target over 800 ms with tween's default easing. For example, a
    // top-left radius changed from 20 to 25 passes through intermediate integers for 0.8 s before
    // settling on 25.
    val processedCornerRadiusTL =
        animateIntAsState(
            uiStates.cornerRadiusTL.value,
            tween(800),
            label = ""
        )
    val processedCornerRadiusTR =
        animateIntAsState(
            uiStates.cornerRadiusTR.value,
            tween(800),
            label = ""
        )
    val processedCornerRadiusBL =
        animateIntAsState(
            uiStates.cornerRadiusBL.value,
            tween(800),
            label = ""
        )
    val processedCornerRadiusBR =
        animateIntAsState(
            uiStates.cornerRadiusBR.value,
            tween(800),
            label = ""
        )
    // The margins animate the same way and drive the Column padding below, so pressing a margin
    // adjuster moves the whole page inward or outward smoothly.
    val processedScreenMargin =
        animateIntAsState(
            uiStates.screenMargin.value,
            tween(800),
            label = ""
        )
    val processedScreenYMargin =
        animateIntAsState(
            uiStates.screenYMargin.value,
            tween(800),
            label = ""
        )

    // Padding is placed before verticalScroll, so the margins inset the scrolling viewport itself.
    // The horizontal margin applies to both sides; the vertical margin applies only to the top.
    Column(
        modifier = Modifier
            .padding(horizontal = processedScreenMargin.value.dp)
            .padding(top = processedScreenYMargin.value.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // Held only in composition memory. The chosen page is not saved to preferences and starts
        // on VisualAppeal each time this screen enters composition.
        var selectedScreen by remember { mutableStateOf(SettingTypes.VisualAppeal) }
        // Pushes the chips down by a sixth of the screen height in dp, read from the current
        // configuration; for example, 120 dp on a screen 720 dp tall.
        Spacer(modifier = Modifier.height(Dp(LocalConfiguration.current.screenHeightDp / 6f)))
        Row {
            // Both chips get the same animated four-corner shape. Selection is derived by
            // comparing against selectedScreen, so exactly one chip shows as selected.
            FilterChip(
                selected = selectedScreen == SettingTypes.VisualAppeal,
                onClick = {selectedScreen = SettingTypes.VisualAppeal},
                label = { Text(text = "Visual Appeal") },
                shape = calculatedShape(processedCornerRadiusTL,processedCornerRadiusTR,processedCornerRadiusBL,processedCornerRadiusBR)
            )
            Spacer(modifier = Modifier.width(10.dp))
            FilterChip(
                selected = selectedScreen == SettingTypes.Logic,
                onClick = { selectedScreen = SettingTypes.Logic },
                label = { Text(text = "Logic") },
                shape = calculatedShape(processedCornerRadiusTL,processedCornerRadiusTR,processedCornerRadiusBL,processedCornerRadiusBR)
            )
        }
        Spacer(modifier = Modifier.height(30.dp))
        // The new page slides in over 600 ms while fading in over 300 ms. The old page slides out
        // in 300 ms while fading out over 600 ms. With the default offsets, both move from or
        // toward the left by half their width.
        AnimatedContent(targetState = selectedScreen, label = "", transitionSpec = {
            slideInHorizontally(tween(600)) + fadeIn(tween(300)) togetherWith
                    slideOutHorizontally(tween(300)) + fadeOut(tween(600))
        }) {targetState ->
            if(targetState == SettingTypes.VisualAppeal) {
                Column {
                    // The same four radius States are handed to every card that draws a rounded
                    // shape, so those shapes stay in step with the chips.
                    ThemeCard(
                        uiStates,
                        processedCornerRadiusTL,
                        processedCornerRadiusTR,
                        processedCornerRadiusBL,
                        processedCornerRadiusBR,
                        preferences = preferences,
                        provider = provider
                    )
                    Spacer(modifier = Modifier.height(50.dp))
                    ScreenMarginsCard(uiStates = uiStates, preferences = preferences)
                    Spacer(modifier = Modifier.height(50.dp))
                    // Arguments are partly positional. BR is passed before BL here, matching the
                    // parameter order of CornerRadiusCard.
                    CornerRadiusCard(
                        processedCornerRadiusTL,
                        processedCornerRadiusTR,
                        uiStates = uiStates,
                        preferences = preferences,
                        processedCornerRadiusBR,
                        processedCornerRadiusBL
                    )
                    Spacer(modifier = Modifier.height(50.dp))
                    AmbItemTypeCard(
                        uiStates,
                        processedCornerRadiusTL,
                        processedCornerRadiusTR,
                        processedCornerRadiusBL,
                        processedCornerRadiusBR,
                        preferences = preferences
                    )
                }
            }
            else {
                Column{
                    // The logic page has a single card. It takes settings for the search switches
                    // and uiStates for the bold value text flag.
                    LogicSettingsGroupOneCard(settings, uiStates, preferences)
                }
            }
        }
        // Adds 500 dp of blank space after the last card inside the scrolling column, so the
        // content can be scrolled well past its end.
        Spacer(modifier = Modifier.height(500.dp))
    }
}


/**
 * RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart in that order, so BR comes
 * before BL. It reads the animated states, so callers get a new shape on each animation frame.
 */
@Stable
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
 * Section title for each card. Dark theme uses the secondary color and light theme the primary
 * color. The size comes from titleLarge, while the weight is forced to bold.
 */
@Composable
private fun Heading(text: String) {
    val color: Color = if(isSystemInDarkTheme())
        MaterialTheme.colorScheme.secondary
    else
        MaterialTheme.colorScheme.primary
    Text(
        text = text,
        color = color,
        fontSize = MaterialTheme.typography.titleLarge.fontSize,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Shows two option cards side by side. Whichever card matches uiStates.amoled gets a 2 dp primary
 * border and the other gets the default outlined border, so exactly one is always highlighted.
 */
@Composable
private fun ThemeCard(
    uiStates: UIStates,
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>,
    preferences: SharedPreferences,
    provider: GoogleFont.Provider
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = Color.Transparent)
    ) {
        Column() {
            Heading(text = "Select Theme")
            Row (modifier = Modifier.padding(top = 15.dp)){
                // The black card has no click modifier in this file. Its body is the value
                // returned by AmoledOptionContent, which receives uiStates, preferences and
                // provider; with(...) { invoke() } calls that value as the card content.
                OutlinedCard(
                    shape = calculatedShape(processedCornerRadiusTL,processedCornerRadiusTR,processedCornerRadiusBL,processedCornerRadiusBR),
                    colors = CardDefaults.cardColors().copy(containerColor = Color.Black),
                    border = if(uiStates.amoled.value){
                        BorderStroke(width = 2.dp, color = MaterialTheme.colorScheme.primary)}
                    else
                        CardDefaults.outlinedCardBorder(false)
                ) { with(AmoledOptionContent(uiStates, preferences, provider)) { invoke() } }
                // Tapping the surface-colored card first turns amoled off in memory, then stores
                // false under the "amoled" key. apply() writes to disk asynchronously, so the UI
                // does not wait for it.
                OutlinedCard(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clickable {
                            uiStates.amoled.value = false
                            preferences.edit().putBoolean("amoled", false).apply()
                        },
                    shape = calculatedShape(processedCornerRadiusTL,processedCornerRadiusTR,processedCornerRadiusBL,processedCornerRadiusBR),
                    colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface),
                    border = if(!uiStates.amoled.value){
                        BorderStroke(width = 2.dp, color = MaterialTheme.colorScheme.primary)}
                    else
                        CardDefaults.outlinedCardBorder(false)
                ) { with(DynamicOptionContent(provider)) { invoke() } }
            }

        }
    }
}

/**
 * Minus and plus buttons around an animated number, stepping value by 5 within 0..100.
 * additionalCallback runs only when a step is accepted, and after value has changed, so callers
 * can persist value.value directly. From 95, plus gives 100 and a further plus is rejected because
 * 105 > 100; from 3, minus is rejected because 3 - 5 < 0.
 */
@Composable
internal fun NumericValueAdjuster(
    value: MutableState<Int>,
    additionalCallback: () -> Unit,
    modifier: Modifier
) {
    // Remembers the direction of the last press so the transition spec can choose which way the
    // digits slide. It is set before the bounds check, so a rejected press still updates it.
    val isIncrementing = remember { mutableStateOf(false)}
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = {
                isIncrementing.value=false
                if(value.value-5>=0){
                    value.value -=5
                    additionalCallback()
                }
            },
            content = { Icon(
                imageVector = Icons.Rounded.Remove,
                contentDescription = ""
            )},
        )
        // When incrementing, the new number enters from the right (offset of one full width) and
        // the old one leaves to the left. When decrementing, the directions are mirrored. Each
        // slide lasts 300 ms, and the number takes the error color at exactly 0 or 100.
        AnimatedContent(targetState = value.value, transitionSpec = {
            if(isIncrementing.value){
                slideInHorizontally(tween(300)){ it } + fadeIn() togetherWith
                        slideOutHorizontally(tween(300)){ -it } + fadeOut()
            }
            else{
                slideInHorizontally(tween(300)){ -it } + fadeIn() togetherWith
                        slideOutHorizontally(tween(300)){ it } + fadeOut()
            }
        }, label = "") {targetCount ->
            Text(
                text = targetCount.toString(),
                color = if(value.value == 100 || value.value == 0) {MaterialTheme.colorScheme.error} else{
                    MaterialTheme.colorScheme.primary
                },
                fontSize = MaterialTheme.typography.headlineSmall.fontSize,
                fontWeight = FontWeight.Bold
            )
        }
        // Mirrors the minus button: the step applies only while the result stays at or below 100.
        // A value of 98 therefore stays at 98, because 103 is out of range.
        IconButton(
            onClick = {
                isIncrementing.value=true
                if(value.value+5<=100){
                    value.value +=5
                    additionalCallback()
                }
            },
            content = { Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = ""
            )})
    }
}

/**
 * Two adjusters edit the shared margin states that Settings animates into its padding. The
 * horizontal adjuster sits on the left; the vertical one is stacked above a phone icon. Each
 * callback stores the already-updated value under "screen_margin" or "screen_y_margin".
 */
@Composable
private fun ScreenMarginsCard(uiStates: UIStates, preferences: SharedPreferences) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = Color.Transparent)
    ) {
        Column {
            Heading(text = "Screen Margins")
            Row(
                modifier = Modifier.padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padded 30 dp from the top and offset 20 dp to the right, so it sits lower than
                // the vertical adjuster in the same row. The offset moves only the drawing, not
                // the space the adjuster takes in the row.
                NumericValueAdjuster(uiStates.screenMargin, {preferences.edit().putInt("screen_margin", uiStates.screenMargin.value).apply()},
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .offset(x = 20.dp))
                Column (horizontalAlignment = Alignment.CenterHorizontally) {
                    NumericValueAdjuster(uiStates.screenYMargin, {preferences.edit().putInt("screen_y_margin", uiStates.screenYMargin.value).apply()}, modifier = Modifier)
                    Icon(imageVector = Icons.Rounded.PhoneIphone, contentDescription = "", modifier = Modifier
                        .width(100.dp)
                        .height(100.dp))
                }
            }
        }
    }
}

/**
 * A 2x2 grid of outlined cards previews the four radii. Each card rounds only its own outer corner
 * with the animated value and keeps the other three square, so together they read as one rounded
 * rectangle.
 */
@Composable
private fun CornerRadiusCard(
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    uiStates: UIStates,
    preferences: SharedPreferences,
    processedCornerRadiusBR: State<Int>,
    processedCornerRadiusBL: State<Int>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = Color.Transparent)
    ) {
        Column {
            Heading(text = "Corner Radius")
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)) {
                // The empty onClick selects the clickable OutlinedCard overload. The control
                // inside comes from CornerRadiusTLColumn, whose returned value is called with this
                // card's ColumnScope.
                OutlinedCard(
                    onClick = { },
                    shape = RoundedCornerShape(
                        processedCornerRadiusTL.value.dp, 0.dp, 0.dp, 0.dp
                    )
                ) {
                    CornerRadiusTLColumn(uiStates, preferences)(this)
                }
                Spacer(modifier = Modifier.width(5.dp))
                OutlinedCard(
                    onClick = { },
                    shape = RoundedCornerShape(
                        0.dp, processedCornerRadiusTR.value.dp, 0.dp, 0.dp
                    )
                ) {
                    CornerRadiusTRColumn(uiStates, preferences)(this)

                }
            }
            // The bottom row keeps the same mapping as calculatedShape. The left card rounds its
            // bottom-start corner with the BL value and the right card rounds its bottom-end
            // corner with BR.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 5.dp)) {
                OutlinedCard(
                    onClick = { },
                    shape = RoundedCornerShape(
                        0.dp, 0.dp, 0.dp, processedCornerRadiusBL.value.dp
                    )
                ) {
                    CornerRadiusBLColumn(uiStates, preferences)(this)
                }
                Spacer(modifier = Modifier.width(5.dp))
                OutlinedCard(
                    onClick = { },
                    shape = RoundedCornerShape(
                        0.dp, 0.dp, processedCornerRadiusBR.value.dp, 0.dp
                    )
                ) {
                    CornerRadiusBRColumn(uiStates, preferences)(this)
                }
            }

        }
    }
}

/**
 * Lists one sample row per AmbItemType and marks the row whose string form equals
 * uiStates.ambItemType. The value is read once here and passed down, so all three rows compare
 * against the same snapshot during a composition.
 */
@Composable
private fun AmbItemTypeCard(
    uiStates: UIStates,
    processedCornerRadiusTL: State<Int>,
    processedCornerRadiusTR: State<Int>,
    processedCornerRadiusBL: State<Int>,
    processedCornerRadiusBR: State<Int>,
    preferences: SharedPreferences
) {
    val selectedAmbItemType = uiStates.ambItemType.value
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = Color.Transparent)
    ) {
        Column {
            Heading(text = "Amb Item Type")
            Spacer(modifier = Modifier.height(20.dp))
            // Clipping the inner column with the animated shape gives the stacked samples one
            // shared rounded outline instead of rounding each row separately.
            Column(
                modifier = Modifier.clip(
                   calculatedShape(processedCornerRadiusTL,processedCornerRadiusTR,processedCornerRadiusBL,processedCornerRadiusBR)
                )
            ) {
                SampleAmbItem(selectedAmbItemType, uiStates, preferences, AmbItemType.Interactive_No_Edit_Button)
                SampleAmbItem(selectedAmbItemType, uiStates, preferences, AmbItemType.Interactive_With_Edit_Button)
                SampleAmbItem(selectedAmbItemType, uiStates, preferences, AmbItemType.Non_Interactive_With_Buttons)
            }
        }
    }
}

/**
 * Draws one sample of an item style; type is the stored string and standsFor is the enum value
 * this row represents. The checkmark shows only when getAmbItemTypeString(standsFor) equals type,
 * and animates in and out as the choice changes. Selecting a row sets uiStates.ambItemType and
 * stores the same string under "amb_item_type".
 */
@Composable
private fun SampleAmbItem(
    type: String,
    uiStates: UIStates,
    preferences: SharedPreferences,
    standsFor: AmbItemType
) {
    Row(modifier = Modifier.padding(top = 5.dp),verticalAlignment = Alignment.CenterVertically) {
        AnimatedVisibility(visible = getAmbItemTypeString(standsFor) == type, content = {Icon(imageVector = Icons.Default.Done, contentDescription = "")} )

        Spacer(modifier = Modifier.width(20.dp))
        when(standsFor) {
            // For both interactive styles, the whole row is clickable and selects its own style.
            AmbItemType.Interactive_No_Edit_Button -> ListItem(
                headlineContent = {Text(text = "Setting")},
                modifier=Modifier.clickable { uiStates.ambItemType.value = getAmbItemTypeString(standsFor)
                    preferences.edit().putString("amb_item_type",
                        getAmbItemTypeString(standsFor)
                    ).apply()
                },
                supportingContent = {Text(text = "Subtitle to the setting")},
                trailingContent = {
                    Icon(imageVector = Icons.Rounded.Settings, contentDescription = "")
                }
            )
            AmbItemType.Interactive_With_Edit_Button -> ListItem(
                headlineContent = {Text(text = "Setting")},
                modifier=Modifier.clickable { uiStates.ambItemType.value = getAmbItemTypeString(standsFor)
                    preferences.edit().putString("amb_item_type",
                        getAmbItemTypeString(standsFor)
                    ).apply()
                },
                supportingContent = {Text(text = "Subtitle to the setting")},
                trailingContent = {
                    Row {
                        Icon(imageVector = Icons.Rounded.DragIndicator, contentDescription = "")
                        Spacer(modifier = Modifier.width(10.dp))
                        Icon(imageVector = Icons.Rounded.AutoFixHigh, contentDescription = "")

                    }
                }
            )
            // The non-interactive style has no row click. Either of its two icon buttons selects
            // it; they write the state and the preference in opposite orders, with the same end
            // result.
            AmbItemType.Non_Interactive_With_Buttons -> ListItem(
                headlineContent = {Text(text = "Setting")},
                modifier=Modifier.padding(top=0.dp),
                supportingContent = {Text(text = "Subtitle to the setting")},
                trailingContent = {
                    Row {
                        IconButton(onClick = { uiStates.ambItemType.value = getAmbItemTypeString(standsFor)
                            preferences.edit().putString("amb_item_type",
                                getAmbItemTypeString(standsFor)
                            ).apply()}, content = {Icon(imageVector =Icons.Default.Edit, contentDescription = "" )})
                        IconButton(onClick = {preferences.edit().putString("amb_item_type",
                            getAmbItemTypeString(standsFor)).apply()
                            uiStates.ambItemType.value = getAmbItemTypeString(standsFor)                      }, content = {Icon(imageVector =Icons.Default.Refresh, contentDescription = "" )})
                    }

                }
            )
        }


    }
}

/**
 * A titled switch bound to a shared MutableState<Boolean>. Flipping it changes the holder in
 * LogicSettings or UIStates directly, so other readers update without a callback. onCheckedChange
 * ignores its argument and negates the current value, which gives the same result for a two-state
 * switch. preferenceString is the preferences key paired with state.
 */
@Composable
private fun SwitchCard(
    preferences: SharedPreferences,
    title: String,
    description: String,
    state: MutableState<Boolean>,
    preferenceString:String
) {
    ListItem(
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        headlineContent = { Text(text = title, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary) },
        supportingContent = { Text(text = description) },
        trailingContent = {
            Switch(
                checked = state.value,
                onCheckedChange = { state.value = !state.value }
            ); preferences.edit().putBoolean(preferenceString,
            state.value
        ).apply()
        }
    )
}

/**
 * Stacks the logic options, separated by dividers: four switches, an optional slider, the sort row
 * and the group name field. Each switch pairs a state holder with its preferences key, for example
 * settings.searchInValues with "search_in_values".
 */
@Composable
private fun LogicSettingsGroupOneCard(
    settings: LogicSettings,
    uiStates: UIStates,
    preferences: SharedPreferences
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = CardDefaults.cardColors().copy(containerColor = Color.Transparent)
    ) {
        Column {
            SwitchCard(
                preferences = preferences,
                title = "Lookup in Values",
                description = "Search for your query in keys as well as \"Values\" of Ambs.",
                state = settings.searchInValues,
                preferenceString = "search_in_values"
            )
            HorizontalDivider()
            // This switch edits uiStates.boldValueText rather than a LogicSettings field, so it is
            // the one entry here that is shared with UIStates readers.
            SwitchCard(
                preferences = preferences,
                title = "Bold Value Text",
                description = "If you have difficulty in reading value of ambs in the home screen, enable it.",
                state = uiStates.boldValueText,
                preferenceString = "bold_value_text"
            )
            HorizontalDivider()
            SwitchCard(
                preferences = preferences,
                title = "Empty Query",
                description = "Show all ambs when search query is empty. Turn this off if you are minimalist.",
                state = settings.allOnEmptyQuery,
                preferenceString = "all_on_empty_query"
            )
            HorizontalDivider()
            SwitchCard(
                preferences = preferences,
                title = "Simulate Slowmo",
                description = "Simulate long and complicated searches for adventure.",
                state = settings.simulateSlowmo,
                preferenceString = "simulate_slowmo"
            )
            // The slider content is composed only while simulateSlowmo is on, and it expands or
            // collapses as the switch flips.
            AnimatedVisibility(visible = settings.simulateSlowmo.value) {
                LogicSettingsSliderContent(settings, preferences = preferences)()
            }
            HorizontalDivider()
            // Both slots of the sort row come from separate functions. LogicSettingsSortChipsRow
            // is given settings and preferences, and its returned value is called in place.
            ListItem(
                headlineContent = {SortOrderHeadline()},
                supportingContent = {LogicSettingsSortChipsRow(settings, preferences)()},
                colors = ListItemDefaults.colors(containerColor = Color.Transparent)
            )
            HorizontalDivider()
            // Seeded once from settings.nameToAmbGroup. remember keeps the typed draft across
            // recompositions, and a later change to nameToAmbGroup does not reset the draft while
            // this card stays composed.
            val textFieldState = remember { mutableStateOf(settings.nameToAmbGroup.value) }
            // The field starts disabled. Both states live here, above PocketGroupNameField, so
            // they are shared with it and reset only when the logic page leaves composition.
            val isEditable = remember { mutableStateOf(false) }
            ListItem(
                headlineContent = {PocketGroupNameField(textFieldState, settings, preferences, isEditable)},
                colors = ListItemDefaults.colors(containerColor = Color.Transparent)
            )

        }
    }
}

// Headline of the sort row
@Composable
private fun SortOrderHeadline() {
    // Bold primary text, matching the switch titles drawn by SwitchCard.
    Text(text = "Sort Order", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
}

/**
 * Renames the pocket group. The field opens for typing from the edit button beside it; the notice
 * below offers to apply a typed name that differs from the current one, and once applied, the new
 * name is confirmed under it.
 */
@Composable
private fun PocketGroupNameField(
    textFieldState: MutableState<String>,
    settings: LogicSettings,
    preferences: SharedPreferences,
    isEditable: MutableState<Boolean>
) {
    // Starts false. It is handed to LogicSettingsNameNotice, and LogicSettingsAppliedNameText is
    // shown only while it is true.
    val notifyApplied = remember { mutableStateOf(false) }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the field all the row width left after the icon button. While
            // disabled, the field still shows the draft text but ignores input.
            OutlinedTextField(
                value = textFieldState.value,
                onValueChange = { textFieldState.value = it },
                modifier = Modifier.weight(1f),
                enabled = isEditable.value,
                singleLine = true,
                label = { Text(text = "Name for a group of ambs") }
            )
            // Toggles editing on and off; the text typed so far stays in textFieldState either
            // way.
            IconButton(onClick = { isEditable.value = !isEditable.value }) {
                Icon(imageVector = Icons.Default.Edit, contentDescription = "Rename the group")
            }
        }
        // Receives this Column's scope as an argument, along with the draft, the settings,
        // preferences and notifyApplied.
        LogicSettingsNameNotice(this, textFieldState, settings, preferences, notifyApplied)()
        if (notifyApplied.value) LogicSettingsAppliedNameText(settings)()
    }
}
