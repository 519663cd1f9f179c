/*
 * Renders a tappable "Amoled" label inside a column. A tap turns on the shared amoled flag in
 * UIStates and stores the same value under the "amoled" preference key, so the state and the
 * preferences stay in step.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.dp
import com.lorvalin.ambiance.data_structs.UIStates

class AmoledOptionContent(
    private val uiStates: UIStates,
    private val preferences : SharedPreferences,
    private val provider: GoogleFont.Provider
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Box(
            modifier = Modifier.clickable {
                // The tap only ever sets the flag to true; nothing here clears it.
                uiStates.amoled.value = true
                // apply() writes in the background, so the in-memory state set just above is what
                // the UI reacts to at once.
                preferences.edit().putBoolean("amoled",true).apply()
            },
            contentAlignment = Alignment.Center
        ) {
            // The font is rebuilt on each recomposition through the given provider; the true
            // argument requests best-effort loading.
            val fontFamily = Font(
                googleFont = GoogleFont("Audiowide", true),
                fontProvider = provider
            ).toFontFamily()
            // The colour follows the system theme, not the amoled flag: secondary when dark,
            // inverseOnSurface when light.
            Text(
                "Amoled",
                modifier = Modifier.padding(20.dp),
                color = if(isSystemInDarkTheme()){MaterialTheme.colorScheme.secondary}else{MaterialTheme.colorScheme.inverseOnSurface},
                fontFamily = fontFamily
            )
        }
    }
}
