/*
 * Drives the Bugs screen through AppTest's helpers against the database's "bugs" node, checking
 * what the app writes there and what it shows when reports are written from outside.
 */
package com.lorvalin.ambiance

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Test

class BugsTest : AppTest() {
    private val bugs = FirebaseDatabase.getInstance().reference.child("bugs")

    /**
     * Returns each stored report's value in child order, as maps to compare with the expected
     * list.
     */
    private fun stored(): List<Any?> = bugs.get().result.children.map(DataSnapshot::value)

    private fun send(title: String, description: String) {
        type(queryField, title)
        type(valueField, description)
        clickValueButton()
    }

    @Test
    fun reportsAreSentListedAndNotRepeated() {
        // The count taken before launch lets the last check measure only the listeners this screen
        // adds.
        val listeners = FirebaseDatabase.getInstance().listeners.size
        launch()
        clickDescribed("Bugs")
        send("Crash", "on start")
        compose.onNodeWithText("Bug successfully reported! Thanks for your help improving Ambiance!").assertIsDisplayed()
        // After a successful send the title field shows "What went wrong?" again, so it was
        // cleared.
        compose.onNode(queryField).assert(hasText("What went wrong?"))
        send("Slow", "search")
        assertEquals(
            listOf(
                mapOf("title" to "Crash", "description" to "on start", "status" to "Pending"),
                mapOf("title" to "Slow", "description" to "search", "status" to "Pending"),
            ),
            stored(),
        )
        // A report without a reply shows "Reply: null". Taking index 0 allows the same text to
        // appear in several nodes.
        for (text in listOf("Crash", "on start", "Slow", "search", "Reply: null")) {
            compose.onAllNodes(hasText(text))[0].assertIsDisplayed()
        }

        // An identical title and description is refused, so the stored count stays at two.
        send("Crash", "on start")
        compose.onNodeWithText("This bug has already been reported, thanks! It is in the list below.").assertIsDisplayed()
        assertEquals(2, stored().size)
        assertEquals(1, FirebaseDatabase.getInstance().listeners.size - listeners) // one, however often it recomposed
    }

    @Test
    fun reportsAndRepliesWrittenElsewhereShow() {
        launch()
        clickDescribed("Bugs")
        // push() stores the report under a generated key, as another client would; the screen
        // shows it through its listener after settle().
        val report = bugs.push()
        report.setValue(mapOf("title" to "Typo", "description" to "in Settings", "status" to "UnderWork"))
        settle()
        compose.onNodeWithText("UnderWork").assertIsDisplayed()
        report.child("reply").setValue("Fixed in the next build")
        settle()
        compose.onNodeWithText("Reply: Fixed in the next build").assertIsDisplayed()
    }
}
