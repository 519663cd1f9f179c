/*
 * Shows the group name currently held in the settings, read from settings.nameToAmbGroup.value at
 * each composition, as a tertiary-coloured line at body-medium size.
 */
package com.lorvalin.ambiance

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lorvalin.ambiance.data_structs.LogicSettings

internal class LogicSettingsAppliedNameText(
    private val settings: LogicSettings
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "Applied New Name: ${settings.nameToAmbGroup.value}",
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = MaterialTheme.typography.bodyMedium.fontSize
        )
    }
}
