package com.lorvalin.ambiance.data_structs

// Enum class to define the different screens in the app
enum class Routes {
    /**
     * Entries follow declaration order, so reordering changes the ordinal values.
     */
    Home,
    Settings,
    Bugs
}
