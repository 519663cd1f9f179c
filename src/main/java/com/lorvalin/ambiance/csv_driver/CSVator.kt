package com.lorvalin.ambiance.csv_driver

import android.util.Log
import com.lorvalin.ambiance.data_structs.Amb
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.FileWriter

// CSVator class manages CSV file operations, encapsulating the file handle
class CSVator(file: File) {
    // All CSV operations are encapsulated in this private property
    // Always ensures file and fileHandle are not null
    private var fileHandle : File
    private var snapshotHandle: File
    init {
        // createNewFile needs the parent directory to exist, otherwise construction throws.
        if (!file.exists()){
            file.createNewFile()
        }
        fileHandle = file

        // Snapshot sits beside the file with the suffix appended to the full name: "ambs.csv"
        // becomes "ambs.csv_snapshot.csv".
        val snapshot = File(file.parentFile, file.name + "_snapshot.csv")
        if (!snapshot.exists()){
            snapshot.createNewFile()
        }
        snapshotHandle = snapshot
    }

    // Function to read all Amb entries from the CSV file
    fun readAmbs(): List<Amb> {
        // useLines closes the reader, so toList runs inside it to parse every line before closing.
        return BufferedReader(FileReader(fileHandle)).useLines { lines ->
            Log.d("CSVator","READING FROM NORMAL FILE")
            lines.map {
                Log.d("CSVator",it)
                // Split each line into 'head' and 'value' using ',' as delimiter
                val (head, value) = it.split(",")
                // Replace encoded characters back to their original form
                Amb(decode(head), decode(value))
            }.toList()
        }
    }

    /**
     * Same parsing as readAmbs, applied to the copy taken before the latest change.
     */
    fun readSnapshotAmbs(): List<Amb> {
        return BufferedReader(FileReader(snapshotHandle)).useLines { lines ->
            Log.d("CSVator","READING FROM SNAPSHOT FILE")
            lines.map {
                Log.d("CSVator_Snapshot",it)
                // Split each line into 'head' and 'value' using ',' as delimiter
                val (head, value) = it.split(",")
                // Replace encoded characters back to their original form
                Amb(decode(head), decode(value))
            }.toList()
        }
    }

    // Function to delete an Amb entry based on its head
    fun deleteAmbByHead(head: String): Boolean {
        // Copies the current file first so restoreFromSnapshot can undo this delete.
        createSnapshot()
        // Any read, parse or write failure gives false, but an unknown head still gives true.
        return try {
            val ambs = readAmbs()
            val filteredAmbs = ambs.filter { it.head != head } // Keep only those not matching the head
            writeAmbsToFile(filteredAmbs)
            true
        } catch (e: Exception) {
            false
        }
    }

    // Function to update the value of an Amb entry by its head
    fun updateValueByHead(head: String, newValue: String){
        createSnapshot()
            val ambs = readAmbs()
            // An unknown head leaves every entry unchanged, and errors propagate to the caller.
            val updatedAmbs = ambs.map {
                if (it.head == head) it.copy(value = newValue) else it // Update value if head matches
            }
            writeAmbsToFile(updatedAmbs)
    }
    // Function to add a new Amb entry
    fun addNewAmb(head: String, value: String): Boolean {
        createSnapshot()
            val ambs = readAmbs()
            // The snapshot has already been taken even when this returns false.
            if (ambs.any { it.head == head }) return false // Check if head already exists
            // Encode commas and newlines in both fields the same way as writeAmbsToFile
            // Append mode leaves the existing lines untouched.
            FileWriter(fileHandle, true).use { writer ->
                writer.write("${encode(head)},${encode(value)}${System.lineSeparator()}") // Write new entry
            }
            return true
    }

    private fun createSnapshot(){
        fileHandle.copyTo(snapshotHandle, true)
        Log.d("CSVator","CREATED SNAPSHOT")
    }

    fun restoreFromSnapshot(){
        // Overwrites the main file with its state before the most recent change.
        snapshotHandle.copyTo(fileHandle, true)
        Log.d("CSVator","RESTORED SNAPSHOT")
    }

    // Helper function to write a list of Amb entries to the CSV file
    private fun writeAmbsToFile(ambs: List<Amb>) {
        createSnapshot()
        // Truncates the file first; for example, the head or value "a,b" is written as a\comma\b.
        FileWriter(fileHandle).use { writer ->
            for (amb in ambs) {
                // Replace commas and newlines to preserve file structure, then write each entry
                val line = "${encode(amb.head)},${encode(amb.value)}${System.lineSeparator()}"
                writer.write(line)
            }
        }
    }

    // Commas and newlines in a head or value, as stored on one CSV line, and back
    private fun encode(field: String) = field.replace(",", "\\comma\\").replace("\n", "\\nextline\\")
    private fun decode(field: String) = field.replace("\\comma\\", ",").replace("\\nextline\\", "\n")

    fun fetchActiveFile(): File {
        return fileHandle
    }
}
