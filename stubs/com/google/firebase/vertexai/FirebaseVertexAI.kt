// Stand-in for Firebase's Vertex AI client, which no registry here serves: a hosted language
// model can't be had, so the "model" answers, after a moment as a remote one would, with a short
// reply made from the prompt it is given.
// Only the members the app calls are here.
package com.google.firebase.vertexai

import com.google.firebase.FirebaseApp
import kotlinx.coroutines.delay

class FirebaseVertexAI private constructor(val location: String) {
    fun generativeModel(modelName: String): GenerativeModel = GenerativeModel(modelName)

    companion object {
        @JvmStatic
        fun getInstance(app: FirebaseApp, location: String): FirebaseVertexAI = FirebaseVertexAI(location)
    }
}

class GenerativeModel internal constructor(val modelName: String) {
    /** Replies with the prompt's opening words (up to its first double space), credited to the stand-in. */
    suspend fun generateContent(prompt: String): GenerateContentResponse {
        delay(500)
        val topic = prompt.substringBefore("  ").trim().ifEmpty { prompt.trim() }
        return GenerateContentResponse("$topic (answered by the offline stand-in of $modelName)")
    }
}

class GenerateContentResponse internal constructor(val text: String?)
