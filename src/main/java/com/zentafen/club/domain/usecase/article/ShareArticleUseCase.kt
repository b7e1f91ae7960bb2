/*
 * Passes the given article id to the feed repository's share call. execute adds no analytics and
 * no error handling of its own.
 */
package com.zentafen.club.domain.usecase.article

import com.zentafen.club.domain.repository.FeedRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary

class ShareArticleUseCase(
    private val feedRepository: FeedRepository
): UseCaseUnary<ShareArticleUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        feedRepository.shareArticle(params.articleId)
    }

    data class Params(val articleId: String)
}
