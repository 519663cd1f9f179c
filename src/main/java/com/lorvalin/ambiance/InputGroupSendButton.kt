/*
 * Shows one trailing button that switches between two actions, depending on whether the shared
 * new-value text is blank. While the text is blank, a press writes a placeholder into it and then
 * launches a coroutine that sends the current query, plus a brevity instruction, to the generative
 * model. When the reply arrives, it replaces the placeholder. While the text is not blank, a press
 * passes the query and the value to the Ambiator and acts on the AmbiatorState it returns. All
 * reads and writes go through the States holder, so InputGroupTrailingIcon sees the placeholder
 * too.
 */
package com.lorvalin.ambiance

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.vertexai.GenerativeModel
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.AmbiatorState
import com.lorvalin.ambiance.data_structs.QueryState
import com.lorvalin.ambiance.data_structs.States
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The invoke operator lets a caller render an instance by calling it like a function, as in
 * sendButton().
 */
class InputGroupSendButton(
    private val states: States,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val generativeModel: MutableState<GenerativeModel?>,
    private val ambiator: Ambiator,
    private val searchAmb: () -> Unit
) {

    @Composable
    operator fun invoke() {

        AnimatedContent(
            targetState = states.newAmbValueState.value.isBlank(),
            transitionSpec = {
                (fadeIn() + scaleIn() + slideInHorizontally {
                    // An offset of the full width makes the entering button start one width to the
                    // right, and the leaving one slides out to the right as well.
                    it
                }) togetherWith (
                        fadeOut() + scaleOut() + slideOutHorizontally {
                    it
                })
            },
            label = "",
        ) { blankValue ->
            // Blank value: ask the model for one; otherwise store the entered value
            if (blankValue) {
                // The placeholder is set synchronously before the launch, so the field stops being
                // blank at once. The content then switches to the send branch, which ignores
                // presses until the reply replaces the placeholder.
                IconButton(
                    onClick = {
                        states.newAmbValueState.value = "Thinking..."
                        lifecycleScope.launch {
                            // A failed request (no model set yet, or no connection) clears the
                            // placeholder. A null reply text is stored as the string "null".
                            states.newAmbValueState.value = try { "${
                                generativeModel.value!!.generateContent(
                                    "${states.queryState.value} " +
                                            " Answer in shortest possible way. Don't explain things untill asked in this prompt."
                                )
                                    .text
                            }" } catch (e: Exception) { "" }
                        }
                    }
                ) {
                    Icon(imageVector = Icons.Rounded.Clear, contentDescription = "")
                }
            } else {
                IconButton(
                    onClick = {
                        // The placeholder of a pending model reply is not a value to store.
                        if (states.newAmbValueState.value == "Thinking...") return@IconButton
                        lifecycleScope.launch {
                            // The block suspends only on addAmb, and the outer launch completes
                            // once the block returns.
                            coroutineScope {
                                // Every result other than AmbSuccess is reported as
                                // AlreadyExistsError.
                                if (ambiator.addAmb(
                                        states.queryState.value,
                                        states.newAmbValueState.value
                                    ) == AmbiatorState.AmbSuccess
                                ) {
                                    searchAmb()
                                    // searchAmb runs before this line. Clearing the field makes it
                                    // blank, so the content animates back to the model button.
                                    states.newAmbValueState.value = ""
                                } else {
                                    // The entered value stays in the field, so the user can edit
                                    // it and press send again.
                                    states.queryProgressState.value = QueryState.AlreadyExistsError
                                }
                            }
                        }
                    }
                ) {
                    Icon(imageVector = Icons.Rounded.Send, contentDescription = "")
                }

            }

        }
    }

}
