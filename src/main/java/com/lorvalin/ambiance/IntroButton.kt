/*
 * Shows a help icon button whose only effect is to set the shared showIntro flag to true. Whatever
 * observes that flag decides what appears, and this button never sets it back to false.
 */
package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.HelpOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class IntroButton(
    private val showIntro: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // remember keeps one click lambda across recompositions, so IconButton gets the same
        // onClick instance each time, and that lambda only writes the captured state.
        IconButton(
            onClick =
                remember {
                    { showIntro.value = true }
                },
            content = {
                Icon(
                    Icons.AutoMirrored.Rounded.HelpOutline,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            },
        )
    }
}
