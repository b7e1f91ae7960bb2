/*
 * Fetches team data from the API: statistics for a team within a tournament, the tournaments that
 * have statistics, the players and the screen info. Each method makes one suspend network call and
 * passes the response's result to its own mapper. Nothing is cached or stored, so every call
 * reaches the API again, and a failed call surfaces straight to the caller.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.StatisticsResult
import com.zentafen.club.data.model.TeamPlayer
import com.zentafen.club.data.model.TeamScreenInfo
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.StatisticResultMapper
import nskobfuscated.mapper.StatisticTournamentMapper
import nskobfuscated.mapper.TeamPlayerMapper
import nskobfuscated.mapper.TeamScreenInfoMapper

class TeamRepository(
    private val apiService: ApiService,
    private val teamScreenInfoMapper: TeamScreenInfoMapper,
    private val teamPlayerMapper: TeamPlayerMapper,
    private val statisticResultMapper: StatisticResultMapper,
    private val statisticTournamentMapper: StatisticTournamentMapper
) {
    suspend fun getStatisticInfo(teamId: Int, tournamentId: Int): StatisticsResult {
        val response = apiService.getStatisticInfo(teamId, tournamentId)
        // The single result object is mapped directly, so the result must not be empty for the
        // non-null return.
        return statisticResultMapper.map(response.result)
    }

    suspend fun getStatisticTournaments(teamId: Int): List<StatisticTournament> {
        val response = apiService.getStatisticTournaments(teamId)
        // Each tournament item is mapped one by one.
        return response.result.map { statisticTournamentMapper.map(it) }
    }

    suspend fun getTeamPlayers(teamId: Int): List<TeamPlayer> {
        val response = apiService.getTeamPlayers(teamId)
        // The whole result goes to the mapper in one call, which builds the list itself.
        return teamPlayerMapper.map(response.result)
    }

    suspend fun getTeamScreenInfo(teamId: Int): TeamScreenInfo {
        val response = apiService.getTeamScreenInfo(teamId)
        return teamScreenInfoMapper.map(response.result)
    }
}
