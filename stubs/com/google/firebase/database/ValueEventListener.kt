// Part of the in-process Realtime Database stand-in (see FirebaseDatabase.kt).
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

/** Never raised by the in-process tree; here because ValueEventListener names it. */
class DatabaseError internal constructor(val message: String)
