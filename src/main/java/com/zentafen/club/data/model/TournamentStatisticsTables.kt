/*
 * A titled statistics table made of its column headers and participant rows.
 */
package com.zentafen.club.data.model

data class TournamentStatisticsTables(
    val title: String,
    val statisticsColumns: List<StatisticsItem>,
    val rows: List<TournamentStatisticsRow>
)
