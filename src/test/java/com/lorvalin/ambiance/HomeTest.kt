/*
 * Seeds the Main pocket's CSV file, launches the app and drives Home through the query and value
 * fields, checking the rows shown and the file's lines after each change. The file keeps ambs
 * oldest first while rows() lists them newest first, so the seed tea, coffee, green apple appears
 * as green apple, coffee, tea. Preferences written before launch switch between search branches.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Home: search, add, ask the model, edit, delete, and the snapshot. Newest rows first. */
class HomeTest : AppTest() {
    /**
     * Three head,value lines; every test that calls this starts with the same three ambs.
     */
    private fun seed() = pocketFile().writeText("tea,green leaves\ncoffee,black beans\ngreen apple,sour\n")

    @Test
    fun searchMatchesHeadsAndValuesAfterThePause() {
        seed()
        launch()
        // No settle() here, so the check below runs before the search pause has passed.
        compose.onNode(queryField).performTextReplacement("GREEN")
        compose.waitForIdle()
        assertEquals(3, rows().size) // the 300 ms pause has not passed yet
        settle()
        // Matching ignores case and also covers values: "GREEN" finds "green apple" by its head
        // and "tea" by its value.
        assertEquals(listOf("green apple: sour", "tea: green leaves"), rows())
        compose.onNodeWithText("Done!").assertIsDisplayed()
    }

    @Test
    fun searchBranches() {
        seed()
        // With search_in_values off only heads match, so "green" finds one row instead of two.
        prefs.edit().putBoolean("search_in_values", false).commit()
        launch()
        type(queryField, "green")
        assertEquals(listOf("green apple: sour"), rows())
        for (all in listOf("*", "all", "everything")) {
            type(queryField, all)
            assertEquals(3, rows().size)
        }
        type(queryField, "zzz")
        assertEquals(emptyList<String>(), rows())
        compose.onNodeWithText("Hmm, couldn't find that!").assertIsDisplayed()
        // all_on_empty_query is left unset here, and an emptied query lists all three rows again;
        // the next test sets it false.
        type(queryField, "")
        assertEquals(3, rows().size)
    }

    @Test
    fun anEmptiedQueryClearsTheListWithEmptyQueryOff() {
        seed()
        prefs.edit().putBoolean("all_on_empty_query", false).commit()
        launch()
        type(queryField, "tea")
        assertEquals(listOf("tea: green leaves"), rows())
        type(queryField, "")
        assertEquals(emptyList<String>(), rows())
        compose.onNodeWithText("Done!").assertIsDisplayed()
    }

    @Test
    fun addStoresTheAmbAndRefusesAnExistingHead() {
        seed()
        launch()
        type(queryField, "milk")
        type(valueField, "white, cold\nfresh")
        clickValueButton()
        // Commas and line breaks in a value are stored escaped as \comma\ and \nextline\, so each
        // amb stays on one CSV line, while the row shows the value unescaped.
        assertEquals("milk,white\\comma\\ cold\\nextline\\fresh", pocketFile().readLines().last())
        assertEquals(listOf("milk: white, cold\nfresh"), rows())
        // The value field shows its placeholder again after a send.
        compose.onNode(valueField).assert(hasText("Value for a new amb"))

        type(queryField, "tea")
        type(valueField, "oolong")
        clickValueButton()
        compose.onNodeWithText("That amb already exists!").assertIsDisplayed()
        // The refused add leaves the file at the three seeded lines plus milk.
        assertEquals(3 + 1, pocketFile().readLines().size)

        type(queryField, "oat, milk") // a comma in the head
        type(valueField, "sweet")
        clickValueButton()
        assertEquals(listOf("oat, milk: sweet"), rows())
    }

    @Test
    fun askingTheModelFillsTheValue() {
        launch()
        type(queryField, "capital of France")
        // With the value blank, this button asks the model instead of sending; a second click
        // while "Thinking..." shows must not store anything.
        compose.onNode(hasClickAction() and hasAnyAncestor(valueField)).performClick()
        compose.waitForIdle()
        compose.onNode(valueField).assert(hasText("Thinking..."))
        compose.onNode(hasClickAction() and hasAnyAncestor(valueField)).performClick() // send, while it thinks
        settle()
        val reply = compose.onNode(valueField).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // The reply only has to begin with the query text. The file is empty because nothing was
        // seeded and the click made while thinking stored nothing.
        assertTrue(reply, reply.startsWith("capital of France"))
        assertEquals(emptyList<String>(), pocketFile().readLines())
    }

    @Test
    fun editingChangesTheValueOrMovesItToANewHead() {
        seed()
        launch()
        compose.onNodeWithText("coffee", substring = true).performClick()
        settle()
        compose.onNode(hasSetTextAction() and hasText("black beans")).performTextReplacement("espresso")
        clickDescribed("Confirm the settings")
        // Changing only the value keeps coffee in its place among the rows.
        assertEquals(listOf("green apple: sour", "coffee: espresso", "tea: green leaves"), rows())

        compose.onAllNodes(hasContentDescription("Edit Ambiance"))[0].performClick()
        settle()
        compose.onNode(hasSetTextAction() and hasText("green apple")).performTextReplacement("apple")
        clickDescribed("Confirm the settings")
        // The renamed amb keeps its value, and the editor closes once the change is confirmed.
        assertEquals(listOf("tea,green leaves", "coffee,espresso", "apple,sour"), pocketFile().readLines())
        compose.onNodeWithContentDescription("Confirm the settings").assertDoesNotExist()

        compose.onAllNodes(hasContentDescription("Edit Ambiance"))[0].performClick() // a head already taken
        settle()
        compose.onNode(hasSetTextAction() and hasText("apple")).performTextReplacement("tea")
        clickDescribed("Confirm the settings")
        // A rename onto an existing head is refused, and the file keeps its three lines unchanged.
        assertEquals(listOf("tea,green leaves", "coffee,espresso", "apple,sour"), pocketFile().readLines())
    }

    @Test
    fun deleteRemovesTheAmb() {
        seed()
        launch()
        // Index 1 is coffee, the middle row, so both the rows and the file lose it.
        compose.onAllNodes(hasContentDescription("Delete Ambiance"))[1].performClick()
        settle()
        assertEquals(listOf("green apple: sour", "tea: green leaves"), rows())
        assertEquals(listOf("tea,green leaves", "green apple,sour"), pocketFile().readLines())
    }

    @Test
    fun anUnreadablePocketFallsBackToItsSnapshotAndIsRestoredOnTheNextWrite() {
        seed()
        launch()
        compose.onAllNodes(hasContentDescription("Delete Ambiance"))[0].performClick() // snapshot: all three
        settle()
        // "/snapshot" lists the saved copy, still three rows, although the file now holds two.
        type(queryField, "/snapshot")
        assertEquals(3, rows().size)

        // A line without a comma makes the file unreadable, so "*" falls back to the snapshot and
        // says so.
        pocketFile().writeText("no comma here\n")
        type(queryField, "*")
        compose.onNodeWithText("Showing the snapshot of this pocket").assertIsDisplayed()
        assertEquals(3, rows().size)
        // Deleting in the snapshot view writes the snapshot minus its top row back to the file:
        // green apple goes, while tea and coffee stay.
        compose.onAllNodes(hasContentDescription("Delete Ambiance"))[0].performClick()
        settle()
        assertEquals(listOf("tea,green leaves", "coffee,black beans"), pocketFile().readLines())
    }
}
