/*
 * Serves tournament results in two ways: as one page fetched from ApiService and mapped with
 * ResultsMapper, or as a Flow of PagingData built on ResultsPagingSource.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.TournamentResults
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import nskobfuscated.api.ApiService
import nskobfuscated.mapper.ResultsMapper
import nskobfuscated.paging.createPager
import nskobfuscated.results.ResultsPagingSource

class ResultsRepository(
    private val api: ApiService,
    private val mapper: ResultsMapper
) {
    suspend fun getResults(
        limit: Int,
        offset: Int,
        tournamentId: Int?,
        tourId: String? = null,
        disciplineId: String? = null
    ): List<TournamentResults> {
        // The arguments are passed by position, so they must follow ApiService's parameter order.
        return api.getResults(
            limit, offset, tournamentId, tourId, disciplineId
        ).result.map { mapper.map(it) }
    }

    /**
     * A new ResultsPagingSource gets this repository and the tournament filter on every call. Only
     * tournamentId is passed on this path.
     */
    fun getResultsFlow(tournamentId: Int?): Flow<PagingData<TournamentResults>> {
        return createPager(ResultsPagingSource(this, tournamentId)).flow
    }
}
