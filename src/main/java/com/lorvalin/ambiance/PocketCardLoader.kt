/*
 * Switches the active pocket from a suspending caller. run wraps loadPocketCard, which first
 * records the chosen pocket in the shared States and preferences, then asks the activity to search
 * again, and finally hides the pocket sheet. Each step writes shared state, so the order decides
 * what the search sees.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.States
import kotlinx.coroutines.coroutineScope

class PocketCardLoader (
    private val showPocketSheet: MutableState<Boolean>,
    private val states: States,
    private val activity: MainActivity,
    private val pocket : String,
    private val preferences: SharedPreferences,
    private val settings: LogicSettings,
    private val ambiatorState: MutableState<Ambiator>
) {
    /**
     * coroutineScope only suspends until the synchronous body returns, because no child coroutines
     * are started inside it.
     */
    suspend fun run() {
        coroutineScope {
                loadPocketCard(
                    showPocketSheet = showPocketSheet,
                    states = states,
                    activity = activity,
                    pocket = pocket,
                    preferences = preferences,
                    settings = settings,
                    ambiatorState = ambiatorState
                )
        }
    }
}

/**
 * Makes pocket the active one (saved under "pocket"), reloads the list from its own file, and
 * closes the sheet.
 */
private fun loadPocketCard(
    showPocketSheet: MutableState<Boolean>,
    states: States,
    activity: MainActivity,
    pocket: String,
    preferences: SharedPreferences,
    settings: LogicSettings,
    ambiatorState: MutableState<Ambiator>
) {
    PocketSelectionSaver(states, activity, pocket, preferences).run()
    // This runs after the saver, so states.pocketState already holds the new pocket's file when
    // the search starts.
    activity.searchAmb(states, settings, activity, ambiatorState)
    showPocketSheet.value = false
}
