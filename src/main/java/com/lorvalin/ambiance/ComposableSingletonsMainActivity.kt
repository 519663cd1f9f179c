/*
 * Keeps three icon lambdas as single instances: homeIcon and pocketsIcon wrap their content
 * objects via composableLambdaInstance, and nextIcon draws an arrow itself.
 */
package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsMainActivity {
  /**
   * Cast so callers can invoke it directly with a composer and change flags.
   */
  val homeIcon : (Composer, Int) -> Unit = composableLambdaInstance(-432412037, false, HomeIconContent) as (Composer, Int) -> Unit
  val pocketsIcon : (Composer, Int) -> Unit = composableLambdaInstance(812353444, false, PocketsIconContent) as (Composer, Int) -> Unit
  val nextIcon : @Composable  () -> Unit = @Composable  {
    // The auto-mirrored arrow flips in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next")
  }
}
