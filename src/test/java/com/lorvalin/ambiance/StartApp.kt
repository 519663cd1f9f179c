/*
 * Launches the app as on a first visit and prints every text reachable on screen. It then renders
 * the window to a PNG. The text walk starts at each root of the unmerged semantics tree, so child
 * texts are not folded into their parents. The NATIVE graphics mode lets view.draw produce real
 * pixels under Robolectric.
 */
package com.lorvalin.ambiance

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command. Launches MainActivity as a fresh install, lets it
 * settle, prints the texts on the screen and writes target/ambiance-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        launch(firstVisit = true)
        // Gathers depth-first from one node: its Text entries, its EditableText when non-empty,
        // its content descriptions, then the same for each child.
        fun texts(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
                node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it).filter(String::isNotEmpty) } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) +
                node.children.flatMap(::texts)
        println("Screen texts: " + compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap(::texts))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Sized to the decor view. createBitmap throws if either side is 0, so the window must
            // have been laid out first.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // A relative path, resolved against the working directory. The target directory must
            // exist or opening the stream throws.
            val out = File("target/ambiance-start.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${out.absolutePath}")
        }
    }
}
