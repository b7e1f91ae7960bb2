/*
 * Hands a match id to MatchRepository.getMatchStatistics and returns its list of rows unchanged,
 * as a unary use case.
 */
package com.zentafen.club.domain.usecase.match

import com.zentafen.club.data.model.MatchStatistic
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** A match's statistics: one row a figure, both teams' values. */
class GetMatchStatisticsUseCase(
    private val matchRepository: MatchRepository,
) : UseCaseUnary<GetMatchStatisticsUseCase.Params, List<MatchStatistic>>() {

    data class Params(val matchId: String)

    /**
     * The result is the repository's list as returned, with no sorting or filtering.
     */
    override suspend fun execute(params: Params): List<MatchStatistic> = matchRepository.getMatchStatistics(params.matchId)
}
