/*
 * Launches with a two-row pocket and checks the Home screen. It expects the title, the four bar
 * buttons found by content description, the query hint, the "Done!" status, a head and a value
 * from the file, and a Firebase default app.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun homeOpensWithTheBarsAndLoadsTheActivePocket() {
        pocketFile().writeText("tea,green\ncoffee,black\n")
        launch()
        compose.onNodeWithText("Ambiance").assertIsDisplayed()
        listOf("Bugs", "Home", "Pockets", "Settings").forEach { compose.onNodeWithContentDescription(it).assertIsDisplayed() }
        compose.onNodeWithText("(*) to get it all").assertIsDisplayed()
        compose.onNodeWithText("Done!").assertIsDisplayed()
        compose.onNodeWithText("tea").assertIsDisplayed()
        compose.onNodeWithText("black").assertIsDisplayed()
        assertEquals("[DEFAULT]", FirebaseApp.getInstance().name)
    }
}
