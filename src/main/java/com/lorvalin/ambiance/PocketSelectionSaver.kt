/*
 * Marks pocket as the active one by pointing states.pocketState at a file of the same name in the
 * app's private files directory and saving that name under "pocket".
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import com.lorvalin.ambiance.data_structs.States
import java.io.File

class PocketSelectionSaver (
    private val states : States,
    private val activity: MainActivity,
    private val pocket : String,
    private val preferences: SharedPreferences
) {
    fun run() {
        states.pocketState.value = File(activity.filesDir,pocket)
        preferences.edit().putString("pocket",pocket).apply()
    }
}
