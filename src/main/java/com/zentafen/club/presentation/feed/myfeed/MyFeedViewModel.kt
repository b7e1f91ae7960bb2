/*
 * Backs the personal feed screen by turning use cases and a match repository into read-only
 * LiveData states and navigation calls. Startup reads the stored subscriptions once to decide
 * whether ads are wanted. That decision also shapes the paged article feed and the native ad
 * request. The match-banner row, interests, the user and article likes each load through
 * launchLoadData into their own holders. Likes and the interests screen branch on sign-in: a
 * signed-out like is stored for later replay and the auth dialog opens instead.
 */
package com.zentafen.club.presentation.feed.myfeed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.Feed
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.params.LikeType
import com.zentafen.club.domain.repository.MatchRepository
import com.zentafen.club.domain.usecase.YandexAdsUseCase
import com.zentafen.club.domain.usecase.article.SetArticleLikeUseCase
import com.zentafen.club.domain.usecase.feed.GetFeedUseCase
import com.zentafen.club.domain.usecase.feed.GetMatchBannersUseCase
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.domain.usecase.subscription.GetStoredSubscriptionListUseCase
import com.zentafen.club.domain.usecase.user.GetInterestsChangesFlowUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.feed.myfeed.match.selectdate.DatesWrapper
import com.yandex.mobile.ads.nativeads.NativeAd
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.navigation.FeedDestinations
import nskobfuscated.likes.GetLikeDataUseCase
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.likes.StoreLikeDataUseCase
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.subscriptions.GetStoredSubscriptionsFlowUseCase
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.state.Resource
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import nskobfuscated.logging.Logger
import timber.log.Timber
import nskobfuscated.livedata.MutableLiveDataStore

/**
 * Each private mutable holder is exposed only through its read-only asLiveData view, so only this
 * class writes screen state.
 */
