/*
 * Sends a like or unlike for an article through the feed repository and turns the outcome into an
 * ArticleLikes value; execute catches every Throwable instead of letting it out. On success the
 * result holds the requested like state and the count returned by setLike, and the
 * remove-like-data use case then runs for the ARTICLE operation type. On failure the error is
 * logged, reported as an analytics event and mapped into the result's message. ArticleLikes is
 * Parcelable and supports progress copies.
 */
package com.zentafen.club.domain.usecase.article

import android.os.Parcel
import android.os.Parcelable
import com.zentafen.club.data.model.LikesData
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.repository.FeedRepository
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import kotlinx.parcelize.Parcelize
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.logging.Logger
import nskobfuscated.state.ProgressUpdatable

class SetArticleLikeUseCase(
    private val feedRepository: FeedRepository,
    private val analyticsManager: AnalyticsManager,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase
) : UseCaseUnary<SetArticleLikeUseCase.Params, SetArticleLikeUseCase.ArticleLikes>() {


    override suspend fun execute(params: Params): ArticleLikes {
        return try {
            val likesData = feedRepository.setLike(params.articleId, params.type)
            val articleLikes = ArticleLikes(
                params.articleId,
                params.type == LikeType.LIKE,
                likesData.likes,
            )
            // This runs only after setLike has returned, so if it throws, the catch below reports
            // a failure even though the like was already sent.
            removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
            articleLikes
        } catch (e: Throwable) {
            Logger.error(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
            // On failure, report the previous like state together with the mapped error message
            val errorArticleLikes = ArticleLikes(
                params.articleId,
                params.type != LikeType.LIKE,
                null,
                errorMessage = ErrorMapper.map(e).message
            )
            errorArticleLikes
        }
    }

    @Parcelize
    data class ArticleLikes(
        val articleId: String,
        val userLiked: Boolean = false,
        val likes: Int?,
        val errorMessage: String? = null,
        override val progress: Boolean = false,
    ) : Parcelable, ProgressUpdatable<ArticleLikes> {

        /**
         * copy keeps articleId, userLiked, likes and errorMessage as they are and changes only the
         * progress flag.
         */
        override fun withProgress(inProgress: Boolean): ArticleLikes {
            return copy(progress = inProgress)
        }
    }

    data class Params(
        val articleId: String,
        val type: LikeType
    )

    companion object
}
