/*
 * Groups MutableState holders for appearance settings such as AMOLED mode, margins, corner radii,
 * bottom bar transparency, item style and font.
 */
package com.lorvalin.ambiance.data_structs

import androidx.compose.runtime.MutableState

/**
 * Each corner has its own radius holder, so corners can differ.
 */
data class UIStates(
    val amoled: MutableState<Boolean>,
    val screenMargin: MutableState<Int>,
    val screenYMargin: MutableState<Int>,
    val cornerRadiusTL: MutableState<Int>,
    val cornerRadiusTR: MutableState<Int>,
    val cornerRadiusBL: MutableState<Int>,
    val cornerRadiusBR: MutableState<Int>,
    val bottomBarTransparency: MutableState<Boolean>,
    val ambItemType: MutableState<String>,
    val fontFamilyName: MutableState<String>,
    val boldValueText: MutableState<Boolean>
)
