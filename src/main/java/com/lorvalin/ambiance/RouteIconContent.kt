package com.lorvalin.ambiance

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BugReport
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import com.lorvalin.ambiance.data_structs.Routes

/** The top bar's bug button icon, tinted while the Bugs route is current. */
internal fun BugsIconContent(currentDestination: MutableState<Routes>): @Composable () -> Unit = {
    RouteIcon(Icons.Rounded.BugReport, "Bugs", Routes.Bugs, currentDestination)
}

/** The bottom bar's settings button icon, tinted while the Settings route is current. */
internal fun SettingsIconContent(currentDestination: MutableState<Routes>): @Composable () -> Unit = {
    RouteIcon(Icons.Rounded.Settings, "Settings", Routes.Settings, currentDestination)
}

// The bars sit in MainActivity's content, so the composition's context is the activity.
@Composable
private fun RouteIcon(icon: ImageVector, description: String, route: Routes, currentDestination: MutableState<Routes>) {
    val activity = LocalContext.current as MainActivity
    Icon(icon, description, tint = activity.animatedRouteColor(route, currentDestination).value)
}
