/*
 * Loads a match's general statistics and, when asked, its goal statistics. Both loads run
 * concurrently inside one coroutine scope and are combined into one result. The goal part is left
 * null when it is not requested.
 */
package com.zentafen.club.domain.usecase.match

import com.zentafen.club.data.model.GoalStatisticsData
import com.zentafen.club.data.model.MatchStatistic
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetMatchCombinedStatisticsUseCase(
    private val getMatchStatisticsUseCase: GetMatchStatisticsUseCase,
    private val getMatchGoalStatisticsUseCase: GetMatchGoalStatisticsUseCase,
) : UseCaseUnary<GetMatchCombinedStatisticsUseCase.Params, GetMatchCombinedStatisticsUseCase.CombinedMatchStatistics>() {

    override suspend fun execute(params: Params): CombinedMatchStatistics =
        coroutineScope {
            val goalStatistics = async {
                // Returning null here means the goal use case is never called when
                // needGoalsStatistics is false.
                if (params.needGoalsStatistics.not()) return@async null
                getMatchGoalStatisticsUseCase.execute(GetMatchGoalStatisticsUseCase.Params(params.matchId))
            }
            val matchStatistics = async {
                getMatchStatisticsUseCase.execute(GetMatchStatisticsUseCase.Params(params.matchId))
            }
            // Both jobs have already started before either await, so the wait is about as long as
            // the slower load. If either load fails, coroutineScope cancels the other one and
            // rethrows the error.
            CombinedMatchStatistics(
                matchStatistics = matchStatistics.await(),
                goalStatistics = goalStatistics.await(),
            )
        }

    data class CombinedMatchStatistics(
        val matchStatistics: List<MatchStatistic>,
        val goalStatistics: GoalStatisticsData?,
    )

    data class Params(
        val matchId: String,
        val needGoalsStatistics: Boolean,
    )
}
