// Part of the in-process Realtime Database stand-in (see FirebaseDatabase.kt).
package com.google.firebase.database

/** The data at one place in the tree, as it was when read. */
class DataSnapshot internal constructor(
    val key: String?,
    /** A String, number or Boolean, a Map for a node with children, null where absent. */
    val value: Any?,
) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k.toString(), v) } ?: emptyList()

    fun child(path: String): DataSnapshot =
        path.split('/').filter { it.isNotEmpty() }.fold(this) { snap, name ->
            DataSnapshot(name, (snap.value as? Map<*, *>)?.get(name))
        }
}
