/*
 * Emits the repository's match dates once for a window around middleDate, passing the team ids
 * along (empty by default).
 */
package nskobfuscated.matches

import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The days that have matches, RANGE days either side of the middle date (the calendar ribbon's days). */
class GetMatchDatesUseCase(
    private val matchRepository: MatchRepository
) : UseCaseStream<GetMatchDatesUseCase.Params, List<LocalDate>>() {
    data class Params(val middleDate: LocalDate, val teamIds: List<Int> = emptyList())

    override fun createFlow(params: Params): Flow<List<LocalDate>> = flow {
        /**
         * The window starts RANGE days before middleDate and ends RANGE days after it. For a
         * middle day of the 15th, that is the 1st to the 29th.
         */
        emit(
            matchRepository.getMatchDates(
                date = params.middleDate.minusDays(RANGE.toLong()),
                range = RANGE,
                teamIds = params.teamIds,
                endDate = params.middleDate.plusDays(RANGE.toLong()),
            )
        )
    }

    companion object {
        const val RANGE = 14
    }
}
