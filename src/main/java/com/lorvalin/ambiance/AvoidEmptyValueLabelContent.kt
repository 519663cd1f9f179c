/*
 * Holds one shared "Avoid empty value" Text label that callers run by passing their composer and
 * change flags to invoke.
 */
package com.lorvalin.ambiance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object AvoidEmptyValueLabelContent : Function2<Composer, Int, Unit> {
  /**
   * Created once, so each invoke reuses this lambda.
   */
  private val content : @Composable () -> Unit = @Composable {
    Text("Avoid empty value")
  }

  // Runs the composable content with the caller's composer
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
  }
}
