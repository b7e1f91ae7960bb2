/*
 * Serves the feed by reusing ArticleRepository's paged flow, wrapping each news item as
 * Feed.Article, and calls ApiService directly for a single article, a like and a share. getArticle
 * maps the API article onto the app's Article, filling gaps with defaults.
 */
package com.zentafen.club.domain.repository

import androidx.paging.PagingData
import com.zentafen.club.data.model.Article
import com.zentafen.club.data.model.Feed
import com.zentafen.club.data.model.LikesData
import com.zentafen.club.data.model.ListAuthor
import com.zentafen.club.data.remote.params.LikeType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.paging.map
import nskobfuscated.api.ApiService
import nskobfuscated.request.LikeRequest

/** The user's feed (the news, newest first) and the articles: reading, likes, shares. */
class FeedRepository(
    private val apiService: ApiService,
    private val articleRepository: ArticleRepository,
) {
    /**
     * The outer map is Flow's, over each PagingData; the inner one is paging's, over the items of
     * that page.
     */
    fun getFeed(): Flow<PagingData<Feed>> =
        articleRepository.getArticlesFlow(null, null, null, null, null, null, null)
            .map { page -> page.map { news -> Feed.Article(news) } }

    suspend fun getArticle(articleId: String): Article {
        // A null result throws IllegalStateException with the message no article.
        val article = checkNotNull(apiService.getArticle(articleId).result) { "no article" }
        // Missing counts and liked state become 0, missing image and content empty text; authors
        // stays null when absent.
        return Article(
            id = article.id,
            publishDate = article.publishDate,
            userLiked = article.userLiked ?: 0,
            category = article.category,
            title = article.title,
            type = article.type,
            image = article.image.orEmpty(),
            likes = article.likes ?: 0,
            comments = article.comments ?: 0,
            shares = article.shares ?: 0,
            originalId = article.originalId,
            authors = article.authors?.map { ListAuthor(it.id, it.name, it.image) },
            video = article.video,
            content = article.content.orEmpty(),
            link = article.link,
        )
    }

    suspend fun setLike(articleId: String, type: LikeType): LikesData =
        LikesData(apiService.setArticleLike(articleId, LikeRequest(type)).result.likes ?: 0)

    suspend fun shareArticle(articleId: String) {
        // The answer is dropped; only an exception from the call reaches the caller.
        apiService.shareArticle(articleId)
    }
}
