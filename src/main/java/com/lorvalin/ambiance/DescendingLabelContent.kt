package com.lorvalin.ambiance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * A shared label for descending order, latest first. It pairs with the ascending label in
 * AscendingLabelContent.
 */
internal object DescendingLabelContent : Function2<Composer, Int, Unit> {
  private val content : @Composable () -> Unit = @Composable {
    Text("Desc: Latest First")
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
