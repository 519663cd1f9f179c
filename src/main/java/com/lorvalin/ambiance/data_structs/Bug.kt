/*
 * Holds one bug report's title, description, status text and reply.
 */
package com.lorvalin.ambiance.data_structs

data class Bug(
    val title: String,
    val description: String,
    val status: String, // e.g., "Pending", "Resolved"
    val reply: String
)
