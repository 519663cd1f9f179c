/*
 * Draws a translucent centre-aligned top app bar. The title comes from AmbianceTitle using the
 * given font provider. IntroButton fills the navigation-icon slot and drives the showIntro flag,
 * and TopBarNavIcon fills the actions slot.
 */
package com.lorvalin.ambiance

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.navigation.NavHostController
import com.lorvalin.ambiance.data_structs.Routes
import com.lorvalin.ambiance.data_structs.UIStates

/**
 * The opt-in is needed because the centre-aligned top bar and its defaults are marked experimental
 * in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class TopBarContent(
   private val uiStates: UIStates,
   private val provider: GoogleFont.Provider,
   private val showIntro: MutableState<Boolean>,
   private val navHostController: NavHostController,
   private val currentDestination: MutableState<Routes>
) : @Composable () -> Unit
{
   @Composable
   override fun invoke()
   {
      // This follows the same rule as the bottom bar: black only when amoled is on and the system
      // is in dark theme, otherwise the theme surface, both at 0.86 alpha.
      val color = if (this.uiStates.amoled.value && isSystemInDarkTheme())
         Color.Black.copy(0.86f) else MaterialTheme.colorScheme.surface.copy(0.86f)
      // Copying the defaults keeps every other bar colour and overrides only the container.
      val topColors = TopAppBarDefaults.centerAlignedTopAppBarColors().copy(containerColor = color)
      CenterAlignedTopAppBar(
         { AmbianceTitle(provider)() },
         Modifier.background(Color.Transparent),
         { IntroButton(showIntro)() },
         { with(TopBarNavIcon(navHostController, currentDestination)) { invoke() } },
         colors = topColors
      )
   }
}
