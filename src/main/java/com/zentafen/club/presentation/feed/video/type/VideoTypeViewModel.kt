package com.zentafen.club.presentation.feed.video.type

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.NewsCategory
import com.zentafen.club.data.model.NewsType
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.usecase.YandexAdsUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.feed.GetArticleListWithAdsUseCase
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.domain.usecase.subscription.GetStoredSubscriptionListUseCase
import com.zentafen.club.domain.usecase.user.GetInterestsChangesFlowUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.feed.video.VideoTab
import com.yandex.mobile.ads.nativeads.NativeAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.category.CategorySelectionState
import nskobfuscated.extensions.asLiveData
import nskobfuscated.article.ArticleListItem
import timber.log.Timber
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import nskobfuscated.navigation.FeedDestinations
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams

class VideoTypeViewModel(
    private val feedDestinations: FeedDestinations,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val analyticsManager: AnalyticsManager,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val getStoredSubscriptionListUseCase: GetStoredSubscriptionListUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val yandexAdsUseCase: YandexAdsUseCase,
    private val getInterestsChangesFlowUseCase: GetInterestsChangesFlowUseCase,
    private val getArticlesListWithAdsUseCase: GetArticleListWithAdsUseCase): BaseViewModel(analyticsManager) {

    private val _videoListFlow = MutableLiveData<Resource<Unit>>()
    val videoListFlow: LiveData<Resource<Unit>> = _videoListFlow.asLiveData()
    private val _feedStateFlow = MutableLiveData<PagingData<ArticleListItem>>()
    val feedStateFlow: LiveData<PagingData<ArticleListItem>> = _feedStateFlow.asLiveData()

    private val _articleLikesFlow = MutableLiveDataStore<Resource<SetArticleLikeUseCase.ArticleLikes>>()
    val articleLikesFlow: LiveData<Resource<SetArticleLikeUseCase.ArticleLikes>> = _articleLikesFlow.asLiveData()

    private val _settingsFlow = MutableLiveDataStore<Resource<List<Setting>>>()
    val settingsFlow: LiveData<Resource<List<Setting>>> = _settingsFlow.asLiveData()

    private val _nativeAdFlow = MutableLiveData<Resource<NativeAd>>()
    val nativeAdFlow: LiveData<Resource<NativeAd>> = _nativeAdFlow

    private var currentCategoriesAndInterest: CategorySelectionState = CategorySelectionState(emptyList(), false)
    private var adsJob: Job? = null
    private var showAds = true

    init {
        // Ads are loaded only after the stored subscriptions are read. If any stored subscription
        // disables ads, loadAds is never called from here.
        viewModelScope.launch {
            val subscriptions = getStoredSubscriptionListUseCase.execute(NoParams)
            // Ads are hidden as soon as any stored subscription disables them
            showAds = subscriptions.find { it.currentSubscription?.isSubscriptionAdv == true } == null
            if (showAds) loadAds()
        }
    }

    fun postVideoListState(state: CombinedLoadStates) {
        _videoListFlow.emitLoadState(state.refresh)
    }

    /**
     * Removes only ARTICLE like data. Failures are logged and tracked rather than rethrown, so
     * callers never see an exception from the Job.
     */
    fun clearLikeData(): Job {
        return viewModelScope.launch {
            try {
                removeLikeDataUseCase.execute(params = RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
            } catch (e: Throwable) {
                Timber.d(e)
                analyticsManager.trackEvent(ErrorEvent(e.message))
            }
        }
    }

    /**
     * The returned Job lets callers wait for the replay or the cleanup to finish.
     */
    fun checkStoredLikeData(): Job {
        return viewModelScope.launch {
            // Does nothing when no like is stored. A stored like is replayed once the user is
            // signed in, and otherwise dropped so it cannot linger.
            getLikeDataUseCase.execute(GetLikeDataUseCase.Params(LikeOperationType.ARTICLE)).likeData?.apply {
                if (isSignedInUseCase.execute(NoParams))
                    setArticleLike(sourceId, isLiked)
                else
                    clearLikeData()
            }
        }
    }

    fun clearFeed() {
        _feedStateFlow.value = PagingData.empty()
    }

    fun loadInterests(){
        _settingsFlow.launchLoadData(getInterestsChangesFlowUseCase.execute(NoParams))
    }

    /**
     * Reloads only when the categories or the favorites flag differ from the last requested
     * selection. An equal selection leaves the current feed in place.
     */
    fun onCategoriesChanged(videoTab: VideoTab, categoriesAndInterest: CategorySelectionState) {
        if (categoriesAndInterest.selectedCategories != currentCategoriesAndInterest.selectedCategories || categoriesAndInterest.isInterestSelected != currentCategoriesAndInterest.isInterestSelected) {
            getVideoList(videoTab, categoriesAndInterest)
        }
    }

    fun getVideoList(videoTab: VideoTab, categoriesAndInterest: CategorySelectionState) {
        viewModelScope.launch {
            // Copied before the list loads, so a repeated onCategoriesChanged with the same
            // selection is skipped even while this load is still running.
            currentCategoriesAndInterest = CategorySelectionState(categoriesAndInterest.selectedCategories, categoriesAndInterest.isInterestSelected)
            // Rechecks subscriptions on every load, so a subscription bought after init stops ads
            // in the next page request. This does not cancel an ad load already started.
            val subscriptions = getStoredSubscriptionListUseCase.execute(NoParams)
            showAds = subscriptions.find { it.currentSubscription?.isSubscriptionAdv == true } == null
            _feedStateFlow.launchPagingData {
                // The first parameter is always null here. A CLIPS tab requests VIDEO news, and
                // every other tab requests HIGHLIGHT.
                getArticlesListWithAdsUseCase.executeFlow(GetArticleListWithAdsUseCase.Params(
                    null,
                    categoriesAndInterest.selectedCategories.map(NewsCategory::id),
                    if (videoTab == VideoTab.CLIPS) NewsType.VIDEO else NewsType.HIGHLIGHT,
                    categoriesAndInterest.isInterestSelected,
                    needAds = showAds))
            }
        }
    }

    fun loadAds(){
        // Starts a new ad load only when none has run yet or the previous one has finished.
        // Repeated calls while a load is active are ignored.
        if(adsJob == null || adsJob?.isActive != true)
            adsJob = _nativeAdFlow.launchLoadData(yandexAdsUseCase.executeFlow(YandexAdsUseCase.Params("YANDEX_AD_UNIT_ID")))
    }

    fun openArticle(articleId: String) {
        navigate(feedDestinations.toArticle(articleId))
    }

    /**
     * Sends DISLIKE when isLiked is true and LIKE when false, so isLiked is read as the state
     * before the tap. The output value echoes the same isLiked with the last two fields null.
     */
    fun setArticleLike(articleId: String, isLiked: Boolean): Job {
        return viewModelScope.launch {
            try {
                // Only a signed-in user sends the like to the server. Anyone else has it stored
                // and is sent to the auth dialog.
                if (isSignedInUseCase.execute(NoParams)) {
                    _articleLikesFlow.launchLoadData(
                        setArticleLikeUseCase.executeFlow(
                            params = SetArticleLikeUseCase.Params(
                                articleId = articleId,
                                type = if (isLiked) LikeType.DISLIKE else LikeType.LIKE
                            ),
                            payload = SetArticleLikeUseCase.ArticleLikes(
                                articleId = articleId,
                                userLiked = isLiked,
                                null,
                                null
                            ))
                    )
                } else {
                    // Remember the like until the user signs in
                    storeLikeDataUseCase.execute(
                        StoreLikeDataUseCase.Params(
                            LikeOperationType.ARTICLE,
                            LikeData(articleId, isLiked)
                        )
                    )
                    navigate(feedDestinations.toAuthDialog(AuthDialogTarget.Like))
                }
            } catch (e: Throwable) {
                Timber.d(e)
                analyticsManager.trackEvent(ErrorEvent(e.message))
            }
        }
    }

    companion object
}
