// Stand-in for Firebase's Realtime Database client, which no registry here serves and whose
// server can't be had: one in-process tree of values that the app's references read and write.
// Only the members the app calls are here. Listeners and task callbacks arrive on the main
// looper, as the real client delivers them.
package com.google.firebase.database

class FirebaseDatabase private constructor() {
    internal val root = mutableMapOf<String, Any?>()
    internal val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}
