/*
 * Holds one shared rounded left-chevron icon, drawn through invoke with the caller's composer and
 * change flags.
 */
package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object ChevronLeftIconContent : Function2<Composer, Int, Unit> {
  private val content : @Composable () -> Unit = @Composable {
    // The tint is read from MaterialTheme's secondary color when composed, so it follows the
    // active theme.
    Icon(Icons.Rounded.ChevronLeft, "", tint = MaterialTheme.colorScheme.secondary)
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
