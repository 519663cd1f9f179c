/*
 * Maps each AmbItemType to a string identical to its constant name.
 */
package com.lorvalin.ambiance.data_structs

/**
 * Exhaustive when, so new constants must be added here.
 */
fun getAmbItemTypeString(ambItemType: AmbItemType): String {
    return when (ambItemType) {
        AmbItemType.Interactive_No_Edit_Button -> "Interactive_No_Edit_Button"
        AmbItemType.Interactive_With_Edit_Button -> "Interactive_With_Edit_Button"
        AmbItemType.Non_Interactive_With_Buttons -> "Non_Interactive_With_Buttons"
    }
}
