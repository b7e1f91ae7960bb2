/*
 * Serves search results, result types, popular queries and search history by combining the API
 * service, the database and preferences storage. Paging reuses the one-shot search:
 * pageSearchResults hands this repository to a paging source that calls back into it. Popular
 * queries are fetched from the API and stored in a separate step. Reading them observes the
 * database instead.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.db.DatabaseStorage
import kotlinx.coroutines.flow.filterNotNull
import com.zentafen.club.data.model.SearchResult
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.data.remote.model.ApiSearchType
import com.zentafen.club.presentation.search.result.SearchResultPagingSource
import nskobfuscated.api.ApiService
import nskobfuscated.converter.toApiSearchSort
import nskobfuscated.converter.toApiSearchType
import nskobfuscated.mapper.PopularQueriesMapper
import nskobfuscated.mapper.SearchResultMapper
import nskobfuscated.paging.createPager
import nskobfuscated.storage.PreferencesStorage
import nskobfuscated.search.toSearchTypes
import kotlinx.coroutines.flow.map

class SearchRepository(
    private val api: ApiService,
    private val preferencesStorage: PreferencesStorage,
    private val databaseStorage: DatabaseStorage,
    private val searchResultMapper: SearchResultMapper,
    private val popularQueriesMapper: PopularQueriesMapper,
    private val userRepository: UserRepository,
) {

    suspend fun search(
        query: String,
        type: SearchType,
        sort: SearchSort,
        limit: Int,
        offset: Int,
    ): SearchResult {
        // Every call passes all ApiSearchType values along with the chosen type. The response's
        // result is then mapped to the domain model.
        return api.search(
            query,
            type.toApiSearchType(),
            sort.toApiSearchSort(),
            limit,
            offset,
            ApiSearchType.values(),
        ).result
            .let(searchResultMapper::toModel)
    }

    /**
     * Each call builds a new pager and paging source, so flows from separate calls page
     * independently.
     */
    fun pageSearchResults(
        query: String,
        searchType: SearchType,
        searchSort: SearchSort,
    ) = createPager(
        SearchResultPagingSource(
            repository = this,
            userRepository = userRepository,
            query = query,
            type = searchType,
            sort = searchSort,
        )
    ).flow

    suspend fun getAvailableTypes(query: String): List<SearchType> {
        // Asks for a single relevance-sorted item of type ALL and turns the returned items into
        // the list of search types.
        return search(
            query = query,
            type = SearchType.ALL,
            sort = SearchSort.RELEVANCE,
            limit = 1,
            offset = 0,
        ).items.toSearchTypes()
    }

    /**
     * Null emissions from the database are dropped, so collectors only see stored entries
     * converted to strings.
     */
    fun getStoredPopularQueries() = databaseStorage.observePopularQueries()
        .filterNotNull()
        .map { it.let(popularQueriesMapper::toStrings) }

    /**
     * Returns the API result without storing it. Persisting it is left to storePopularQueries.
     */
    suspend fun getPopularQueries() = api.getPopularQueries().result

    suspend fun storePopularQueries(queries: List<String>) {
        databaseStorage.insertPopularQuery(
            queries.let(popularQueriesMapper::toEntity)
        )
    }

    fun getSearchHistory() = preferencesStorage.getSearchHistory()

    fun saveSearchHistory(searchHistory: List<String>) {
        preferencesStorage.saveSearchHistory(searchHistory)
    }
}
