/*
 * Supplies news articles either as a paged Flow or as a single page, and also fetches the news
 * categories. getArticlesFlow puts the filters and this repository into a new ArticlePagingSource,
 * and createPager wraps it. getArticlesList turns the domain filters into API values, adds the
 * current language, and maps each returned item's news to a NewsListItem.
 */
package com.zentafen.club.domain.repository

import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.NewsType
import nskobfuscated.api.ApiService
import nskobfuscated.extensions.toInt
import nskobfuscated.mapper.NewsMapper
import androidx.paging.PagingData
import nskobfuscated.news.ArticlePagingSource
import nskobfuscated.paging.createPager
import nskobfuscated.repository.AppInfoRepository
import kotlinx.coroutines.flow.Flow

class ArticleRepository(
    private val apiService: ApiService,
    private val appInfoRepository: AppInfoRepository,
    private val newsMapper: NewsMapper
) {

    fun getArticlesFlow(
        tournaments: List<Int>?,
        categories: List<String>?,
        type: NewsType?,
        favorites: Boolean?,
        teams: List<Int>?,
        players: List<String>?,
        types: List<NewsType>?,
    ): Flow<PagingData<NewsListItem>> {
        val source = ArticlePagingSource(
            repository = this,
            tournamentIds = tournaments,
            categorySlugs = categories,
            newsType = type,
            favorites = favorites,
            teamIds = teams,
            playerIds = players,
            categoryTypes = types
        )

        // Every call builds a new source and pager, so each returned flow pages on its own.
        return createPager(source).flow
    }

    suspend fun getArticlesList(
        limit: Int,
        offset: Int,
        tournaments: List<Int>?,
        categories: List<String>?,
        type: NewsType?,
        favorites: Boolean?,
        teams: List<Int>?,
        players: List<String>?,
        types: List<NewsType>?
    ): List<NewsListItem> {

        // The language is read again for every page request and sent as locale.
        val preferredLanguage = appInfoRepository.getLanguage()

        val apiType = type?.let { newsMapper.mapNewsType(it) }
        // Only non-null filters are converted. For example, favorites true becomes the text of
        // whatever number toInt gives for true, while null stays null.
        val apiFavorites = favorites?.let { it.toInt().toString() }
        val apiCategoryTypes = types?.map { newsMapper.mapNewsType(it) }

        // limit is sent as pageSize and offset as page, so offset is passed through unchanged as a
        // page value.
        val response = apiService.getNewsList(
            pageSize = limit,
            page = offset,
            locale = preferredLanguage,
            tournaments = tournaments,
            categories = categories,
            type = apiType,
            favorites = apiFavorites,
            teamIds = teams,
            playerIds = players,
            categoryTypes = apiCategoryTypes
        )

        // Each result item's wrapper is dropped and only its news field is mapped, in response
        // order.
        return response.result.map {
            newsMapper.mapNewsListItem(it.news)
        }
    }

    suspend fun getArticleCategory(): List<NewsCategory> {
        // Unlike the article list, categories are requested without a locale.
        val response = apiService.getNewsCategories()
        return response.result.map {
            newsMapper.mapCategory(it)
        }
    }
}
