package com.lorvalin.ambiance.data_structs

// Enum to represent sorting algorithm options
enum class SortingAlgo {
    /**
     * Declaration order sets the ordinals, so reordering changes ordinal comparisons.
     */
    Ascending,
    Descending
}
