/*
 * Lays out the home, pockets and settings buttons evenly across the full bar width. The pockets
 * button only raises the shared showPocketSheet flag. The settings button either navigates to
 * settings or pops back, and updates currentDestination by hand next to each NavHostController
 * call, because that state is kept apart from the controller.
 */
package com.lorvalin.ambiance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.lorvalin.ambiance.data_structs.Routes
import kotlin.text.equals

internal class BottomBarRowContent(
   private val showPocketSheet: MutableState<Boolean>,
   private val navHostController: NavHostController,
   private val currentDestination: MutableState<Routes>
) : @Composable (RowScope) -> Unit
{
   @Composable
   override fun invoke(rowScope: RowScope)
   {
      Row(
         Modifier.fillMaxWidth(),
         Arrangement.SpaceEvenly,
         Alignment.Top,
      ) {
         // Button without a click action
         IconButton(
            {},
            content = ComposableSingletonsMainActivity.homeIcon as @Composable () -> Unit
         )
         IconButton(
            {
               // The sheet is shown by whatever code reads this flag; the button only sets it.
               showPocketSheet.value = true
            },
            content = ComposableSingletonsMainActivity.pocketsIcon as @Composable () -> Unit
         )
         // Opens the settings screen, or goes back when it is already shown
         IconButton(
            {
               // The route is compared case-sensitively with the Settings name. A null current
               // destination counts as not settings, so the click navigates forward.
               if (!navHostController.currentDestination?.route.equals(
                     Routes.Settings.toString(),
                     false
                  )
               )
               {
                  navHostController.navigate(Routes.Settings.toString())
                  currentDestination.value = Routes.Settings
               }
               else
               {
                  navHostController.popBackStack()
                  // After popping, the state is set to Home directly rather than read back from
                  // the back stack.
                  currentDestination.value = Routes.Home
               }
            },
            content = SettingsIconContent(currentDestination)
         )
      }
   }
}
