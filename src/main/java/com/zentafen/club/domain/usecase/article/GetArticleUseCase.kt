/*
 * Loads one article by id from the feed repository and returns it unchanged. Only when the
 * article's type is TEXT does it first record an open-article analytics event, so other types
 * return without any event.
 */
package com.zentafen.club.domain.usecase.article

import com.zentafen.club.data.model.Article
import com.zentafen.club.data.model.NewsTypeResponse
import com.zentafen.club.data.model.analytics.events.OpenArticleEvent
import com.zentafen.club.domain.repository.FeedRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager

class GetArticleUseCase(
    private val feedRepository: FeedRepository,
    private val analyticsManager: AnalyticsManager
) : UseCaseUnary<GetArticleUseCase.Params, Article>() {

    override suspend fun execute(params: Params): Article {
        val article = feedRepository.getArticle(params.articleId)
        if (article.type == NewsTypeResponse.TEXT) {
            // The event is keyed by the article's originalId, which may differ from the articleId
            // used for the lookup.
            analyticsManager.trackEvent(OpenArticleEvent(article.originalId))
        }
        return article
    }

    data class Params(val articleId: String)
}
