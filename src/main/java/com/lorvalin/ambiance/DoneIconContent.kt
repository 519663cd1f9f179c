/*
 * Holds one shared Done icon for content run inside an AnimatedVisibilityScope; invoke passes that
 * scope, the composer and the change flags through to the lambda.
 */
package com.lorvalin.ambiance

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object DoneIconContent : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
  /**
   * The body never touches the scope; it takes one only to match the slot's type.
   */
  private val content : @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    Icon(Icons.Rounded.Done, "", tint = MaterialTheme.colorScheme.primary)
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
    (content as (AnimatedVisibilityScope, Composer, Int) -> Unit)(scope, composer, changed)
  }
}
