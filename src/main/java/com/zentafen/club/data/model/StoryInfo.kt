/*
 * Optional story details: teams, players, leadership results, result, highlight, article or link,
 * date, ppv, match status, tour and tournament; every field is nullable.
 */
package com.zentafen.club.data.model

import java.time.LocalDateTime

data class StoryInfo(
    val homeTeam: TeamInfo?,
    val awayTeam: TeamInfo?,
    val homePlayer: StoryPlayer?,
    val awayPlayer: StoryPlayer?,
    val leadershipResults: List<LeadershipResult>?,
    val result: String?,
    val highlightId: String?,
    val articleId: String?,
    val link: String?,
    val date: LocalDateTime?,
    val ppv: ListPpv?,
    val statusMatch: MatchStatus?,
    val tourId: String?,
    val tournament: StoryTournament?
)
