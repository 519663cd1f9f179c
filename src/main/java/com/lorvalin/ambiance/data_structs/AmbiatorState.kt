package com.lorvalin.ambiance.data_structs

// Enum to represent different states of Ambiator operations
enum class AmbiatorState {
    /**
     * Names are used exactly as written; reordering shifts the ordinal values.
     */
    NoAmbError,
    AmbSuccess,
    AmdAddError,
    AmbDeleteError,
    SnapShotAmbs
}
