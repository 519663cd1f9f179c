package com.lorvalin.ambiance.data_structs

// Enum to define the different types of Amb items
enum class AmbItemType {
    /**
     * Declaration order fixes each ordinal, so reordering changes the ordinal values.
     */
    Interactive_No_Edit_Button,
    Interactive_With_Edit_Button,
    Non_Interactive_With_Buttons
}
