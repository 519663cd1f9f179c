/*
 * Lays out the first-visit tray as a centred column: a bold primary-coloured heading, a centred
 * explanation and an Initialize button, separated by fixed spacers. The side margins come from
 * processedScreenMargin, and the explanation names the group using the current settings value.
 * Only the button's click changes anything, and it works entirely through the objects passed in:
 * the preferences, the activity's searchAmb with the shared states and ambiator, and the
 * showIntroSheet flag that hides the tray.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.States

/**
 * The welcome tray. Its button initializes the app: "first_visit" is stored as false, the active
 * pocket's ambs are loaded and the tray closes.
 */
@Composable
internal fun IntroSheetContent(
    processedScreenMargin: State<Int>,
    activity: MainActivity,
    showIntroSheet: MutableState<Boolean>,
    preferences: SharedPreferences,
    ambiatorState: MutableState<Ambiator>,
    states: States,
    settings: LogicSettings
) {
    // The side padding reads processedScreenMargin.value on each composition, so the tray's
    // margins follow that state.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = processedScreenMargin.value.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Welcome to Ambiance",
            color = MaterialTheme.colorScheme.primary,
            fontSize = MaterialTheme.typography.headlineMedium.fontSize,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The group's name is read from settings.nameToAmbGroup.value when this composes, so a
        // renamed group appears in the text.
        Text(
            "Ambs are a head and a value, kept in your ${settings.nameToAmbGroup.value}s. " +
                "Type a query to find them, or give a new head a value to add one.",
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The flag is saved with apply(), which does not block the click. AppTest's launch writes
        // the same "first_visit" key before starting, which is how most tests skip this tray. The
        // search runs before the tray is hidden, so the list is already requested when Home shows.
        Button(
            onClick = {
                preferences.edit().putBoolean("first_visit", false).apply()
                activity.searchAmb(states, settings, activity, ambiatorState)
                showIntroSheet.value = false
            }
        ) {
            Text("Initialize")
            Spacer(modifier = Modifier.width(5.dp))
            ComposableSingletonsMainActivity.nextIcon()
        }
        Spacer(modifier = Modifier.height(40.dp))
    }
}
