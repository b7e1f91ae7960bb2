/*
 * Turns the repository's paged article stream into paged video-list items. execute passes every
 * filter in Params unchanged to getArticlesFlow, then maps each emitted PagingData so that every
 * article is wrapped as VideoListItem.News.
 */
package com.zentafen.club.domain.usecase.videotab

import androidx.paging.PagingData
import androidx.paging.map
import com.zentafen.club.data.model.NewsType
import com.zentafen.club.domain.repository.ArticleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.model.VideoListItem
import nskobfuscated.usecase.UseCaseFlow

class GetVideoListUseCase(private val articleRepository: ArticleRepository) :
    UseCaseFlow<GetVideoListUseCase.Params, VideoListItem>() {

    /**
     * The outer map converts each PagingData emission, and the inner paging map wraps items one by
     * one, so no filtering or reordering happens here.
     */
    override fun execute(params: Params): Flow<PagingData<VideoListItem>> {
        return articleRepository.getArticlesFlow(
            tournaments = params.tournaments,
            categories = params.categories,
            type = params.type,
            favorites = params.favorites,
            teams = params.teams,
            players = params.players,
            types = params.types
        ).map { pagingData ->
            pagingData.map { article -> VideoListItem.News(article) }
        }
    }

    /**
     * Every filter defaults to null, so Params() passes nulls throughout, and getArticlesFlow
     * decides what a null filter means.
     */
    data class Params(
        val tournaments: List<Int>? = null,
        val categories: List<String>? = null,
        val type: NewsType? = null,
        val favorites: Boolean? = null,
        val teams: List<Int>? = null,
        val players: List<String>? = null,
        val types: List<NewsType>? = null
    )
}
