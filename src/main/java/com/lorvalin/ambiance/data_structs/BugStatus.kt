/*
 * Three bug statuses, ordered from Pending through UnderWork to Resolved.
 */
package com.lorvalin.ambiance.data_structs

enum class BugStatus {
    Pending,
    UnderWork,
    Resolved
}
