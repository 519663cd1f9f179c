/*
 * Renders an adjuster tied to the top-right corner radius state from UIStates and writes the value
 * it holds to SharedPreferences as an Int. The caller supplies its ColumnScope when invoking the
 * instance.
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

internal class CornerRadiusTRColumn(private val uiStates: UIStates, private val preferences: SharedPreferences) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        with(columnScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // putInt takes an Int, so this call compiles only because the state's value is an
                // Int.
                NumericValueAdjuster(uiStates.cornerRadiusTR, {
                    // Key differs per corner, so corners never overwrite each other.
                    preferences.edit().putInt("corner_radius_tr", uiStates.cornerRadiusTR.value).apply()
                }, Modifier.scale(0.7f))
            }
        }

    }
}
