/*
 * Loads a match's players and returns the same data with each team's list reordered by shirt
 * number, with ties kept in lineup-position order.
 */
package com.zentafen.club.domain.usecase.match

import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class GetMatchPlayersUseCase(
    private val matchRepository: MatchRepository
) : UseCaseUnary<GetMatchPlayersUseCase.Params, MatchPlayersData>() {
    override suspend fun execute(params: Params): MatchPlayersData {
        val matchData = matchRepository.getMatchPlayers(params.matchId)
        // Two stable sorts: ordered by shirt number, ties keep position order
        val awayPlayers = matchData.awayTeam.players
            .sortedBy { it.lineup?.position }
            .sortedBy { it.shirtNumber }
        // A null shirt number or lineup position sorts before every non-null value. For example,
        // shirt numbers 7, null and 3 come out as null, 3, 7.
        val homePlayers = matchData.homeTeam.players
            .sortedBy { it.lineup?.position }
            .sortedBy { it.shirtNumber }
        // copy keeps every other field of the match and of both teams as the repository returned
        // it.
        return matchData.copy(
            awayTeam = matchData.awayTeam.copy(players = awayPlayers),
            homeTeam = matchData.homeTeam.copy(players = homePlayers)
        )
    }

    data class Params(
        val matchId: String
    )
}
