/*
 * Covers the welcome tray and the top-bar route buttons. The first test writes a pocket and
 * launches as a first visit, accepts the tray, and relaunches. It then checks that the tray stays
 * shut until it is opened by hand. The second test checks that each route button is a toggle: the
 * first tap leaves Home for its screen, and the second tap returns.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescriptionExactly
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Test

class WelcomeAndNavigationTest : AppTest() {
    private val banner = "Initialize Ambiance from Welcome Tray"

    @Test
    fun theWelcomeTrayGreetsTheFirstStartOnly() {
        pocketFile().writeText("tea,green\n")
        launch(firstVisit = true)
        compose.onNodeWithText(banner).assertIsDisplayed()
        compose.onNodeWithText("Welcome to Ambiance").assertIsDisplayed()
        compose.onNodeWithText("kept in your Pockets", substring = true).assertIsDisplayed()
        // Accepting must clear first_visit and close the tray, and only then are the pocket's rows
        // expected on Home.
        tap(compose.onNodeWithText("Initialize"))
        assertEquals(false, prefs.getBoolean("first_visit", true))
        compose.onNodeWithText("Welcome to Ambiance").assertDoesNotExist()
        compose.onNodeWithText(banner).assertDoesNotExist()
        assertEquals(listOf("tea: green"), rows())

        scenario.close()
        // Launched again with firstVisit = true, the tray is still expected to stay closed after
        // it was accepted once.
        launch(firstVisit = true)
        compose.onNodeWithText("Welcome to Ambiance").assertDoesNotExist()
        compose.onNodeWithText(banner).assertDoesNotExist()
        // The tray's opener is the clickable node with an empty content description beside the
        // "Ambiance" title.
        tap(compose.onNode(hasClickAction() and hasContentDescriptionExactly("") and hasAnySibling(hasText("Ambiance"))))
        compose.onNodeWithText("Welcome to Ambiance").assertIsDisplayed()
    }

    @Test
    fun theRouteButtonsGoToTheirScreenAndBack() {
        launch()
        for (route in listOf("Settings", "Bugs")) {
            // Text found only on that route's screen, used to tell the screen from Home.
            val screenText = if (route == "Settings") "Visual Appeal" else "What went wrong?"
            clickDescribed(route)
            compose.onNodeWithText(screenText).assertIsDisplayed()
            compose.onNodeWithText("(*) to get it all").assertDoesNotExist()
            clickDescribed(route)
            compose.onNodeWithText(screenText).assertDoesNotExist()
            compose.onNodeWithText("(*) to get it all").assertIsDisplayed()
        }
    }
}
