/*
 * Hands a match id to MatchRepository.getMatchGoalStatistics and returns its data unchanged, as a
 * unary use case.
 */
package com.zentafen.club.domain.usecase.match

import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

/** A match's goal statistics: both teams' shots, goals and goal pictures. */
class GetMatchGoalStatisticsUseCase(
    private val matchRepository: MatchRepository,
) : UseCaseUnary<GetMatchGoalStatisticsUseCase.Params, GoalStatisticsData>() {

    /**
     * The match id is a string, passed through as given.
     */
    data class Params(val matchId: String)

    override suspend fun execute(params: Params): GoalStatisticsData = matchRepository.getMatchGoalStatistics(params.matchId)
}
