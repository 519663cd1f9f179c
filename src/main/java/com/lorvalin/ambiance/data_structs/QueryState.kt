package com.lorvalin.ambiance.data_structs

// Enum for managing different states of queries
enum class QueryState {
    /**
     * Reordering constants changes the ordinals and the order of entries.
     */
    Searching,
    Success,
    NotFound,
    AlreadyExistsError,
    Snapshot

}
