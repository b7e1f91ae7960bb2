/*
 * Wraps SearchRepository calls as unary use cases for the search screen: the available result
 * tabs, and the query history. The history is stored as a whole list, which each change reads,
 * edits and saves back. Each unary case also offers observe, which returns executeFlow's Resource
 * flow for the same params, while popular queries come as a stream.
 */
package nskobfuscated.search

import com.zentafen.club.data.model.SearchType
import com.zentafen.club.domain.repository.SearchRepository
import com.zentafen.club.domain.usecase.base.UseCaseStream
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import kotlinx.coroutines.flow.Flow
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource

/** The result tabs of a query: the types of what it finds. */
class GetSearchTabsUseCase(private val searchRepository: SearchRepository) :
    UseCaseUnary<GetSearchTabsUseCase.Params, List<SearchType>>() {
    data class Params(val query: String)

    override suspend fun execute(params: Params): List<SearchType> = searchRepository.getAvailableTypes(params.query)

    fun observe(params: Params): Flow<Resource<List<SearchType>>> = executeFlow(params)
}

/** The queries searched before, the latest first. */
class GetSearchHistoryUseCase(private val searchRepository: SearchRepository) : UseCaseUnary<NoParams, List<String>>() {
    override suspend fun execute(params: NoParams): List<String> = searchRepository.getSearchHistory()

    fun observe(params: NoParams): Flow<Resource<List<String>>> = executeFlow(params)
}

/** Puts the query first in the history, once. */
class AddSearchHistoryItemUseCase(private val searchRepository: SearchRepository) :
    UseCaseUnary<AddSearchHistoryItemUseCase.Params, Unit>() {
    data class Params(val query: String)

    /**
     * Reads the history, removes the first earlier copy of the query, then prepends the query and
     * saves. For example, ["b","a"] plus "a" becomes ["a","b"].
     */
    override suspend fun execute(params: Params) =
        searchRepository.saveSearchHistory(listOf(params.query) + searchRepository.getSearchHistory().minus(params.query))

    fun observe(params: Params): Flow<Resource<Unit>> = executeFlow(params)
}

/** Takes the query out of the history; gives the query. */
class RemoveSearchHistoryItemUseCase(private val searchRepository: SearchRepository) :
    UseCaseUnary<RemoveSearchHistoryItemUseCase.Params, String>() {
    data class Params(val query: String)

    override suspend fun execute(params: Params): String {
        /**
         * List.minus drops only the first matching entry, and a query that is absent saves the
         * history unchanged.
         */
        searchRepository.saveSearchHistory(searchRepository.getSearchHistory().minus(params.query))
        return params.query
    }

    fun observe(params: Params): Flow<Resource<String>> = executeFlow(params)
}

class ClearSearchHistoryUseCase(private val searchRepository: SearchRepository) : UseCaseUnary<NoParams, Unit>() {
    /**
     * Saves an empty list in place of the stored history.
     */
    override suspend fun execute(params: NoParams) = searchRepository.saveSearchHistory(emptyList())

    fun observe(params: NoParams): Flow<Resource<Unit>> = executeFlow(params)
}

/** The popular queries kept on the device, again at each change. */
class GetStoredPopularQueriesUseCase(private val searchRepository: SearchRepository) :
    UseCaseStream<NoParams, List<String>>() {
    /**
     * The repository's flow is returned as it is, without a Resource wrapper.
     */
    override fun createFlow(params: NoParams): Flow<List<String>> = searchRepository.getStoredPopularQueries()
}
