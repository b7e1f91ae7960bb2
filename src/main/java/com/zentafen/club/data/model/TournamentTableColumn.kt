/*
 * One table cell, with optional text, image and tooltip, and a flag marking the main column.
 */
package com.zentafen.club.data.model

data class TournamentTableColumn(
    val title: String?,
    val subtitle: String?,
    val image: String?,
    val tooltip: String?,
    val isMain: Boolean
)
