/*
 * Bundles Compose MutableState holders for the query, Amb list, pockets, progress, editing sheet
 * and bug reports into one value.
 */
package com.lorvalin.ambiance.data_structs

import androidx.compose.runtime.MutableState
import java.io.File

/**
 * copy() shares these same holders, so writes through a copy reach the original.
 */
data class States(
    val queryState: MutableState<String>,
    val ambState: MutableState<List<Amb>>,
    val pocketState: MutableState<File>,
    val pocketsState: MutableState<Set<String>>,
    val progressState: MutableState<Float>,
    val queryProgressState: MutableState<QueryState>,
    val newAmbValueState: MutableState<String>,
    val ambToEdit: MutableState<Amb>,
    val showEditingSheet: MutableState<Boolean>,
    val bugState: MutableState<List<Bug>>,
    val bugProgressState: MutableState<BugNotifications>,
)
