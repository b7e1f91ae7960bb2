package com.zentafen.club.data.model

/**
 * legendColor stays null and withTooltip false unless the source sets them.
 */
data class TournamentTableRow(
    val id: String?,
    val columns: List<TournamentTableColumn>,
    val legendColor: String? = null,
    val withTooltip: Boolean = false
) : TournamentTableRowsData
