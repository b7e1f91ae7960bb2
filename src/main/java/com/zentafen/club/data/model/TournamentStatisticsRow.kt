/*
 * One participant's row of statistics, with optional team logo, photo and nickname.
 */
package com.zentafen.club.data.model

data class TournamentStatisticsRow(
    val teamLogo: String?,
    val photo: String?,
    val name: String,
    val nickname: String?,
    val statistics: List<StatisticsItem>
)
