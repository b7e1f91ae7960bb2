/*
 * Loads the matches of one tour of a tournament, asking the repository for ascending order, and
 * then sorts the list again by match date before returning it.
 */
package com.zentafen.club.domain.usecase.tournament

import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.SortDirection
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class GetTournamentGamesUseCase(
    private val matchRepository: MatchRepository
) : UseCaseUnary<GetTournamentGamesUseCase.Params, List<Match>>() {
    data class Params(
        val tournament: Int,
        val tourId: String
    )

    /**
     * compareValues ranks a null date below any non-null one, so undated matches come first.
     */
    class MatchComparator : Comparator<Match> {
        override fun compare(obj1: Match, obj2: Match): Int {
            return compareValues(obj1.date, obj2.date)
        }
    }

    /**
     * sortedWith is stable, so matches with equal dates keep the order the repository returned.
     */
    override suspend fun execute(params: Params) =
        matchRepository.getMatches(
            sortType = SortDirection.ASCENDING,
            tournamentId = params.tournament,
            tourId = params.tourId
        ).sortedWith(MatchComparator())
}
