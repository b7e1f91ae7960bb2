/*
 * Builds a paged broadcast list for a date and picks the value returned as hasPostBlock. For today
 * the list can start from the current minute. With needCheckPostPpv set, a first page is fetched
 * up front and compared with the day's first broadcast before the paged flow is built. In every
 * other case the paged flow is requested straight from the repository.
 */
package com.zentafen.club.domain.usecase.broadcasts

import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.remote.params.DateTimeParams
import com.zentafen.club.domain.repository.BroadcastsRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class GetBroadcastListWrapperUseCase(
    private val repository: BroadcastsRepository
) : UseCaseUnary<GetBroadcastListWrapperUseCase.Params, GetBroadcastListWrapperUseCase.Result>() {

    /**
     * hasPostBlock takes one of three values: null, false, or the caller's needPostPpv, as set by
     * execute and getDataAfterCheck.
     */
    data class Result(
        val pagedListFlow: kotlinx.coroutines.flow.Flow<androidx.paging.PagingData<ListPpv>>,
        val hasPostBlock: Boolean?
    )

    data class Params(
        val date: LocalDate?,
        val tournamentId: Int? = null,
        val needCheckPostPpv: Boolean = false,
        val needPostPpv: Boolean
    )

    override suspend fun execute(params: Params): Result {
        /**
         * Seconds and smaller units are dropped, so calls made within the same minute send the
         * same order bound.
         */
        val finishDate = LocalDateTime.now()
            ?.truncatedTo(ChronoUnit.MINUTES)
            ?.let { DateTimeParams(it) }
        /**
         * A null date never equals today, so it takes the non-today paths, where needPostPpv below
         * is always null.
         */
        val dateIsToday = params.date == LocalDate.now()

        // false - должны показываться и прошедшие
        // null - показываются все
        val needPostPpv = dateIsToday.takeIf { it }?.let { params.needPostPpv }

        /**
         * The check path runs only for today with needCheckPostPpv set. In the direct path the
         * order bound is sent only for today with needPostPpv false. For example, today with
         * needPostPpv true gives order null and hasPostBlock true.
         */
        return when {
            params.needCheckPostPpv && dateIsToday -> getDataAfterCheck(params, finishDate)
            else -> {
                val pagedListFlow = repository.getBroadcastListPaged(
                    date = params.date,
                    hours = null,
                    order = finishDate.takeIf { !params.needPostPpv && dateIsToday },
                    tournamentId = params.tournamentId
                )
                return Result(pagedListFlow, needPostPpv)
            }
        }
    }

    // Compares the first broadcast of the day with the first one after finishDate
    // to find out whether already started broadcasts exist.
    private suspend fun getDataAfterCheck(
        params: Params,
        finishDate: DateTimeParams?
    ): Result {
        val initialList = repository.getBroadcastList(
            date = params.date,
            page = 0,
            limit = 15,
            order = finishDate,
            tournamentId = params.tournamentId
        )
        // If nothing is found from now on, the list is requested without an order bound and
        // hasPostBlock is null.
        if (initialList.isEmpty()) {
            val needPostPpv = null
            return Result(
                pagedListFlow = repository.getBroadcastListPaged(
                    date = params.date,
                    hours = null,
                    order = null,
                    tournamentId = params.tournamentId
                ),
                hasPostBlock = needPostPpv
            )
        } else {
            val theFirstInList = repository.getBroadcastList(
                date = params.date,
                page = 0,
                limit = 1,
                tournamentId = params.tournamentId
            ).firstOrNull()

            val firstInList = initialList.firstOrNull()
            // For example, a day's first id of 5 and a first-after-now id of 9 give false, while
            // equal ids, or no first broadcast, give null.
            val needPostPpv = theFirstInList?.takeIf { it.id != firstInList?.id }?.let { false }
            // The first page fetched above is passed as broadcasts, together with the same order
            // bound.
            return Result(
                pagedListFlow = repository.getBroadcastListPaged(
                    date = params.date,
                    hours = null,
                    order = finishDate,
                    broadcasts = initialList,
                    tournamentId = params.tournamentId
                ),
                hasPostBlock = needPostPpv
            )
        }
    }
}
