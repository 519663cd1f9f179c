package com.lorvalin.ambiance.data_structs

// Data class to hold the key-value pairs
data class Amb(val head: String, val value: String)
