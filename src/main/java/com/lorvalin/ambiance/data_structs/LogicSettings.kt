package com.lorvalin.ambiance.data_structs

import androidx.compose.runtime.MutableState

// Data class for customizable logic settings
data class LogicSettings(
    val sortingAlgo: MutableState<String>,
    val searchInValues: MutableState<Boolean>,
    val deleteConfirmation: MutableState<Boolean>,
    val simulateSlowmo: MutableState<Boolean>,
    val allOnEmptyQuery: MutableState<Boolean>,
    val delayToSimulate: MutableState<Float>,
    val nameToAmbGroup: MutableState<String>
)
