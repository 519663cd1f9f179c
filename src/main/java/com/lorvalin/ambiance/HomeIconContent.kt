package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The bottom bar's first icon, Home. invoke forwards the caller's composer and change flags
 * unchanged.
 */
internal object HomeIconContent : Function2<Composer, Int, Unit> {
  private val content : @Composable () -> Unit = @Composable {
    Icon(Icons.Rounded.Home, "Home")
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
