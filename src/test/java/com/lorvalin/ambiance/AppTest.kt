package com.lorvalin.ambiance

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Base of the app's tests: each starts from a fresh install (the database stand-in emptied too),
 * may set preferences and pocket files, then launches MainActivity as Android does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Before
    fun emptyDatabase() {
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    /** Nothing may stay queued: a Compose dispatch dropped with the looper stalls later tests. */
    @After
    fun closeActivity() {
        if (::scenario.isInitialized) scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The pocket's CSV file in the app's files folder. */
    fun pocketFile(name: String = "Main") = File(context.filesDir, name)

    /** Launches MainActivity past the welcome tray (unless [firstVisit]) and lets it settle. */
    fun launch(firstVisit: Boolean = false) {
        if (!firstVisit) prefs.edit().putBoolean("first_visit", false).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        settle()
    }

    /** Home's (and Bugs') first field, and the value (description) field under it. */
    val queryField = hasSetTextAction() and hasImeAction(ImeAction.Done)
    val valueField = hasSetTextAction() and hasImeAction(ImeAction.Default)

    fun type(field: SemanticsMatcher, text: String) {
        compose.onNode(field).performTextReplacement(text)
        settle()
    }

    /** The button inside the value field: send, or ask the model while the value is blank. */
    fun clickValueButton() {
        compose.onNode(hasClickAction() and hasAnyAncestor(valueField)).performClick()
        settle()
    }

    /** Home's rows, each as its head and value, top to bottom. */
    fun rows(): List<String> =
        compose.onAllNodes(hasAnyChild(hasContentDescription("Delete Ambiance")), useUnmergedTree = false)
            .fetchSemanticsNodes().map { node -> node.config[SemanticsProperties.Text].joinToString(": ") }

    fun clickDescribed(description: String) = tap(compose.onNodeWithContentDescription(description))

    /**
     * Clicks [node]; where it lies in a scrolling column, that is first scrolled to bring it into
     * the upper part of the screen, clear of the bottom bar.
     */
    fun tap(node: SemanticsNodeInteraction) {
        val scroller = generateSequence(node.fetchSemanticsNode().parent) { it.parent }
            .firstOrNull { SemanticsActions.ScrollBy in it.config }
        if (scroller != null) {
            node.performScrollTo()
            val below = node.fetchSemanticsNode().boundsInRoot.bottom - scroller.boundsInRoot.bottom * 0.7f
            if (below > 0) compose.onNode(SemanticsMatcher("scroller") { it.id == scroller.id })
                .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, below) }
        }
        node.performClick()
        settle()
    }

    /** Runs the main looper's due work, the 300 ms search pause included, and Compose's frames. */
    fun settle() {
        repeat(4) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            compose.waitForIdle()
        }
    }
}
