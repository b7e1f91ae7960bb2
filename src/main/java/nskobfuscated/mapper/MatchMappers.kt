package nskobfuscated.mapper

import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchEvent
import com.zentafen.club.data.model.MatchInfoData
import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.data.model.MatchStatistic

/** Matches from the backend, read straight into the app's models (as the other mappers do). */
class MatchMapper {
    fun mapMatch(match: Match): Match = match
}

/** A match's page, its events and its players; a period without events is left out. */
class MatchInfoDataMapper {
    fun mapInfo(info: MatchInfoData?): MatchInfoData = checkNotNull(info) { "no match" }

    fun mapEvent(event: MatchEvent): MatchEvent = event.copy(events = event.events.orEmpty())

    fun mapPlayers(players: MatchPlayersData?): MatchPlayersData = checkNotNull(players) { "no players" }
}

/** A match's statistics rows and its goal statistics. */
class MatchStatisticsMapper {
    fun mapStatistic(statistic: MatchStatistic): MatchStatistic = statistic

    fun mapGoalStatistics(statistics: GoalStatisticsData?): GoalStatisticsData = checkNotNull(statistics) { "no statistics" }
}
