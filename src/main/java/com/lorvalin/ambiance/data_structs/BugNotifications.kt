/*
 * Five notification values, covering connecting, submitting, success, failure and duplicates.
 */
package com.lorvalin.ambiance.data_structs

enum class BugNotifications {
    Connecting,
    Submitting,
    Success,
    Failure,
    SameBugExists
}
