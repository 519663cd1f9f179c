/*
 * Tests the CSV layer that Home reads through. CSVator writes and escapes rows and keeps a
 * snapshot file. Ambiator searches and edits, puts its results into the ambs state and returns an
 * AmbiatorState. Each test gets a new temporary directory, since JUnit builds a new instance per
 * test.
 */
package com.lorvalin.ambiance.csv_driver

import android.os.Looper
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.AmbiatorState
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The CSV rules under Home. */
@RunWith(RobolectricTestRunner::class)
class CsvDriverTest {
    /**
     * The snapshot is kept beside the pocket as Main_snapshot.csv.
     */
    private val file = File(Files.createTempDirectory("pocket").toFile(), "Main")
    private val snapshot = File(file.parentFile, "Main_snapshot.csv")
    private val ambs = mutableStateOf(listOf<Amb>())
    /**
     * ambs receives each search's result list, which the tests read directly.
     */
    private val ambiator = Ambiator(ambs, mutableFloatStateOf(0f), mutableStateOf(false), mutableFloatStateOf(0f), CSVator(file))

    // State writes queue Compose's snapshot notice on the main looper; dropped, it stalls later tests.
    @After
    fun runQueuedWork() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun headsAndValuesKeepTheirCommasAndLineBreaksThroughEveryWrite() {
        val csv = CSVator(file)
        assertTrue(csv.addNewAmb("a", "1,2\n3"))
        assertTrue(csv.addNewAmb("b,\nc", "x"))
        csv.updateValueByHead("b,\nc", "y,z")
        assertTrue(csv.deleteAmbByHead("nobody"))
        assertEquals("a,1\\comma\\2\\nextline\\3\nb\\comma\\\\nextline\\c,y\\comma\\z\n", file.readText())
        assertEquals(listOf(Amb("a", "1,2\n3"), Amb("b,\nc", "y,z")), csv.readAmbs())
        assertEquals(csv.readAmbs(), csv.readSnapshotAmbs()) // the last write took the snapshot first
    }

    @Test
    fun searchesKeepDuplicatesOnce() = runBlocking {
        file.writeText("tea,green\ntea,green\ngreen tea,hot\n")
        assertEquals(AmbiatorState.AmbSuccess, ambiator.searchAmbByHeadAndValue("GREEN"))
        assertEquals(listOf(Amb("tea", "green"), Amb("green tea", "hot")), ambs.value)
        assertEquals(AmbiatorState.AmbSuccess, ambiator.searchAmbByHead("green"))
        assertEquals(listOf(Amb("green tea", "hot")), ambs.value)
    }

    @Test
    fun anUnreadableFileFallsBackToTheSnapshotUntilAWriteRestoresIt() = runBlocking {
        file.writeText("a,1\nb,2\n")
        ambiator.deleteAmb("b") // snapshot: a and b
        file.delete()
        assertEquals(AmbiatorState.SnapShotAmbs, ambiator.searchAmbByHead("*"))
        assertEquals(listOf(Amb("a", "1"), Amb("b", "2")), ambs.value)
        assertEquals(AmbiatorState.AmbSuccess, ambiator.addAmb("c", "3"))
        assertEquals("a,1\nb,2\nc,3\n", file.readText())
        assertEquals(AmbiatorState.AmbSuccess, ambiator.searchAmbByHead("all"))
        assertFalse(snapshot.readText().contains("c,3"))
    }
}
