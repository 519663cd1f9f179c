/*
 * Renders one list row per Amb in a column, showing its head and value, with edit and delete
 * controls chosen by the ambItemType setting read from uiStates. Editing works by writing the
 * row's amb to states.ambToEdit and setting states.showEditingSheet to true, either from a click
 * on the whole row or from an edit icon, depending on the mode. Deleting calls ambiator.deleteAmb
 * with the amb's head and then calls the searchAmb callback. The mode and the bold setting are
 * read from state values while composing, so changing them changes how the rows are drawn.
 */
package com.lorvalin.ambiance

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.AmbItemType
import com.lorvalin.ambiance.data_structs.States
import com.lorvalin.ambiance.data_structs.UIStates
import com.lorvalin.ambiance.data_structs.getAmbItemTypeString

/**
 * Holds the state holders, base modifier, data driver and search callback that every row shares;
 * the rows themselves are emitted by the invoke extension.
 */
internal class HomeListItems(
    private val uiStates: UIStates,
    private val fixedModifier: Modifier,
    private val states: States,
    private val ambiator: Ambiator,
    private val searchAmb: () -> Unit,
) {
    /**
     * As an extension on AnimatedContentScope, an instance can be called inside AnimatedContent
     * content, with ambs being the list to show.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(
        ambs: List<Amb>,
    ) {
        // Rows are stacked from the top and aligned to the start edge, so a short list leaves
        // empty space below it.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // map is used only to emit composables for each amb and its result is discarded; an
            // empty list produces an empty column with no rows or dividers.
            ambs.map { amb: Amb ->
                val ambItemTypeValue = uiStates.ambItemType.value
                // In Non_Interactive_With_Buttons mode the row gets no click handler, so the edit
                // icon is the only way to edit; every other mode value, including unrecognised
                // strings, makes the whole row open the editing sheet.
                val interactiveListItemModifier = if (ambItemTypeValue == getAmbItemTypeString(AmbItemType.Non_Interactive_With_Buttons)) {
                    fixedModifier
                } else {
                    fixedModifier.clickable {
                        // The amb is stored in the same handler that raises the sheet flag, so the
                        // sheet has this row's amb when it is shown.
                        states.ambToEdit.value = amb
                        states.showEditingSheet.value = true
                    }
                }

                ListItem(
                    headlineContent = {
                        Text(
                            text = amb.head,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.Bold,
                            softWrap = true,
                        )
                    },
                    modifier = interactiveListItemModifier,
                    supportingContent = {
                        val valueWeight = if (uiStates.boldValueText.value) FontWeight.Bold else FontWeight.SemiBold

                        Text(
                            text = amb.value,
                            color = MaterialTheme.colorScheme.secondary,
                            fontWeight = valueWeight,
                        )
                    },
                    trailingContent = {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Matches on the mode string; a value equal to none of the three
                            // strings shows no edit icon, the same as Interactive_No_Edit_Button.
                            when (uiStates.ambItemType.value) {
                                getAmbItemTypeString(AmbItemType.Non_Interactive_With_Buttons) -> {
                                    // Edit button
                                    IconButton(
                                        onClick = {
                                            states.ambToEdit.value = amb
                                            states.showEditingSheet.value = true
                                        },
                                    ) {
                                        Icon(
                                            Icons.Default.Edit,
                                            contentDescription = "Edit Ambiance",
                                        )
                                    }
                                }

                                // Here a click on the row is the only way to edit.
                                getAmbItemTypeString(AmbItemType.Interactive_No_Edit_Button) -> {
                                    // No edit button
                                }

                                // In this mode both the row click and the icon open the same
                                // editing sheet.
                                getAmbItemTypeString(AmbItemType.Interactive_With_Edit_Button) -> {
                                    // Edit button
                                    IconButton(
                                        onClick = {
                                            states.ambToEdit.value = amb
                                            states.showEditingSheet.value = true
                                        },
                                    ) {
                                        Icon(
                                            Icons.Default.Edit,
                                            contentDescription = "Edit Ambiance",
                                        )
                                    }
                                }
                            }
                            // Delete button
                            IconButton(
                                onClick = {
                                    ambiator.deleteAmb(amb.head)
                                    searchAmb()
                                },
                            ) {
                                // The delete control is outside the when, so it appears in every
                                // mode; its click passes only amb.head to deleteAmb, then calls
                                // searchAmb.
                                Icon(
                                    Icons.Default.Delete,
                                    contentDescription = "Delete Ambiance",
                                )
                            }
                        }
                    },
                )
                // A half-transparent divider follows every row, including the last one.
                HorizontalDivider(modifier = Modifier.alpha(0.5f))
            }
        }
    }
}
