/*
 * Loads search results for Paging by offset. Each load asks the repository for loadSize items from
 * the key's offset and gives the next offset as the next key. Paging only moves forward, and any
 * exception becomes LoadResult.Error, which the adapter's retry can repeat.
 */
package com.zentafen.club.presentation.search.result

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zentafen.club.data.model.SearchResult
import com.zentafen.club.data.model.SearchSort
import com.zentafen.club.data.model.SearchType
import com.zentafen.club.domain.repository.SearchRepository
import com.zentafen.club.domain.repository.UserRepository

/** The found items of a search, page by page: the key is the offset; a page that finds nothing is the last. */
class SearchResultPagingSource(
    private val repository: SearchRepository,
    private val userRepository: UserRepository,
    private val query: String,
    private val type: SearchType,
    private val sort: SearchSort,
) : PagingSource<Int, SearchResult.Item>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchResult.Item> = try {
        // The first load has no key and starts at 0. With loadSize 20 at offset 40, the next key
        // is 60, so a larger first load still lines up.
        val offset = params.key ?: 0
        val items = repository.search(query, type, sort, params.loadSize, offset).items
        // Only an empty page ends the list, so a short final page is followed by one more request
        // that returns nothing.
        LoadResult.Page(items, prevKey = null, nextKey = if (items.isEmpty()) null else offset + params.loadSize)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    /**
     * Returning null makes a refresh start again from offset 0, not near the visible items.
     */
    override fun getRefreshKey(state: PagingState<Int, SearchResult.Item>): Int? = null
}
