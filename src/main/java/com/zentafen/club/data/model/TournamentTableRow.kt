package com.zentafen.club.data.model

/**
 * legendColor stays null and withTooltip false unless the source sets them; isTitle marks the first row
 * of a leaders' table.
 */
data class TournamentTableRow(
    val id: String?,
    val columns: List<TournamentTableColumn>,
    val legendColor: String? = null,
    val withTooltip: Boolean = false,
    val isTitle: Boolean = false
) : TournamentTableRowsData
