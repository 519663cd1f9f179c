/*
 * A suspending function object that waits 300 ms and then sets states.ambState to an empty list.
 */
package com.lorvalin.ambiance

import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.States
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal class InputGroupCoroutine(
    private val states: States,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
    ) {
        // If the calling coroutine is cancelled during the delay, delay throws and ambState keeps
        // its current list.
        coroutineScope {
            // Clear the displayed list after a short delay
            delay(300L)
            states.ambState.value = emptyList<Amb>()
        }
    }
}
