// Part of the in-process Realtime Database stand-in (see FirebaseDatabase.kt).
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.atomic.AtomicLong

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>,
) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference =
        DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    /** A child under a new key; keys sort in the order they were made. */
    fun push(): DatabaseReference =
        child("-K" + pushCounter.incrementAndGet().toString().padStart(19, '0'))

    fun get(): Task<DataSnapshot> = Tasks.forResult(snapshot())

    /** Stores [value] (maps become children; null removes the node) and tells the listeners. */
    fun setValue(value: Any?): Task<Void> {
        synchronized(database) {
            if (path.isEmpty()) {
                database.root.clear()
                (value as? Map<*, *>)?.forEach { (k, v) -> database.root[k.toString()] = copy(v) }
            } else {
                var node = database.root
                for (name in path.dropLast(1)) {
                    @Suppress("UNCHECKED_CAST")
                    val next = node[name] as? MutableMap<String, Any?>
                    node = next ?: mutableMapOf<String, Any?>().also { node[name] = it }
                }
                val stored = copy(value)
                if (stored == null) node.remove(path.last()) else node[path.last()] = stored
            }
        }
        notifyListeners()
        return Tasks.forResult(null)
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        synchronized(database) { database.listeners += path to listener }
        post(listener, this)
        return listener
    }

    private fun snapshot(): DataSnapshot = synchronized(database) { DataSnapshot(key, copy(read())) }

    private fun read(): Any? {
        var node: Any? = database.root
        for (name in path) node = (node as? Map<*, *>)?.get(name)
        return node
    }

    /** Every listener on a path that holds or lies under the changed one hears of it. */
    private fun notifyListeners() {
        val affected = synchronized(database) {
            database.listeners.filter { (at, _) -> at == path.take(at.size) || path == at.take(path.size) }
        }
        for ((at, listener) in affected) post(listener, DatabaseReference(database, at))
    }

    private fun post(listener: ValueEventListener, ref: DatabaseReference) {
        mainHandler.post { listener.onDataChange(ref.snapshot()) }
    }

    private companion object {
        val pushCounter = AtomicLong(System.currentTimeMillis())
        val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Deep copy, so a snapshot never changes after it is taken. Empty maps count as absent. */
        fun copy(value: Any?): Any? = when (value) {
            is Map<*, *> -> value.entries.mapNotNull { (k, v) -> copy(v)?.let { k.toString() to it } }
                .toMap(LinkedHashMap()).ifEmpty { null }
            else -> value
        }
    }
}
