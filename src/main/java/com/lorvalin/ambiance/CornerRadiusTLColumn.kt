/*
 * Places an adjuster for the top-left corner radius inside the caller's column through the
 * operator invoke, and keeps the chosen value in SharedPreferences under corner_radius_tl.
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

internal class CornerRadiusTLColumn(private val uiStates: UIStates, private val preferences: SharedPreferences) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        // with(columnScope) makes the parent's ColumnScope the receiver; the inner Column stacks
        // its child from the top, aligned to the start edge.
        with(columnScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                NumericValueAdjuster(uiStates.cornerRadiusTL, {
                    // apply() updates memory at once and writes to disk in the background.
                    preferences.edit().putInt("corner_radius_tl", uiStates.cornerRadiusTL.value).apply()
                }, Modifier.scale(0.7f))
            }
        }

    }
}
