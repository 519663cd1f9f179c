/*
 * Tests pockets: adding, choosing and deleting them, each pocket's own CSV file, and the "pockets"
 * and "pocket" preferences that record them. Both helpers work through the pocket sheet. addPocket
 * types into the sheet's name field and presses add, and choose opens the sheet and taps a pocket
 * by its name.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

class PocketsTest : AppTest() {
    private fun addPocket(name: String) {
        // The name field is found by its "Tap to Add Pocket" text.
        compose.onNode(hasSetTextAction() and hasText("Tap to Add Pocket")).performTextReplacement(name)
        settle()
        clickDescribed("Add Pocket")
    }

    private fun choose(pocket: String) {
        clickDescribed("Pockets")
        compose.onNodeWithText(pocket).performClick()
        settle()
    }

    @Test
    fun eachPocketKeepsItsOwnAmbs() {
        pocketFile().writeText("tea,green\n")
        launch()
        clickDescribed("Pockets")
        compose.onNodeWithText("Deleting any Pocket can not be reversed !").assertIsDisplayed()
        addPocket("Work")
        addPocket("Home")
        // Each added name joins Main in the "pockets" string set.
        assertEquals(setOf("Main", "Work", "Home"), prefs.getStringSet("pockets", null))

        // Tapping a pocket's name chooses it, stores it under "pocket" and shows its list, which
        // is empty.
        compose.onNodeWithText("Work").performClick()
        settle()
        compose.onNodeWithText("Deleting any Pocket can not be reversed !").assertDoesNotExist()
        assertEquals("Work", prefs.getString("pocket", null))
        assertEquals(emptyList<String>(), rows())
        type(queryField, "task")
        type(valueField, "write tests")
        clickValueButton()
        // The add goes to the chosen pocket's own file, which is named after the pocket.
        assertEquals("task,write tests\n", pocketFile("Work").readText())

        choose("Main")
        type(queryField, "*")
        assertEquals(listOf("tea: green"), rows())

        clickDescribed("Pockets")
        // Main's row holds no nested clickable, so it offers no delete; clicking Work's nested
        // button removes Work from the sheet and from "pockets".
        compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction() and hasText("Main"))).assertDoesNotExist()
        compose.onNode(hasClickAction() and hasAnyAncestor(hasClickAction() and hasText("Work"))).performClick()
        settle()
        compose.onNodeWithText("Work").assertDoesNotExist()
        assertEquals(setOf("Main", "Home"), prefs.getStringSet("pockets", null))
    }

    @Test
    fun aBlankNameCantBeAdded() {
        launch()
        clickDescribed("Pockets")
        // A name of spaces alone counts as blank, so the add button is not shown.
        compose.onNode(hasSetTextAction() and hasText("Tap to Add Pocket")).performTextReplacement("   ")
        settle()
        compose.onNodeWithContentDescription("Add Pocket").assertDoesNotExist()
    }
}
