/*
 * Fetches the popular search queries from the repository and passes the same list to
 * StorePopularQueriesUseCase before returning it.
 */
package com.zentafen.club.domain.usecase.search

import com.zentafen.club.domain.repository.SearchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import nskobfuscated.params.NoParams

class GetPopularQueriesUseCase(
    private val searchRepository: SearchRepository,
    private val storePopularQueriesUseCase: StorePopularQueriesUseCase,
) : UseCaseUnary<NoParams, List<String>>() {

    override suspend fun execute(parameters: NoParams): List<String> {
        return searchRepository.getPopularQueries().apply {
            // Inside apply, this is the fetched list; if storing throws, nothing is returned.
            storePopularQueriesUseCase.execute(StorePopularQueriesUseCase.Params(queries = this))
        }
    }
}
