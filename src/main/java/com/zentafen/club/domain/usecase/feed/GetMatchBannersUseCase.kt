package com.zentafen.club.domain.usecase.feed

import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.remote.params.MatchSortParam
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import java.time.LocalDate

/**
 * Loads the banner matches for a date, sorted by position.
 * Domain layer use case backed by MatchRepository.
 */
class GetMatchBannersUseCase(
    private val matchRepository: MatchRepository
) : UseCaseUnary<GetMatchBannersUseCase.Params, MatchBannersWrapper>() {

    data class Params(
        val date: LocalDate,
        val position: Int,
        val limit: Int = 10,
        val sportId: Int? = null
    )

    override suspend fun execute(params: Params): MatchBannersWrapper {
        /**
         * Offset is fixed at zero, so only the first limit banners, ten by default, are ever
         * loaded. Repeated calls never page further.
         */
        val data = matchRepository.getMatchBanners(
            limit = params.limit,
            offset = 0, // Always start from 0 for banners
            sort = MatchSortParam.POSITION, // Use POSITION sorting
            matchDate = params.date,
            sportId = params.sportId
        )

        /**
         * The requested date is echoed back as confirmedDate, and position comes from params
         * rather than from the loaded data.
         */
        return MatchBannersWrapper(
            position = params.position,
            list = data,
            date = params.date
        )
    }

    companion object
}
