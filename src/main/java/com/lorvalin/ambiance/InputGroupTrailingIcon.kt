/*
 * Shows a trailing icon that animates between a typing indicator and a static headline icon. It
 * shows the indicator only while the shared new-value text equals the placeholder that
 * InputGroupSendButton writes while a model reply is pending.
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
import androidx.compose.material.icons.rounded.ViewHeadline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.lorvalin.ambiance.data_structs.States

class InputGroupTrailingIcon(val states: States) {

    @Composable
    operator fun invoke() {

        AnimatedContent(
            targetState = states.newAmbValueState.value == "Thinking...",
            transitionSpec = {
                (fadeIn() + scaleIn() + slideInHorizontally()) togetherWith (
                        fadeOut() + scaleOut() + slideOutHorizontally())
            },
        ) { thinking ->
            if (thinking) {
                TypingIndicator()
            } else {
                Icon(imageVector = Icons.Rounded.ViewHeadline, contentDescription = "")
            }
        }


    }


}
