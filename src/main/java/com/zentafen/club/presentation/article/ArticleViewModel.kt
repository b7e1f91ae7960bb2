/*
 * Backs an article screen. It loads an article, and a video looked up by media id, into LiveData
 * as Resource states, sends likes and shares through use cases, and routes navigation through
 * BaseViewModel's navigate. Likes take one of two paths: a signed-in user's like is sent at once,
 * while a signed-out user's like is stored and the user is sent to sign in. After that,
 * checkStoredLikeData replays the stored like or discards it. The isChangingConfig flag, set
 * through setChangingConfigurations, makes both load calls skip work during a configuration
 * change.
 */
package com.zentafen.club.presentation.article

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.Article
import com.zentafen.club.data.model.CheckedVideo
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.usecase.article.GetArticleUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase.ArticleLikes
import com.zentafen.club.domain.usecase.article.ShareArticleUseCase
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.destinations.ArticleDestinations
import nskobfuscated.extensions.asLiveData
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.livedata.PropertyDelegate
import nskobfuscated.state.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams
import nskobfuscated.video.GetVideoFromMediaIdUseCase
import timber.log.Timber

/**
 * The analyticsManager is handed to BaseViewModel and is also used here to track an ErrorEvent for
 * each caught failure.
 */
class ArticleViewModel(
    private val getArticleUseCase: GetArticleUseCase,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val shareArticleUseCase: ShareArticleUseCase,
    private val articleDestinations: ArticleDestinations,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getVideoFromMediaIdUseCase: GetVideoFromMediaIdUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    private val analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _articleLiveData = MutableLiveData<Resource<Article>>()
    val articleLiveData: LiveData<Resource<Article>> = _articleLiveData

    private val _checkedVideoLiveData = MutableLiveData<Resource<CheckedVideo>>()
    val checkedVideoLiveData: LiveData<Resource<CheckedVideo>> = _checkedVideoLiveData

    private val _likeLiveData = MutableLiveDataStore<Resource<ArticleLikes>>()
    val likeLiveData: LiveData<Resource<ArticleLikes>> = _likeLiveData

    private val _refreshLiveData = MutableLiveDataStore<Unit>()
    val refreshLiveData: LiveData<Unit> = _refreshLiveData

    private val _shareLiveData = MutableLiveDataStore<Resource<Unit>>()
    val shareLiveData: LiveData<Resource<Unit>> = _shareLiveData

    private val _shareUrlLiveData = MutableLiveDataStore<String>()
    val urlLiveData: LiveData<String> = _shareUrlLiveData

    private val _shareIntentLiveData = MutableLiveDataStore<Intent>()
    val intentLiveData = _shareIntentLiveData.asLiveData()

    /**
     * loadArticle only reads this flag; loadCheckedVideo is the only place that resets it to
     * false, right after skipping one load.
     */
    private var isChangingConfig = false

    fun setChangingConfigurations(isChangingConfigurations: Boolean) {
        isChangingConfig = isChangingConfigurations
    }

    var updateScrollModeMarker by PropertyDelegate<Boolean>()

    fun openArticle(authorId: String, articleId: String) {
        navigate(articleDestinations.toArticle(authorId, articleId))
    }

    /**
     * The start screen lookup suspends before navigate runs, so navigation happens only after
     * getStartScreenUseCase returns.
     */
    fun reloadStack(articleId: String) = viewModelScope.launch {
        val screen = getStartScreenUseCase.execute(NoParams)
        navigate(articleDestinations.toArticleStack(articleId, screen))
    }

    /**
     * isLike is the article's current state. For example, isLike = true sends LikeType.DISLIKE
     * when signed in, while a signed-out user gets LikeData(articleId, true) stored unchanged.
     * Exceptions thrown inside the try block are logged and tracked as an ErrorEvent instead of
     * escaping the coroutine.
     */
    fun setArticleLike(articleId: String, isLike: Boolean) = viewModelScope.launch {
        try {
            if (isSignedInUseCase.execute(NoParams)) {
                // An already liked article is sent as a dislike, otherwise as a like
                val likeType = if (isLike) LikeType.DISLIKE else LikeType.LIKE
                _likeLiveData.launchLoadData(
                    setArticleLikeUseCase.executeFlow(SetArticleLikeUseCase.Params(articleId, likeType))
                )
            } else {
                // Not signed in: keep the like for later and go to sign in
                _refreshLiveData.setValue(Unit)
                storeLikeDataUseCase.execute(
                    StoreLikeDataUseCase.Params(
                        LikeOperationType.ARTICLE,
                        LikeData(articleId, isLike),
                    )
                )
                // Navigation to sign in comes after the store call, so the like is saved before
                // the user leaves the screen.
                navigate(articleDestinations.toSignIn())
            }
        } catch (e: Throwable) {
            Timber.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun shareArticle(
        url: String,
        articleId: String,
        intent: Intent? = null,
    ) {
        // A given intent is published to intentLiveData; without one, only the url is published,
        // to urlLiveData. In both cases the share is then passed to shareArticleUseCase for the
        // article id.
        if (intent != null) _shareIntentLiveData.postValue(intent)
        else _shareUrlLiveData.setValue(url)

        _shareLiveData.launchLoadData(
            shareArticleUseCase.executeFlow(ShareArticleUseCase.Params(articleId))
        )
    }

    /**
     * Publishes a like result as success directly, without calling setArticleLikeUseCase.
     */
    fun postLikeResult(likeData: ArticleLikes) {
        _likeLiveData.setValue(Resource.success(likeData))
    }

    /**
     * Returns early when no article like is stored. A stored like is replayed with its sourceId
     * and isLiked only if the user is now signed in; otherwise it is removed through
     * clearLikeData.
     */
    fun checkStoredLikeData() = viewModelScope.launch {
        val likeData = getLikeDataUseCase.execute(
            GetLikeDataUseCase.Params(LikeOperationType.ARTICLE)
        ).likeData ?: return@launch

        if (isSignedInUseCase.execute(NoParams)) {
            setArticleLike(likeData.sourceId, likeData.isLiked)
        } else {
            clearLikeData()
        }
    }

    /**
     * The Int media id is passed to the use case as a string, so 42 becomes "42". When a
     * configuration change is flagged, the load is skipped once and the flag is cleared, so the
     * next call loads.
     */
    fun loadCheckedVideo(mediaId: Int) {
        if (!isChangingConfig) {
            _checkedVideoLiveData.launchLoadData(
                getVideoFromMediaIdUseCase.execute(GetVideoFromMediaIdUseCase.Params(mediaId.toString()))
            )
        } else isChangingConfig = false
    }

    /** Leaves the article. */
    fun close() = navigate(NavDestination.Back)

    /**
     * Removes the stored article like; failures are logged and tracked rather than thrown.
     */
    fun clearLikeData() = viewModelScope.launch {
        try {
            removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
        } catch (e: Throwable) {
            Timber.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Skips the request while isChangingConfig is true and leaves the flag set.
     */
    fun loadArticle(articleId: String) {
        if (!isChangingConfig) {
            _articleLiveData.launchLoadData(
                getArticleUseCase.executeFlow(GetArticleUseCase.Params(articleId))
            )
        }
    }
}
