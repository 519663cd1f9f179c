package com.lorvalin.ambiance.data_structs

// Enum class to categorize the types of settings in the app
enum class SettingTypes {
    /**
     * Declaration order sets the ordinals, so adding constants shifts later ones.
     */
    VisualAppeal,
    Logic
}
