/*
 * Supplies pages to BasePagingSource by asking ArticleRepository for up to limit items after
 * offset. The filters are fixed at construction, and any null filter is passed on as null.
 */
package nskobfuscated.news

import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.NewsType
import com.zentafen.club.domain.paging.BasePagingSource
import com.zentafen.club.domain.repository.ArticleRepository

/** The news list with its filters, page by page. */
class ArticlePagingSource(
    private val repository: ArticleRepository,
    private val tournamentIds: List<Int>?,
    private val categorySlugs: List<String>?,
    private val newsType: NewsType?,
    private val favorites: Boolean?,
    private val teamIds: List<Int>?,
    private val playerIds: List<String>?,
    private val categoryTypes: List<NewsType>?,
) : BasePagingSource<NewsListItem>() {
    /**
     * The repository takes limit before offset, the reverse of this method's parameters, so the
     * order of the arguments here matters.
     */
    override suspend fun loadPage(offset: Int, limit: Int): List<NewsListItem> = repository.getArticlesList(
        limit, offset, tournamentIds, categorySlugs, newsType, favorites, teamIds, playerIds, categoryTypes,
    )
}
