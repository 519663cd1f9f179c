/*
 * Drives the Settings screen through Compose semantics and checks two things for each control: the
 * value it writes to prefs, and that the value is shown again after the activity is recreated. The
 * pocket file and any seeded prefs are written before launch() so the first screen already
 * reflects them. The corner helpers find cards by their place beside the "Corner Radius" heading,
 * not by their text. This works because the cards' values change as the test runs.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test

/** Both Settings pages: each control is saved under its key, back after a restart and acting. */
class SettingsTest : AppTest() {
    /**
     * Finds by exact text and taps. The lookup fails if no node or more than one node carries the
     * text.
     */
    private fun click(text: String) {
        tap(compose.onNodeWithText(text))
    }

    /**
     * Recreating runs the activity through destroy and create, so anything asserted afterwards
     * must come back from stored state. settle() follows so assertions see the rebuilt
     * composition.
     */
    private fun restart() {
        scenario.recreate()
        settle()
    }

    /**
     * The toggleable node under whichever container also holds the title text.
     */
    private fun switch(title: String) = compose.onNode(isToggleable() and hasAnyAncestor(hasText(title)))

    /**
     * Clickable nodes whose parent also has the "Corner Radius" heading as a child, that is, the
     * heading's clickable siblings.
     */
    private val cornerCard = hasClickAction() and hasParent(hasAnyChild(hasText("Corner Radius")))

    /** The corner cards' values: TL, TR, then the bottom row's left and right card. */
    private fun corners() = compose.onAllNodes(cornerCard).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].single().text }

    /**
     * Each card's two clickable children come in the order minus then plus, so the index is 2 *
     * card + (plus ? 1 : 0). For example, card 2 with minus gives index 4.
     */
    private fun stepCorner(card: Int, plus: Boolean) {
        tap(compose.onAllNodes(hasClickAction() and hasParent(cornerCard))[2 * card + if (plus) 1 else 0])
    }

    @Test
    fun visualAppealIsSavedAndBackAfterARestart() {
        pocketFile().writeText("tea,green\n")
        prefs.edit().putInt("corner_radius_tl", 95).commit()
        launch()
        clickDescribed("Settings")
        click("Amoled")
        // Taps the second clickable sibling of the "Screen Margins" heading. The assertion below
        // expects this to store 35.
        tap(compose.onAllNodes(hasClickAction() and hasParent(hasAnyChild(hasText("Screen Margins"))))[1])
        repeat(2) { stepCorner(0, plus = true) }
        stepCorner(2, plus = false)
        // The third clickable node inside the "Amb Item Type" group. It is expected to store
        // "Non_Interactive_With_Buttons".
        tap(compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasAnyChild(hasText("Amb Item Type"))))[2])
        // Read straight from prefs before any restart, so each tap must already have written its
        // key.
        assertEquals(listOf(true, 35, 100, 15, "Non_Interactive_With_Buttons"), listOf(
            prefs.getBoolean("amoled", false), prefs.getInt("screen_margin", 0), prefs.getInt("corner_radius_tl", 0),
            prefs.getInt("corner_radius_bl", 0), prefs.getString("amb_item_type", null)))

        restart()
        assertEquals(listOf("100", "20", "15", "20"), corners())
        compose.onNodeWithText("35").assertExists()
        // The default passed to getBoolean is true, so reading false proves "Dynamic" wrote the
        // key.
        click("Dynamic")
        assertEquals(false, prefs.getBoolean("amoled", true))
        clickDescribed("Settings") // back Home: rows open the tray only through their edit button
        // Tapping the row's text alone must not open the tray.
        compose.onNodeWithText("tea", substring = true).performClick()
        settle()
        compose.onNodeWithContentDescription("Confirm the settings").assertDoesNotExist()
        clickDescribed("Edit Ambiance")
        compose.onNode(hasSetTextAction() and hasText("green")).assertIsDisplayed()
    }

    @Test
    fun logicIsSavedAndBackAfterARestart() {
        // The pocket file is written in the order tea, coffee, but rows() is expected to list
        // coffee first.
        pocketFile().writeText("tea,green\ncoffee,black\n")
        launch()
        assertEquals(listOf("coffee: black", "tea: green"), rows())
        clickDescribed("Settings")
        click("Logic")
        // Each switch is tapped once. After the restart the first and third read off and the
        // others on, so these two must have started on.
        for (title in listOf("Lookup in Values", "Bold Value Text", "Empty Query", "Simulate Slowmo")) {
            tap(switch(title))
        }
        // Sets the only slider to half through its semantics action. Its stored float is checked
        // within 0.01.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        click("Ascending")
        clickDescribed("Rename the group")
        compose.onNode(hasSetTextAction() and hasText("Pocket")).performTextReplacement("Drawer")
        settle()
        clickDescribed("Apply the name")
        compose.onNodeWithText("Applied New Name: Drawer").assertIsDisplayed()

        restart()
        click("Logic")
        switch("Lookup in Values").assertIsOff()
        switch("Bold Value Text").assertIsOn()
        switch("Empty Query").assertIsOff()
        switch("Simulate Slowmo").assertIsOn()
        compose.onNodeWithText("Ascending").assertIsSelected()
        assertEquals(0.5f, prefs.getFloat("delay_to_simulate", 0f), 0.01f)
        clickDescribed("Settings")
        // With "Ascending" chosen, "*" lists the rows in file order. "black" is only a value, so
        // with "Lookup in Values" off it matches nothing.
        type(queryField, "*")
        assertEquals(listOf("tea: green", "coffee: black"), rows())
        type(queryField, "black")
        assertEquals(emptyList<String>(), rows())
        clickDescribed("Pockets")
        // The applied name replaces the group word in the Pockets screen's warning.
        compose.onNodeWithText("Deleting any Drawer can not be reversed !").assertIsDisplayed()
    }
}
