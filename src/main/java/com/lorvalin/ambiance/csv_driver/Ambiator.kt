package com.lorvalin.ambiance.csv_driver

import androidx.compose.runtime.MutableState
import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.AmbiatorState
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class Ambiator(
    private val state: MutableState<List<Amb>>,
    private val progress: MutableState<Float>,
    private val simulateSlowmo: MutableState<Boolean>,
    private val delayToSimulate: MutableState<Float>,
    private val csVator: CSVator
) {

    /**
     * Stays true from a failed main read until carryOnWithSnapshot restores successfully.
     */
    private var shiftedToSnapshot = false

    suspend fun searchAmbByHeadAndValue(query: String): AmbiatorState {
        // Cleared first so that stale results never stay visible, even on an error return.
        state.value = emptyList() //* clearing anyways

        // An empty query also loads everything, so an empty search box lists every entry.
        if(query in listOf("*","","all","everything")) { //loading ALL!
            progress.value = 0.5f
            if(simulateSlowmo.value) delay((delayToSimulate.value*100).toLong())
            // Suspends once so the 0.5 progress can show before the blocking read.
            yield()
            val searchResult = try{
                csVator.readAmbs()
            }catch(e: Exception){
                val snapShotResult = csVator.readSnapshotAmbs()
                shiftedToSnapshot = true

                snapShotResult
            }
            // On an empty result the state stays empty and progress stays at 0.5.
            if(searchResult.isEmpty()) return AmbiatorState.NoAmbError

            state.value = searchResult
            progress.value = 1.0f

            return if(!shiftedToSnapshot)  AmbiatorState.AmbSuccess else AmbiatorState.SnapShotAmbs
        }
        else if (query == "/snapshot"){ //loading old data
            progress.value = 0.5f
            if(simulateSlowmo.value) delay((delayToSimulate.value*100).toLong())
            yield()
            val searchResult = csVator.readSnapshotAmbs()
            if(searchResult.isEmpty()) return AmbiatorState.NoAmbError

            state.value = searchResult
            progress.value = 1.0f

            return AmbiatorState.SnapShotAmbs
        }
        else { // filter down to keywords
            // A read exception here is not caught and reaches the caller.
            val allAmbs = csVator.readAmbs() //TODO could be a ton of data to hold in memory

            var found = false
            var count = 1
            allAmbs.forEachIndexed{ index, amb ->
                if (amb.head.contains(query, ignoreCase = true) || amb.value.contains(
                        query,
                        ignoreCase = true
                    )
                ) {
                    // Equal entries are kept once. Each append assigns a new list, so observers
                    // see every match.
                    if (!state.value.contains(amb)) { //REMOVE duplicates
                        state.value = state.value.plus(amb) //add to result
                    }
                    found = true
                }
                // With 250 entries, size/10 is 25 and the first update lands at index 24, giving
                // 0.096. Below 10 entries size/10 is 0, so progress updates on every entry.
                if (count >= allAmbs.size / 10) { // update progress about every tenth of the list
                    progress.value = (index.toFloat() / allAmbs.size)
                    count = 0
                } else count++

                if (simulateSlowmo.value) delay((delayToSimulate.value * 1000).toLong())
            }
            progress.value = 1.0f
            return if(found) AmbiatorState.AmbSuccess else AmbiatorState.NoAmbError
        }
    }

    suspend fun searchAmbByHead(query: String): AmbiatorState {
        state.value = emptyList() //* clearing anyways

        if(query in listOf("*","","all","everything")) { //loading ALL!
            progress.value = 0.5f
            if(simulateSlowmo.value) delay((delayToSimulate.value*100).toLong())
            yield()
            val searchResult = try {
                csVator.readAmbs()
            }catch (e: Exception){
                val ambs = csVator.readSnapshotAmbs()
                shiftedToSnapshot = true

                ambs
            }
            if(searchResult.isEmpty()) return AmbiatorState.NoAmbError

            state.value = searchResult
            progress.value = 1.0f

            return if(!shiftedToSnapshot) AmbiatorState.AmbSuccess else AmbiatorState.SnapShotAmbs
        }
        else if(query == "/snapshot"){
            progress.value = 0.5f
            if(simulateSlowmo.value) delay((delayToSimulate.value*100).toLong())
            yield()
            val searchResult = csVator.readSnapshotAmbs()
            if(searchResult.isEmpty()) return AmbiatorState.NoAmbError

            state.value = searchResult
            progress.value = 1.0f

            return AmbiatorState.SnapShotAmbs
        }
        else { // filter 1st param string
            val allAmbs = csVator.readAmbs() //TODO could be a ton of data to hold in memory

            var found = false
            var count = 1
            allAmbs.forEachIndexed{ index, amb ->
                if(amb.head.contains(query, ignoreCase = true)) {
                    if(!state.value.contains(amb)) //REMOVE duplicates
                        state.value = state.value.plus(amb) //add to result

                    found = true
                }
                if(count >= allAmbs.size/10) { // update progress about every tenth of the list
                    progress.value = (index.toFloat() / allAmbs.size)
                    count = 0
                }
                else count++

                if(simulateSlowmo.value) delay((delayToSimulate.value*1000).toLong())
            }
            progress.value = 1.0f

            return if(found) AmbiatorState.AmbSuccess else AmbiatorState.NoAmbError
        }
    }

    /**
     * Runs before every write so it lands on data restored from the snapshot. A failed restore
     * gives false, so the write is not made, and the flag stays set, so the next write tries again.
     */
    private fun carryOnWithSnapshot(): Boolean{
        if(shiftedToSnapshot){
            try {
                csVator.restoreFromSnapshot()
                shiftedToSnapshot = false
            }
            catch (e: Exception){ return false }
        }
        return true
    }

    fun deleteAmb(head: String): AmbiatorState{
        if(!carryOnWithSnapshot()) return AmbiatorState.AmbDeleteError

        return if(csVator.deleteAmbByHead(head)) AmbiatorState.AmbSuccess else AmbiatorState.AmbDeleteError
    }

    fun editAmb(head: String, value: String){ //* edit val with that head
        if(!carryOnWithSnapshot()) return

        // Commas and newlines are escaped so the value stays one CSV field on one row. The head is
        // only trimmed here; CSVator escapes it.
        csVator.updateValueByHead(
            head.trim(),
            value.trim()
                .replace(",", "\\comma\\")
                .replace("\n", "\\nextline\\"))
    }

    fun addAmb(head: String, value: String): AmbiatorState{
        if(!carryOnWithSnapshot()) return AmbiatorState.AmdAddError

        val result = csVator.addNewAmb(
            head.trim(),
            value.trim()
            .replace(",", "\\comma\\")
            .replace("\n", "\\nextline\\"))
        return if(result) AmbiatorState.AmbSuccess else AmbiatorState.AmdAddError
    }

    fun fetchActiveFile(): File {
        return csVator.fetchActiveFile()
    }
}
