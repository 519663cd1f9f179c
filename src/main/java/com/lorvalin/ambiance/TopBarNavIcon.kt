/*
 * A top bar icon that switches between the bug screen and the previous screen, updating the shared
 * currentDestination by hand to match each navigation call.
 */
package com.lorvalin.ambiance

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.lorvalin.ambiance.data_structs.Routes

class TopBarNavIcon(
    private val navHostController: NavHostController,
    private val currentDestination: MutableState<Routes>,
) {
    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = {
                if (!navHostController.currentDestination?.route.equals(Routes.Bugs.toString())) {
                    // A null current destination makes the nullable equals return false, so that
                    // case also navigates to the bug route.
                    navHostController.navigate(Routes.Bugs.toString())
                    currentDestination.value = Routes.Bugs
                } else {
                    // On the bug route, a click pops one entry and records Home as the
                    // destination.
                    navHostController.popBackStack()
                    currentDestination.value = Routes.Home
                }
            },
            content = BugsIconContent(currentDestination),
        )
    }
}
