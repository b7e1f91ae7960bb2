/*
 * Loads one author's articles page by page for BasePagingSource, keyed by the author id.
 */
package nskobfuscated.source

import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.AuthorRepository

/** An author's articles, page by page. */
class AuthorArticlesPagingSource(
    private val repository: AuthorRepository,
    private val authorId: String,
) : BasePagingSource<NewsListItem>() {
    /**
     * The repository takes the id first, then limit, then offset.
     */
    override suspend fun loadPage(offset: Int, limit: Int): List<NewsListItem> =
        repository.getAuthorArticles(authorId, limit, offset)
}
