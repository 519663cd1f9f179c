/*
 * Wraps a rounded send-arrow icon as a function object taking a composer and change flags, so it
 * can stand where such composable content is expected. The call reaches the stored lambda through
 * a cast.
 */
package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object SendIconContent : Function2<Composer, Int, Unit> {
  /**
   * Built once with the object, so every invocation runs this same lambda.
   */
  private val content : @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Rounded.Send, "")
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
