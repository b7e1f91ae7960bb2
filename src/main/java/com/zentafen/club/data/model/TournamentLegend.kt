/*
 * Wraps a list of legend settings so it can appear among tournament table rows.
 */
package com.zentafen.club.data.model

data class TournamentLegend(
    val legends: List<LegendSetting>
) : TournamentTableRowsData
