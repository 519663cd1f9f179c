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
  val paddedGreeting : @Composable  (PaddingValues) -> Unit = @Composable { innerPadding: PaddingValues ->
    Greeting("Android",Modifier.padding(innerPadding))
  }
  val greetingScaffold : @Composable  () -> Unit = @Composable {
    // Scaffold hands its inner padding to paddedGreeting, which applies it to Greeting so content
    // stays clear of the bars.
    Scaffold(Modifier.fillMaxSize(), content = ComposableSingletonsSettingsActivity.paddedGreeting)
  }
  val themedGreetingScaffold : @Composable  () -> Unit = @Composable {
    AmbianceTheme(content = ComposableSingletonsSettingsActivity.greetingScaffold)
  }
  /**
   * greeting draws Greeting alone, with no theme or padding.
   */
  val greeting : @Composable  () -> Unit = @Composable {
    Greeting("Android")
  }
}
