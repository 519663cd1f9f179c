/*
 * Starts a coroutine on the activity's lifecycle scope that sets up the default Firebase app. It
 * then builds a Vertex AI generative model in the asia-south1 region and publishes it through
 * generativeModelState, so Compose readers recompose once it appears.
 */
package com.lorvalin.ambiance

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.google.firebase.FirebaseApp
import com.google.firebase.vertexai.FirebaseVertexAI
import com.google.firebase.vertexai.GenerativeModel
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class OnCreateLaunchBlock (
    private val activity: MainActivity,
    private val generativeModelState: MutableState<GenerativeModel?>
) {
    fun run() {
        activity.lifecycleScope.launch {
            val firebaseInitialise = async {
                FirebaseApp.initializeApp(activity)
            }
            // Awaiting the init job before getInstance makes sure the lookup does not run ahead of
            // initialisation.
            firebaseInitialise.await()
            val firebase = FirebaseApp.getInstance()
            try {
                val vertexAi = FirebaseVertexAI.getInstance(firebase,"asia-south1")
                generativeModelState.value = vertexAi.generativeModel(
                    modelName = "gemini-1.5-flash"
                )
            }
            catch (e: Exception) {
                // The model stays unset if Vertex AI can't be set up
            }
        }
    }
}
