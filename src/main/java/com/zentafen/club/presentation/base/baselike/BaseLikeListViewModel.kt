/*
 * Drives article likes for list screens. When the user is signed in, setArticleLike sends the like
 * through setArticleLikeUseCase and publishes Loading, Success or Error into likeState. When the
 * user is signed out, it stores the like locally and signals likeSetCompleted instead. Later,
 * checkStoredLikeData picks up that stored like: it replays it through setArticleLike if the user
 * is now signed in and removes it otherwise, then fires storedLikeChecked. Failures in both paths
 * are logged and tracked as an ErrorEvent rather than thrown.
 */
package com.zentafen.club.presentation.base.baselike

import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.auth.IsSignedInUseCase
import kotlinx.coroutines.launch
import nskobfuscated.extensions.asLiveData
import androidx.lifecycle.viewModelScope
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams

abstract class BaseLikeListViewModel(
    private val analyticsManager: AnalyticsManager,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase
) : BaseViewModel(analyticsManager) {

    private val _likeState = MutableLiveDataStore<Resource<ArticleLikes>>()
    val likeState = _likeState.asLiveData()

    private val _storedLikeChecked = MutableLiveDataStore<Unit>()
    val storedLikeChecked = _storedLikeChecked.asLiveData()

    private val _likeSetCompleted = MutableLiveDataStore<Unit>()
    val likeSetCompleted = _likeSetCompleted.asLiveData()

    fun checkStoredLikeData() = viewModelScope.launch {
        runCatching {
            val likeData = getLikeDataUseCase.execute(
                GetLikeDataUseCase.Params(LikeOperationType.ARTICLE)
            ).likeData
            // A missing stored like means nothing is replayed. The sign-in check is repeated here,
            // so a like saved while signed out is sent only after the user signs in and is
            // discarded otherwise.
            likeData?.apply {
                if (isSignedInUseCase.execute(NoParams)) {
                    setArticleLike(sourceId, isLiked)
                } else {
                    removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
                }
            }
        }.onFailure {
            Logger.error(it)
            analyticsManager.trackEvent(ErrorEvent(it.message))
        }

        // This is posted outside runCatching, so the screen is notified even when reading,
        // replaying or removing the stored like failed.
        _storedLikeChecked.postValue(Unit)
    }

    fun setArticleLike(articleId: String, like: Boolean) = viewModelScope.launch {
        runCatching {
            if (isSignedInUseCase.execute(NoParams)) {
                _likeState.launchLoadData(
                    setArticleLikeUseCase.executeFlow(
                        params = SetArticleLikeUseCase.Params(
                            articleId,
                            if (like) LikeType.DISLIKE else LikeType.LIKE
                        ),
                        payload = ArticleLikes(articleId, like, null, null)
                    )
                )
            } else {
                storeLikeDataUseCase.execute(
                    StoreLikeDataUseCase.Params(
                        LikeOperationType.ARTICLE,
                        LikeData(articleId, like)
                    )
                )
                // This signals the screen as soon as the like is stored, because a signed-out user
                // gets no network result on likeState.
                _likeSetCompleted.setValue(Unit)
            }
        }.onFailure {
            Logger.error(it)
            analyticsManager.trackEvent(ErrorEvent(it.message))
        }
    }
}
