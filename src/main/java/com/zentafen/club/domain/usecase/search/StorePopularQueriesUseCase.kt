/*
 * Hands a list of popular search query strings, unchanged, to the search repository through the
 * shared suspend use-case contract, and returns nothing.
 */
package com.zentafen.club.domain.usecase.search

import com.zentafen.club.domain.repository.SearchRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class StorePopularQueriesUseCase(
    private val searchRepository: SearchRepository
) : UseCaseUnary<StorePopularQueriesUseCase.Params, Unit>() {

    data class Params(
        val queries: List<String>
    )

    override suspend fun execute(params: Params) {
        searchRepository.storePopularQueries(params.queries)
    }

}
