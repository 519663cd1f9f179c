/*
 * Offers two filter chips that work as a one-of-two choice of sort order. A click stores the
 * enum's toString() in the settings state and in preferences under "sorting_algo", and each chip's
 * selection comes from comparing that stored string back to its enum name.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.SortingAlgo

internal class LogicSettingsSortChipsRow(
    private val settings: LogicSettings,
    private val preferences: SharedPreferences
) {

    @Composable
    operator fun invoke() {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // If the stored string matches neither enum name, neither chip shows as selected until
            // one is clicked.
            FilterChip(
                selected = SortingAlgo.Ascending.toString() == settings.sortingAlgo.value,
                onClick = {
                    settings.sortingAlgo.value = SortingAlgo.Ascending.toString()
                    preferences.edit().putString("sorting_algo", settings.sortingAlgo.value).apply()
                },
                label = { Text("Ascending") }
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Mirrors the Ascending chip. Both chips write the same key, so the last click wins,
            // and clicking the already selected chip only rewrites the same value.
            FilterChip(
                selected = SortingAlgo.Descending.toString() == settings.sortingAlgo.value,
                onClick = {
                    settings.sortingAlgo.value = SortingAlgo.Descending.toString()
                    preferences.edit().putString("sorting_algo", settings.sortingAlgo.value).apply()
                },
                label = { Text("Descending") }
            )
        }
    }
}
