package nskobfuscated.broadcastdates

import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import java.time.LocalDate

/** The days that have broadcasts, asked from [Params.date] (today if none) and of the filters [Params.types] names (the olympiad's: its tournament). */
class BroadcastDatesUseCase(
    private val repository: BroadcastsRepository,
) : UseCaseUnary<BroadcastDatesUseCase.Params, List<LocalDate>>() {

    data class Params(val date: LocalDate?, val types: List<Int>)

    override suspend fun execute(params: Params): List<LocalDate> =
        repository.getBroadcastDates(params.date ?: LocalDate.now(), 0, params.types)
}
