package com.lorvalin.ambiance

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorvalin.ambiance.ui.theme.AmbianceTheme

/**
 * Nesting order: theme wraps Scaffold, which wraps Greeting.
 */
internal object ComposableSingletonsSettingsActivity {
  val lambda1 : @Composable  (PaddingValues) -> Unit = @Composable { innerPadding: PaddingValues ->
    Greeting("Android",Modifier.padding(innerPadding))
  }
  val lambda2 : @Composable  () -> Unit = @Composable {
    // Scaffold hands its inner padding to lambda1, which applies it to Greeting so content stays
    // clear of the bars.
    Scaffold(Modifier.fillMaxSize(), content = ComposableSingletonsSettingsActivity.lambda1)
  }
  val lambda3 : @Composable  () -> Unit = @Composable {
    AmbianceTheme(content = ComposableSingletonsSettingsActivity.lambda2)
  }
  /**
   * lambda4 draws Greeting alone, with no theme or padding.
   */
  val lambda4 : @Composable  () -> Unit = @Composable {
    Greeting("Android")
  }
}
