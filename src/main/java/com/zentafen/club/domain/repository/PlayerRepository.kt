/*
 * Fetches a player's profile, their statistics for one tournament, and the list of tournaments
 * with statistics through ApiService. Each method takes the response's result payload and converts
 * it with the matching mapper. No state is shared, so the calls can be made in any order.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.StatisticsResult
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.PlayerMapper
import nskobfuscated.mapper.StatisticResultMapper
import nskobfuscated.mapper.StatisticTournamentMapper

class PlayerRepository(
    private val apiService: ApiService,
    private val playerMapper: PlayerMapper,
    private val statisticResultMapper: StatisticResultMapper,
    private val statisticTournamentMapper: StatisticTournamentMapper
) {
    suspend fun getPlayerInfo(sportsmanId: String): PlayerInfoData {
        return apiService.getPlayer(sportsmanId).result.let { playerMapper.map(it) }
    }

    suspend fun getStatisticInfo(playerId: String, tournamentId: Int): StatisticsResult {
        return statisticResultMapper.map(
            apiService.getStatisticResult(playerId, tournamentId).result
        )
    }

    suspend fun getStatisticTournaments(playerId: String): List<StatisticTournament> {
        // Each element of the result list is mapped in turn, so order is kept and an empty
        // response gives an empty list.
        return apiService.getStatisticTournaments(playerId).result.map {
            statisticTournamentMapper.map(it)
        }
    }
}
