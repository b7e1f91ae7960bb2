/*
 * Builds a paged stream of tournament results for an optional tournament and drops every item
 * whose results list holds a leadership table entry. execute asks the repository for its flow,
 * then wraps it in a hand-written Flow that re-emits each upstream PagingData after filtering.
 */
package com.zentafen.club.domain.usecase.feed

import androidx.paging.PagingData
import androidx.paging.filter
import com.zentafen.club.data.model.ResultCompilation
import com.zentafen.club.data.model.TournamentResults
import com.zentafen.club.domain.repository.ResultsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.usecase.UseCaseFlow

/**
 * Use case for getting tournament results matches.
 * Uses ResultsRepository for results-specific matches.
 */
class GetTournamentResultsUseCase(
    private val resultsRepository: ResultsRepository
) : UseCaseFlow<GetTournamentResultsUseCase.Params, TournamentResults>() {

    data class Params(
        val tournamentId: Int? = null
    )

    /**
     * Returns a Flow that emits filtered TournamentResults.
     * Uses PagingData.filter to drop results that contain a LeadershipTable.
     */
    override fun execute(params: Params): Flow<PagingData<TournamentResults>> {
        val tournamentResults = resultsRepository.getResultsFlow(params.tournamentId)

        /**
         * Each call to collect collects the repository flow again, so every collector gets its own
         * upstream subscription.
         */
        return object : Flow<PagingData<TournamentResults>> {
            override suspend fun collect(collector: FlowCollector<PagingData<TournamentResults>>) {
                // An item is kept only when it has no LeadershipTable entry, so an item with an
                // empty results list passes through.
                tournamentResults.collect { pagingData ->
                    collector.emit(pagingData.filter { results ->
                        results.results
                            .filterIsInstance<ResultCompilation.LeadershipTable>().isEmpty()
                    })
                }
            }
        }
    }
}
