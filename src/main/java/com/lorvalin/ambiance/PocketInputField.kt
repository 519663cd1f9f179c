/*
 * Draws a single-line, transparent text field for naming a new pocket, with its labels built from
 * the configured group name. Typing updates inputText. An add button slides in only while the text
 * is non-blank. Pressing it appends the text to the pockets list, saves the list as a string set
 * under "pockets", and clears the field, which hides the button again.
 */
package com.lorvalin.ambiance

import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.States

@Composable
fun ColumnScope.PocketInputField(
    inputText : MutableState<String>,
    settings : LogicSettings,
    states : States,
    preferences: SharedPreferences
){
    // With these colours the field shows no border until it has focus, when only the tertiary
    // underline appears.
    TextField(
        value = inputText.value,
        onValueChange = { inputText.value = it },
        textStyle = TextStyle(color = MaterialTheme.colorScheme.tertiary, fontWeight = FontWeight.Bold),
        placeholder = {
            Text(
                text = "Tap to Add ${settings.nameToAmbGroup.value}",
                color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.7f),
                fontWeight = FontWeight.Bold
            )
        },
        trailingIcon = {
            AnimatedVisibility(
                visible = inputText.value.isNotBlank(),
                enter = fadeIn() + slideInHorizontally(initialOffsetX = { -it }),
                exit = fadeOut() + slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth })
            ) {
                // The text is stored untrimmed, so "  Home" keeps its leading spaces. Saving
                // through toSet writes a repeated name only once, whatever the in-memory list
                // holds. apply updates the preferences in memory at once and writes them to disk
                // in the background.
                IconButton(
                    onClick = {
                        states.pocketsState.value += inputText.value
                        preferences.edit().putStringSet("pockets", states.pocketsState.value.toSet()).apply()
                        inputText.value = ""
                    }
                ) {
                    // The enter animation slides in from the left by the button's full width, and
                    // the exit animation slides out to the right.
                    Icon(Icons.Rounded.Add, contentDescription = "Add ${settings.nameToAmbGroup.value}")
                }
            }
        },
        singleLine = true,
        colors = TextFieldDefaults.colors().copy(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = MaterialTheme.colorScheme.tertiary,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
