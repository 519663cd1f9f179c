/*
 * Draws a translucent bottom app bar and fills it with a BottomBarRowContent, passing on the
 * pocket-sheet flag, navigation controller and destination state unchanged.
 */
package com.lorvalin.ambiance

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.lorvalin.ambiance.data_structs.Routes
import com.lorvalin.ambiance.data_structs.UIStates

internal class BottomBarContent(
   private val uiStates: UIStates,
   private val showPocketSheet: MutableState<Boolean>,
   private val navHostController: NavHostController,
   private val currentDestination: MutableState<Routes>
) : @Composable () -> Unit
{
   @Composable
   override fun invoke()
   {
      // Pure black is used only when the amoled flag is set and the system is in dark theme;
      // either way the alpha stays at 0.86.
      val color = if (this.uiStates.amoled.value && isSystemInDarkTheme())
         Color.Black.copy(0.86f) else MaterialTheme.colorScheme.surface.copy(0.86f)
      BottomAppBar(
         containerColor = color,
         content = { BottomBarRowContent(showPocketSheet, navHostController, currentDestination)(this) }
      )
   }
}