class MyFeedViewModel(
    private val getFeedUseCase: GetFeedUseCase,
    private val feedDestinations: FeedDestinations,
    private val getMatchBannersUseCase: GetMatchBannersUseCase,
    private val yandexAdsUseCase: YandexAdsUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val getStoredSubscriptionsFlowUseCase: GetStoredSubscriptionsFlowUseCase,
    private val getStoredSubscriptionListUseCase: GetStoredSubscriptionListUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val setArticleLikeUseCase: SetArticleLikeUseCase,
    private val storeLikeDataUseCase: StoreLikeDataUseCase,
    private val getLikeDataUseCase: GetLikeDataUseCase,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val getInterestsChangesFlowUseCase: GetInterestsChangesFlowUseCase,
    private val analyticsManager: AnalyticsManager,
    private val matchRepository: MatchRepository,
) : BaseViewModel(analyticsManager = analyticsManager) {

    companion object
    /**
     * Kept for as long as the view model lives, so a recreated view can restore from it through
     * getState or directly.
     */
    var savedBundle: Bundle? = null
    /**
     * Remembers the running ad load so loadAds can skip starting a second one.
     */
    private var adsJob: Job? = null

    private val feedData = MutableLiveData<PagingData<NewsListItem>>()
    val feedPagingData = feedData.asLiveData()
    /**
     * Cancelled and replaced on every reloadFeed, so only the newest paging collection writes to
     * feedData.
     */
    private var feedJob: Job? = null

    /**
     * Written only by setLoadState, from the refresh part of the paging load states.
     */
    private val feedLoadStateData = MutableLiveData<Resource<CombinedLoadStates>>()
    val feedLoadState = feedLoadStateData.asLiveData()

    /**
     * Exposed as errorState and fed from the refresh load state by emitLoadState.
     */
    private val actionData = MutableLiveData<Resource<Unit>>()
    val errorState = actionData.asLiveData()

    private val userData = MutableLiveData<Resource<User>>()
    val userState = userData.asLiveData()

    private val matchBannersData = MutableLiveDataStore<Resource<MatchBannersWrapper>>()
    val bannersState = matchBannersData.asLiveData()

    private val articleLikesData = MutableLiveDataStore<Resource<SetArticleLikeUseCase.ArticleLikes>>()
    val articleLikeState = articleLikesData.asLiveData()

    private val settingsData = MutableLiveDataStore<Resource<List<Setting>>>()
    val listState = settingsData.asLiveData()

    /** The matches whose days the match row offers. */
    private val matchesData = MutableLiveData<List<Match>>()
    val matchesState = matchesData.asLiveData()
    /**
     * Set only by saveMatches; while it stays empty, loadBanners fetches matches again and
     * isPositionVisible reports false.
     */
    private var savedMatches: List<Match> = emptyList()

    private val subscriptionsData = MutableLiveDataStore<List<SubscriptionInfo>>()
    val subscriptions = subscriptionsData.asLiveData()

    private val nativeAdData = MutableLiveData<Resource<NativeAd>>()
    val nativeAds = nativeAdData.asLiveData()

    /**
     * Starts true and is recomputed from stored subscriptions in init and in reloadFeed; it gates
     * loadAds at startup and is passed into the feed request.
     */
    private var needAds = true

    /**
     * Answers synchronously from the reminder use case; no coroutine is involved.
     */
    fun isReminderSet(ppvId: Int): Boolean = isReminderSetUseCase.execute(ppvId)

    /**
     * The flow keeps the subscriptions state current but does not touch needAds; only the one-shot
     * read below decides whether ads load at startup.
     */
    init {
        getStoredSubscriptionsFlowUseCase.createFlow(NoParams).onEach {
            subscriptionsData.value = it
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            val subscriptions = getStoredSubscriptionListUseCase.execute(NoParams)
            subscriptionsData.value = subscriptions
            updateNeedAds(subscriptions)
            if (needAds) loadAds()
        }
    }

    /**
     * A null currentSubscription counts as no ad subscription, and an empty list leaves needAds
     * true. Example: two entries, one with subscriptionAdv true, make any() true and needAds
     * false.
     */
    fun updateNeedAds(list: List<SubscriptionInfo>) {
        //user has active subscription on ads, then we don't show any ads
        needAds = !list.map { it.currentSubscription }
            .any { it?.subscriptionAdv == true }
    }

    /**
     * Replays an article like saved while signed out. If the user is now signed in, it goes
     * through toggleFavorite with the stored state; otherwise the saved record is discarded. Any
     * failure is logged and tracked as an ErrorEvent.
     */
    fun checkStoredLikeData() = viewModelScope.launch {
        try {
            val articleLikes = getLikeDataUseCase.execute(
                GetLikeDataUseCase.Params(
                    LikeOperationType.ARTICLE
                )
            ).likeData
            if (articleLikes != null) {
                val isSignedIn: Boolean = isSignedInUseCase.execute(NoParams)
                if (isSignedIn) {
                    toggleFavorite(articleLikes.sourceId, articleLikes.isLiked)
                } else {
                    removeLikeDataUseCase.execute(
                        RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE)
                    )
                }
            }
        } catch (e: Throwable) {
            Timber.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Only starts the user load; the paged articles are started by reloadFeed or refresh.
     */
    fun loadFeed() = loadUser()

    /**
     * The subscriptions are read again before building the request, so the needAds flag passed to
     * GetFeedUseCase reflects the current subscription state.
     */
    fun reloadFeed() {
        feedJob?.cancel()
        feedJob = viewModelScope.launch {
            val subscriptions = getStoredSubscriptionListUseCase.execute(NoParams)
            updateNeedAds(subscriptions)
            feedData.launchPagingData {
                // Each page keeps only Feed.Article entries and unwraps each one to its article
                // item, so every other feed kind is dropped from the list.
                getFeedUseCase.executeFlow(GetFeedUseCase.Params(needAds))
                    .map { page -> page.filter { it is Feed.Article }.map { (it as Feed.Article).article } }
            }
        }
    }

    /** Today's match row at the top, and the matches whose days it offers, unless a recreated view kept them. */
    fun loadBanners() {
        // A failed fetch is only logged, and matchesData keeps its previous value.
        if (savedMatches.isEmpty()) viewModelScope.launch {
            try {
                matchesData.value = matchRepository.getMatches()
            } catch (e: Throwable) {
                Logger.e(e)
            }
        }
        // Runs on every call, even when the match fetch is skipped, asking for today's banners at
        // position 0.
        selectDate(LocalDate.now(), 0)
    }

    fun saveMatches(matches: List<Match>) {
        savedMatches = matches
    }

    /** The match row is shown once there are matches to pick a day from. */
    fun isPositionVisible(position: Int) = savedMatches.isNotEmpty()

    fun getState(): Bundle? = savedBundle

    fun saveState(state: Bundle?) {
        savedBundle = state
    }

    fun refresh() = reloadFeed()

    /**
     * Retrying repeats the whole banner path: matches are fetched again only when none were saved,
     * and today's banners are requested anew.
     */
    fun retry() = loadBanners()

    /**
     * Every call starts a fresh load into matchBannersData for the given day, with the position
     * passed through unchanged in the params.
     */
    fun selectDate(
        date: LocalDate,
        position: Int,
    ) {
        launchLoadData(
            liveData = matchBannersData,
            block = getMatchBannersUseCase.executeFlow(
                params = GetMatchBannersUseCase.Params(
                    date = date,
                    position = position,
                ),
            )
        )
    }

    fun loadInterests() {
        launchLoadData(
            liveData = settingsData,
            block = getInterestsChangesFlowUseCase.execute(NoParams)
        )
    }

    fun loadUser() {
        launchLoadData(
            liveData = userData,
            block = getStoredUserFlowUseCase.execute(NoParams)
        )
    }

    fun loadAds() {
        // A null job or a finished one allows a new request. Example: two calls while the first
        // request is still running start only one load.
        val isActiveJob = adsJob?.isActive == true
        if (!isActiveJob) adsJob = launchLoadData(
            liveData = nativeAdData,
            block = yandexAdsUseCase.executeFlow(
                params = YandexAdsUseCase.Params(
                    blockId = "YOUR_YANDEX_AD_BLOCK_ID"
                )
            )
        )
    }

    fun onPositionChanged(position: Int, tag: String?) {
        // Tracked through trackMatchScrollOnce, whatever position or tag is passed.
        analyticsManager.trackMatchScrollOnce()
    }

    fun openItem(articleId: String) {
        navigate(feedDestinations.toArticle(articleId))
    }

    /**
     * The category is null when the broadcast has no channel.
     */
    fun openBroadcast(broadcast: ListPpv) {
        navigate(
            feedDestinations.toBroadcast(
                id = broadcast.id,
                category = broadcast.channel?.category,
            )
        )
    }

    fun openMatch(matchId: String) {
        navigate(feedDestinations.toMatch(matchId))
    }

    /**
     * Times are dropped from both the matches and the selected value. Example: three matches
     * spread over two calendar days give two ascending dates in the wrapper.
     */
    fun loadMatchesForDate(
        matchesInfo: List<Match>,
        position: Int,
        selectedDate: LocalDateTime,
    ) {
        // The picker offers each calendar day of the matches once.
        val wrapper = DatesWrapper(
            dates = matchesInfo.map { it.date.toLocalDate() }.distinct().sorted(),
            selectedDate = selectedDate.toLocalDate(),
            position = position,
        )
        navigate(feedDestinations.toSelectDate(wrapper))
    }

    fun openTournament(
        tournamentId: Int,
        tourId: String?,
    ) {
        navigate(feedDestinations.toTournament(tournamentId, tourId))
    }

    /**
     * isLiked is the article's current state, so a liked article sends DISLIKE and an unliked one
     * sends LIKE. When signed out, the intent is stored for checkStoredLikeData and the auth
     * dialog opens. Errors are logged and tracked, not rethrown.
     */
    fun toggleFavorite(
        articleId: String,
        isLiked: Boolean
    ) = viewModelScope.launch {
        try {
            val isSignedIn: Boolean = isSignedInUseCase.execute(NoParams)

            if (isSignedIn) {
                val flow = setArticleLikeUseCase.executeFlow(
                    params = SetArticleLikeUseCase.Params(
                        articleId = articleId,
                        type = if (isLiked) LikeType.DISLIKE else LikeType.LIKE,
                    ),
                    payload = SetArticleLikeUseCase.ArticleLikes(articleId, isLiked, null, null)
                )
                launchLoadData(
                    liveData = articleLikesData,
                    block = flow,
                )
            } else {
                storeLikeDataUseCase.execute(
                    StoreLikeDataUseCase.Params(
                        type = LikeOperationType.ARTICLE,
                        likeData = LikeData(
                            sourceId = articleId,
                            isLiked = isLiked,
                        )
                    )
                )

                navigate(feedDestinations.toAuthDialog(AuthDialogTarget.Like))
            }

        } catch (e: Throwable) {
            Timber.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    fun setLoadState(loadState: CombinedLoadStates) {
        // Only the refresh state decides the resource; append and prepend states affect it only
        // through the full CombinedLoadStates carried on success.
        feedLoadStateData.value = when (val refresh = loadState.refresh) {
            is LoadState.Loading -> Resource.loading()
            is LoadState.Error -> Resource.error(refresh.error)
            is LoadState.NotLoading -> Resource.success(loadState)
        }
        actionData.emitLoadState(loadState.refresh)
    }

    fun showInterests() {
        // Signed-in users go straight to interests; others get the auth dialog targeted at
        // interests.
        viewModelScope.launch {
            val isLoggedIn: Boolean = isSignedInUseCase.execute(NoParams)
            navigate(
                if (isLoggedIn) feedDestinations.toInterests()
                else feedDestinations.toAuthDialog(AuthDialogTarget.Interests)
            )
        }
    }

    /**
     * Runs synchronously. Values from the match's ppv are preferred, falling back to the match's
     * own title and date, and the ppv id falls back to orDefault when ppv is null.
     */
    fun toggleReminder(match: Match): ToggleReminderUseCase.Result {
        return toggleReminderUseCase.execute(
            params = ToggleReminderUseCase.Params(
                ppvId = match.ppv?.id.orDefault(),
                title = match.ppv?.title ?: match.title,
                communityBy = match.ppv?.subtitle,
                notifyTime = match.ppv?.dateStart ?: match.date,
            )
        )
    }

}
