/*
 * Builds a one-row confirmation: a tertiary-coloured question that quotes the current inputText,
 * followed by a send button that commits it. The class only holds the shared states it is
 * constructed with, and invoke reads them on each composition, so the quoted name follows edits to
 * inputText.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lorvalin.ambiance.data_structs.LogicSettings

/**
 * The rename notice's body: applying stores the typed name as the group's name, in state and under
 * "name_to_amb_group", and marks it applied.
 */
internal class LogicSettingsNameNoticeContent(
    private val settings: LogicSettings,
    private val inputText: MutableState<String>,
    private val preferences: SharedPreferences,
    private val notifyApplied: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the question all width the button leaves, so a long name wraps
            // instead of pushing the button off the row.
            Text(
                text = "Apply \"${inputText.value}\" as the new name?",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.tertiary
            )
            // The name goes into state first and into preferences second, and notifyApplied is set
            // last, once both hold the new name.
            IconButton(
                onClick = {
                    settings.nameToAmbGroup.value = inputText.value
                    preferences.edit().putString("name_to_amb_group", inputText.value).apply()
                    notifyApplied.value = true
                }
            ) {
                Icon(Icons.AutoMirrored.Rounded.Send, contentDescription = "Apply the name")
            }
        }
    }
}
