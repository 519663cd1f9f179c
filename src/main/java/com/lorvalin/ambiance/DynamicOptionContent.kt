/*
 * Renders a plain "Dynamic" label in the Audiowide font inside a column; unlike the amoled option,
 * it has no click handler and touches no state or preferences.
 */
package com.lorvalin.ambiance

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.dp

class DynamicOptionContent(
    private val provider: GoogleFont.Provider
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // padding() with no argument adds zero padding, so the box only centres the text.
        Box(
            modifier = Modifier.padding(),
            contentAlignment = Alignment.Center
        ) {
            val fontFamily = Font(
                googleFont = GoogleFont("Audiowide", true),
                fontProvider = provider
            ).toFontFamily()
            // No colour is passed, so the text takes its default colour from the surrounding
            // theme.
            Text(
                "Dynamic",
                modifier = Modifier.padding(20.dp),
                fontFamily = fontFamily
            )
        }
    }
}
