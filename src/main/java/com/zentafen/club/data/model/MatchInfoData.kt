package com.zentafen.club.data.model

/** A match's page: the match, its events by period, leaders, bet settings, tabs, media and goals. */
data class MatchInfoData(
    val match: Match,
    val events: List<MatchEvent>,
    val leadership: List<LeadershipResult>?,
    val betSettings: BetSettings?,
    val tabs: List<MatchTab>,
    val gameInfo: GameInfo?,
    val goals: List<com.zentafen.club.presentation.match.GoalItem>,
)
