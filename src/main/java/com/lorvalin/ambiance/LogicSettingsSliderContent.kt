/*
 * Renders a slider, scaled to 80%, that is bound to the simulated delay setting and saves every
 * change under the "delay_to_simulate" key, followed by a 10 dp gap.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.data_structs.LogicSettings

internal class LogicSettingsSliderContent(
    private val settings: LogicSettings,
    private val preferences: SharedPreferences
) {

    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With the default 0..1 range, steps = 100 gives 102 snap points, so the value moves
            // in steps of 1/101, about 0.0099. Each drag update writes both the state and the
            // preference, and apply() saves asynchronously.
            Slider(
                value = settings.delayToSimulate.value,
                onValueChange = {
                    settings.delayToSimulate.value = it
                    preferences.edit().putFloat("delay_to_simulate", it).apply()
                },
                modifier = Modifier.scale(0.8f),
                steps = 100
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
