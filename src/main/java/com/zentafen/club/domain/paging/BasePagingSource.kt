package com.zentafen.club.domain.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

abstract class BasePagingSource<T : Any>(
    private val items: List<T>? = null,
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // Keys are item offsets and a null key means the first page at offset 0. A prepend key is
        // the offset of the first loaded item, so the page before it ends there.
        val key = params.key ?: 0
        val position = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key

        return try {
            val size = if (params is LoadParams.Prepend) key - position else params.loadSize

            // The initial list, if given, serves as the first page
            val response = (items?.takeIf { position == 0 } ?: loadPage(position, size))

            LoadResult.Page(
                response,
                prevKey = if (position == 0) null else position,
                nextKey = if (response.size >= size) position + response.size else null,
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? {
        return state
            .anchorPosition
            ?.let { anchorPosition ->
                val anchorPage = state.closestPageToPosition(anchorPosition)
                // This gives the offset of the anchor page, taken from its nextKey and size,
                // and null when nextKey is missing.
                anchorPage?.nextKey?.let { nextKey -> nextKey - anchorPage.data.size }
            }
    }

    /**
     * Must return at most limit items starting at offset; fewer than limit is read as the end.
     */
    abstract suspend fun loadPage(offset: Int, limit: Int): List<T>
}
