/*
 * Shows "Hello <name>!" as one Text with the caller's modifier applied.
 */
package com.lorvalin.ambiance

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(text = "Hello $name!", modifier = modifier)
}
