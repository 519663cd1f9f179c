// Part of the in-process Realtime Database stand-in (see FirebaseDatabase.kt): the Kotlin
// accessor MainActivity uses.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
