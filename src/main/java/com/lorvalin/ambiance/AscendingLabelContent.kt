package com.lorvalin.ambiance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * A shared label for ascending order, oldest first. It pairs with the descending label in
 * DescendingLabelContent.
 */
internal object AscendingLabelContent : Function2<Composer, Int, Unit> {
  private val content : @Composable () -> Unit = @Composable {
    Text("Asc: Oldest First")
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
