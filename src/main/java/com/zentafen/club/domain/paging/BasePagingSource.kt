package com.zentafen.club.domain.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

abstract class BasePagingSource<T : Any>(
    private val items: List<T>? = null,
) : PagingSource<Int, T>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // Keys are item offsets and a null key means the first page at offset 0.
        val position = params.key ?: 0

        return try {
            val size = params.loadSize

            // The initial list, if given, serves as the first page
            val response = (items?.takeIf { position == 0 } ?: loadPage(position, size))

            LoadResult.Page(
                response,
                prevKey = if (position == 0) null else position - 1,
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
                // This gives prevKey minus nextKey, which is negative for pages that have both
                // keys, and null when either key is missing.
                anchorPage?.prevKey?.let { prevKey -> anchorPage.nextKey?.let { prevKey - it } }
            }
    }

    /**
     * Must return at most limit items starting at offset; fewer than limit is read as the end.
     */
    abstract suspend fun loadPage(offset: Int, limit: Int): List<T>
}
