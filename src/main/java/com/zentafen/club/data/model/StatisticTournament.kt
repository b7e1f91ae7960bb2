package com.zentafen.club.data.model

import nskobfuscated.state.Resource

/** A tournament of a team's or sportsman's statistics: folded or not, and its figures once asked for. */
data class StatisticTournament(
    val id: Int,
    val name: String,
    val isHidden: Boolean = false,
    val statistic: Resource<StatisticsResult>? = null,
)
