/*
 * Gathers one game's two teams, scores, events, statistics items and player lists.
 */
package ru.vellanix.playersdk.atv

/**
 * Scores are kept as strings rather than numbers.
 */
public data class GameStatistics(
    val teamA: Team,
    val teamB: Team,
    val scoreA: String,
    val scoreB: String,
    val events: List<GameEvent>,
    val statisticsItems: List<StatItem>,
    val teamAPlayers: List<PositionPlayers>,
    val teamBPlayers: List<PositionPlayers>,
)
