/*
 * One table's rows, with an optional group title and optional legend settings.
 */
package com.zentafen.club.data.model

data class TournamentTableRows(
    val groupTitle: String?,
    val rows: List<TournamentTableRow>,
    val legendSettings: List<LegendSetting>?
)
