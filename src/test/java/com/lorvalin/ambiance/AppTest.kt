package com.lorvalin.ambiance

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import java.time.Duration
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: each starts from a fresh install (the database stand-in emptied too),
 * may set preferences and pocket files, then launches MainActivity as Android does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    lateinit var scenario: ActivityScenario<MainActivity>
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Before
    fun emptyDatabase() {
        FirebaseDatabase.getInstance().reference.setValue(null)
    }

    /** The pocket's CSV file in the app's files folder. */
    fun pocketFile(name: String = "Main") = File(context.filesDir, name)

    /** Launches MainActivity past the welcome tray (unless [firstVisit]) and lets it settle. */
    fun launch(firstVisit: Boolean = false) {
        if (!firstVisit) prefs.edit().putBoolean("first_visit", false).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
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
