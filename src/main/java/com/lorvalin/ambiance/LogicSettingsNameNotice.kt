/*
 * Wraps the name-notice content in a slide-and-fade animation that shows it only while a new group
 * name is typed. The same settings, typed text, preferences and applied flag are passed straight
 * through to LogicSettingsNameNoticeContent.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lorvalin.ambiance.data_structs.LogicSettings

internal class LogicSettingsNameNotice(
    private val scope: ColumnScope,
    private val inputText: MutableState<String>,
    private val settings: LogicSettings,
    private val preferences: SharedPreferences,
    private val notifyApplied: MutableState<Boolean>
) {

    /**
     * Must be used inside a Column, because AnimatedVisibility is called as the ColumnScope
     * extension on the stored scope. The notice enters from the left (offset minus its width) and
     * exits to the right (offset plus its width).
     */
    @Composable
    operator fun invoke() {
            // Shown while the typed name is non-blank and differs from the applied one
            scope.AnimatedVisibility(
                visible = inputText.value.isNotBlank() && inputText.value != settings.nameToAmbGroup.value,
                enter = fadeIn().plus(slideInHorizontally { -it }),
                exit = fadeOut().plus(slideOutHorizontally { it })
            ) {
                // The content object is created and invoked anew each time this visible block
                // recomposes, so it holds no state of its own between compositions.
                LogicSettingsNameNoticeContent(
                    settings,
                    inputText,
                    preferences,
                    notifyApplied
                )()
            }
        }
}
