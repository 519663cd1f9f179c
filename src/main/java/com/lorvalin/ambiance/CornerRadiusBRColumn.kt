/*
 * Composes an adjuster bound to the bottom-right corner radius state and saves that state's
 * integer under the key corner_radius_br. The instance is called like a function and receives the
 * parent's ColumnScope.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import com.lorvalin.ambiance.data_structs.UIStates

internal class CornerRadiusBRColumn(private val uiStates: UIStates, private val preferences: SharedPreferences) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        with(columnScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // scale(0.7f) draws the adjuster at 70 percent size without changing the space
                // that layout reserves for it.
                NumericValueAdjuster(uiStates.cornerRadiusBR, {
                    // apply() returns without waiting for the disk write.
                    preferences.edit().putInt("corner_radius_br", uiStates.cornerRadiusBR.value).apply()
                }, Modifier.scale(0.7f))
            }
        }

    }
}
