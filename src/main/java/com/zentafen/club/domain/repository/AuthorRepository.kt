/*
 * Loads an author's profile and articles from ApiService, converting responses with AuthorMapper
 * and NewsMapper. For paging, it passes this repository and the author id to
 * AuthorArticlesPagingSource and returns the pager's Flow of pages.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.Author
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import com.zentafen.club.data.model.NewsListItem
import nskobfuscated.mapper.AuthorMapper
import nskobfuscated.mapper.NewsMapper
import nskobfuscated.api.ApiService
import nskobfuscated.source.AuthorArticlesPagingSource
import nskobfuscated.paging.createPager

class AuthorRepository(
    private val apiService: ApiService,
    private val authorMapper: AuthorMapper,
    private val newsMapper: NewsMapper
) {
    suspend fun getAuthor(authorId: String): Author {
        return authorMapper.map(apiService.getAuthor(authorId = authorId).result)
    }

    /**
     * limit and offset go to the API unchanged. Each returned item is mapped one by one, so the
     * list keeps the server's order.
     */
    suspend fun getAuthorArticles(authorId: String, limit: Int, offset: Int): List<NewsListItem> {
        return apiService.getAuthorArticles(authorId = authorId, limit = limit, offset = offset)
            .result.map {
            newsMapper.map(it)
        }
    }

    fun getAuthorArticlesPaged(authorId: String): Flow<PagingData<NewsListItem>> {
        // Pager with the default page size; a() exposes its data stream
        return createPager(AuthorArticlesPagingSource(this, authorId)).flow
    }
}
