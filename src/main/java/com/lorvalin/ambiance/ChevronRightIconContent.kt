package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * A single shared instance holding a right chevron icon. It mirrors the left chevron in
 * ChevronLeftIconContent.
 */
internal object ChevronRightIconContent : Function2<Composer, Int, Unit> {
  private val content : @Composable () -> Unit = @Composable {
    // The tint uses the theme's secondary colour, matching the left chevron.
    Icon(Icons.Rounded.ChevronRight, "", tint = MaterialTheme.colorScheme.secondary)
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
