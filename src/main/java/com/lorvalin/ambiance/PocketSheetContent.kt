/*
 * Builds the body of the pocket sheet: a heading from the group name setting, an animated list of
 * pocket rows, a warning that deletion cannot be undone, and a filler box. The list is driven by
 * states.pocketsState, and whenever that set changes, AnimatedContent swaps in a new list built by
 * PocketListContent. Each row reads states.pocketState to mark the active pocket. Tapping a row
 * launches PocketCardLoader on the activity's lifecycle scope. Rows for other pockets offer a
 * delete button that removes the name from the state set and writes the set back to preferences
 * under the pockets key.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.FolderZip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.States
import kotlinx.coroutines.launch

/**
 * Every State is held by reference and read during composition, so a change to the margin, the
 * radii or the pocket state recomposes the sheet.
 */
class PocketSheetContent(
    private val processedScreenMargin: State<Int>,
    private val settings: LogicSettings,
    private val states: States,
    private val processedCornerRadiusTL: State<Int>,
    private val processedCornerRadiusTR: State<Int>,
    private val processedCornerRadiusBL: State<Int>,
    private val processedCornerRadiusBR: State<Int>,
    private val activity: MainActivity,
    private val showPocketSheet: MutableState<Boolean>,
    private val preferences: SharedPreferences,
    private val ambiatorState: MutableState<Ambiator>,
    private val inputText: MutableState<String>,
) {
    /**
     * This is an extension on ColumnScope, so it is called from inside the sheet's own column and
     * lays out a nested Column there.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Only horizontal padding is applied, taken in dp from processedScreenMargin; for example,
        // a value of 16 gives 16.dp on each side.
        Column(
            modifier =
                Modifier
                    .padding(horizontal = processedScreenMargin.value.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading shows the current group name as it stands, so it follows any change to
            // settings.nameToAmbGroup.
            Text(
                settings.nameToAmbGroup.value,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The key is the whole pocket set: adding or removing any pocket changes targetState,
            // which animates the old list out and the new one in, and the content lambda receives
            // that set as its argument.
            AnimatedContent(
                targetState = states.pocketsState.value,
                label = "",
                content =
                    PocketListContent(
                        processedCornerRadiusTL = processedCornerRadiusTL,
                        processedCornerRadiusTR = processedCornerRadiusTR,
                        processedCornerRadiusBL = processedCornerRadiusBL,
                        processedCornerRadiusBR = processedCornerRadiusBR,
                        activity = activity,
                        showPocketSheet = showPocketSheet,
                        states = states,
                        preferences = preferences,
                        settings = settings,
                        ambiatorState = ambiatorState,
                        inputText = inputText,
                    ),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The warning reuses the same group name, so its wording matches the heading.
            Text(
                "Deleting any " + settings.nameToAmbGroup.value + " can not be reversed !",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // Draws nothing; it only takes up space below the warning through fillMaxSize.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize(),
            )
        }
    }

    /**
     * The pocket list: a row per pocket through pocketCard, then the field that adds one. The four
     * radii round the list's outline.
     */
    private fun PocketListContent(
        processedCornerRadiusTL: State<Int>,
        processedCornerRadiusTR: State<Int>,
        processedCornerRadiusBL: State<Int>,
        processedCornerRadiusBR: State<Int>,
        activity: MainActivity,
        showPocketSheet: MutableState<Boolean>,
        states: States,
        preferences: SharedPreferences,
        settings: LogicSettings,
        ambiatorState: MutableState<Ambiator>,
        inputText: MutableState<String>,
    ): @Composable AnimatedContentScope.(Set<String>) -> Unit = { pockets ->
        Column(
            modifier =
                Modifier.clip(
                    RoundedCornerShape(
                        processedCornerRadiusTL.value.dp,
                        processedCornerRadiusTR.value.dp,
                        processedCornerRadiusBR.value.dp,
                        processedCornerRadiusBL.value.dp,
                    ),
                ),
        ) {
            // Rows follow the set's iteration order, and an empty set leaves only the input field.
            // The clip above passes BR before BL because RoundedCornerShape takes its corners as
            // topStart, topEnd, bottomEnd, bottomStart.
            for (pocket in pockets) {
                // Each row gets the pocket name plus all the shared dependencies, and pocketCard
                // works out for itself whether this pocket is the active one.
                pocketCard(activity, showPocketSheet, states, preferences, settings, ambiatorState, pocket)
            }
            // Because it comes after the loop, the field always sits last inside the clipped
            // column, under the rows.
            PocketInputField(inputText, settings, states, preferences)
        }
    }

    // One row per pocket; the active pocket is highlighted and cannot be deleted.
    @Composable
    internal fun pocketCard(
        activity: MainActivity,
        showPocketSheet: MutableState<Boolean>,
        states: States,
        preferences: SharedPreferences,
        settings: LogicSettings,
        ambiatorState: MutableState<Ambiator>,
        pocket: String,
    ) {
        // The active pocket is found by comparing its File name with the plain name string.
        ListItem(
            headlineContent = {
                Text(
                    text = pocket,
                    color =
                        if (pocket == states.pocketState.value.name) {
                            // The active pocket's name is drawn in tertiary, matching the tint of
                            // its icon.
                            MaterialTheme.colorScheme.tertiary
                        } else {
                            // Other pockets use inverseSurface for the name but primary for the
                            // icon.
                            MaterialTheme.colorScheme.inverseSurface
                        },
                    fontWeight = FontWeight.Bold,
                )
            },
            modifier =
                Modifier.clickable {
                    // The loader runs in a coroutine on the activity's lifecycleScope, so the
                    // click handler returns at once and the work is cancelled if the activity is
                    // destroyed. Each tap launches a new coroutine, so quick repeated taps can
                    // start several loaders.
                    activity.lifecycleScope.launch(
                        block = {
                            PocketCardLoader(
                                showPocketSheet = showPocketSheet,
                                states = states,
                                activity = activity,
                                pocket = pocket,
                                preferences = preferences,
                                settings = settings,
                                ambiatorState = ambiatorState,
                            ).run()
                        },
                    )
                },
            leadingContent = {
                Icon(
                    Icons.Rounded.FolderZip,
                    contentDescription = "",
                    tint =
                        if (pocket == states.pocketState.value.name) {
                            // The tertiary tint ties the icon to the highlighted name of the
                            // active pocket.
                            MaterialTheme.colorScheme.tertiary
                        } else {
                            MaterialTheme.colorScheme.primary
                        },
                )
            },
            trailingContent = {
                if (pocket != states.pocketState.value.name) {
                    // Deleting reassigns pocketsState to the set without this name, which changes
                    // the AnimatedContent target and redraws the list. putStringSet then stores
                    // the result under the pockets key, and apply() writes it in the background.
                    // Removing a name that is already absent leaves the set unchanged but still
                    // writes it.
                    IconButton(
                        onClick = {
                            states.pocketsState.value -= pocket
                            preferences.edit()
                                .putStringSet("pockets", states.pocketsState.value.toSet()).apply()
                        },
                        content = {
                            Icon(
                                Icons.Rounded.Delete,
                                contentDescription = "",
                                tint = MaterialTheme.colorScheme.error,
                            )
                        },
                    )
                }
            },
            colors =
                ListItemDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                ),
        )
    }
}
