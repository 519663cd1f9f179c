/*
 * Shows the app name as one line of text in the theme's primary colour, with the Audiowide
 * typeface loaded through the given Google Fonts provider.
 */
package com.lorvalin.ambiance

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont

class AmbianceTitle(
    private val provider: GoogleFont.Provider,
) {
    @Composable
    operator fun invoke() {
        // Until the downloadable font resolves, Compose draws the text with a fallback typeface.
        Text(
            "Ambiance",
            color = MaterialTheme.colorScheme.primary,
            fontFamily = Font(googleFont = GoogleFont("Audiowide", true), fontProvider = provider).toFontFamily(),
        )
    }
}
