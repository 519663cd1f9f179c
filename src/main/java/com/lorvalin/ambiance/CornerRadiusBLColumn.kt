/*
 * Shows an adjuster for the bottom-left corner radius in UIStates and saves that value to
 * SharedPreferences; invoking the instance with a ColumnScope places it in the caller's column.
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

internal class CornerRadiusBLColumn(private val uiStates: UIStates, private val preferences: SharedPreferences) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        with(columnScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The lambda reads the state's value each time it runs, so it stores the value
                // current at that moment.
                NumericValueAdjuster(uiStates.cornerRadiusBL, {
                    preferences.edit().putInt("corner_radius_bl", uiStates.cornerRadiusBL.value).apply()
                }, Modifier.scale(0.7f))
            }
        }

    }
}
