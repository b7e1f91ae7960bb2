package com.zentafen.club.presentation.feed.myfeed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.Feed
import com.zentafen.club.data.model.LikeData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.MatchBannersWrapper
import com.zentafen.club.data.model.MatchInfo
import com.zentafen.club.data.model.Setting
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.data.remote.params.LikeType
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
import nskobfuscated.fp.a
import nskobfuscated.n2.b
import nskobfuscated.n2.v
import nskobfuscated.livedata.MutableLiveDataStore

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
) : BaseViewModel(analyticsManager = analyticsManager) {

    companion object
    var savedBundle: Bundle? = null
    private var adsJob: Job? = null

    private val feedData = MutableLiveData<v<Feed>>()
    val feed = feedData.asLiveData()

    private val actionData = MutableLiveData<Resource<Unit>>()
    val action = actionData.asLiveData()

    private val userData = MutableLiveData<Resource<User>>()
    val user = userData.asLiveData()

    private val matchBannersData = MutableLiveDataStore<Resource<MatchBannersWrapper>>()
    val matchBanners = matchBannersData.asLiveData()

    private val articleLikesData = MutableLiveDataStore<Resource<SetArticleLikeUseCase.ArticleLikes>>()
    val articleLikes = articleLikesData.asLiveData()

    private val settingsData = MutableLiveDataStore<Resource<List<Setting>>>()
    val settings = settingsData.asLiveData()

    private val subscriptionsData = MutableLiveDataStore<List<SubscriptionInfo>>()
    val subscriptions = subscriptionsData.asLiveData()

    private val nativeAdData = MutableLiveData<Resource<NativeAd>>()
    val nativeAds = nativeAdData.asLiveData()

    private var needAds = true

    fun isReminderSet(ppvId: Int): Boolean = isReminderSetUseCase.check(ppvId)

    /**
     * Subscriptions are both observed as a flow and read once; the one-off read decides needAds
     * before the first ad request, which the flow alone would not guarantee.
     */
    init {
        getStoredSubscriptionsFlowUseCase.observeSubscriptions(NoParams).onEach {
            subscriptionsData.o(it)
        }.launchIn(viewModelScope)
        viewModelScope.launch {
            val subscriptions = getStoredSubscriptionListUseCase.getSubscriptions(NoParams)
            subscriptionsData.o(subscriptions)
            updateNeedAds(subscriptions)
            // Ads load once at start only when no ad-free subscription is found; later
            // subscription changes from the flow update subscriptionsData but do not recompute
            // needAds.
            if (needAds) loadAds()
        }
    }

    /**
     * Any subscription whose current plan has isSubscriptionAdv set turns ads off; a null
     * currentSubscription counts as no ad-free plan, and an empty list leaves ads on.
     */
    fun updateNeedAds(list: List<SubscriptionInfo>) {
        //user has active subscription on ads, then we don't show any ads
        needAds = !list.map { it.currentSubscription }
            .any { it?.isSubscriptionAdv == true }
    }

    fun checkStoredLikeData() = viewModelScope.launch {
        try {
            val articleLikes = getLikeDataUseCase.getLikeData(
                GetLikeDataUseCase.Params(
                    operationType = LikeOperationType.ARTICLE
                )
            ).likeData
            // A stored like exists only when an earlier tap happened while signed out; replaying
            // it while signed in sends it, and if still signed out it is dropped so it is not
            // retried forever.
            if (articleLikes != null) {
                val isSignedIn: Boolean = isSignedInUseCase.isSignedIn(NoParams)
                if (isSignedIn) {
                    setArticleLike(articleLikes.itemId, articleLikes.isLiked)
                } else {
                    removeLikeDataUseCase.removeLikeData(
                        RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE)
                    )
                }
            }
        } catch (e: Throwable) {
            a.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * needAds is recomputed from stored subscriptions before each feed request, because the feed
     * query itself is parameterised by it.
     */
    fun loadFeed() {
        viewModelScope.launch {
            val subscriptions = getStoredSubscriptionListUseCase.getSubscriptions(NoParams)
            updateNeedAds(subscriptions)
            launchPagingData(feedData) {
                getFeedUseCase.getFeed(GetFeedUseCase.Params(needAds))
            }
        }
    }

    fun loadMatchBanners(
        date: LocalDate,
        position: Int,
    ) {
        launchLoadData(
            liveData = matchBannersData,
            flow = getMatchBannersUseCase.executeFlow(
                params = GetMatchBannersUseCase.Params(
                    startDate = date,
                    anchorSportkindId = position,
                ),
            )
        )
    }

    fun loadInterests() {
        launchLoadData(
            liveData = settingsData,
            flow = getInterestsChangesFlowUseCase.observeInterests(NoParams)
        )
    }

    fun loadUser() {
        launchLoadData(
            liveData = userData,
            flow = getStoredUserFlowUseCase.observeUser(NoParams)
        )
    }

    fun loadAds() {
        // Guards against parallel ad loads: a new request starts only when no earlier adsJob is
        // still running.
        val isActiveJob = adsJob?.isActive == true
        if (!isActiveJob) adsJob = launchLoadData(
            liveData = nativeAdData,
            flow = yandexAdsUseCase.executeFlow(
                params = YandexAdsUseCase.Params(
                    blockId = "YOUR_YANDEX_AD_BLOCK_ID"
                )
            )
        )
    }

    fun trackScroll() {
        analyticsManager.trackMatchScrollOnce()
    }

    fun openArticle(articleId: String) {
        navigate(feedDestinations.toArticle(articleId))
    }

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

    fun openDates(
        matchesInfo: List<MatchInfo>,
        position: Int,
        selectedDate: LocalDateTime,
    ) {
        // The picker receives only the calendar day of each match, so several matches on the same
        // day yield duplicate dates in the list.
        val wrapper = DatesWrapper(
            dates = matchesInfo.map { it.dateTime.toLocalDate() },
            selectedDate = selectedDate.toLocalDate(),
            anchorSportkindId = position,
        )
        navigate(feedDestinations.toSelectDate(wrapper))
    }

    fun openTournament(
        tournamentId: Int,
        tourId: String?,
    ) {
        navigate(feedDestinations.toTournament(tournamentId, tourId))
    }

    fun setArticleLike(
        articleId: String,
        isLiked: Boolean
    ) = viewModelScope.launch {
        try {
            val isSignedIn: Boolean = isSignedInUseCase.isSignedIn(NoParams)

            // Liking is allowed only when signed in; otherwise the intent is stored and the auth
            // dialog opens, and checkStoredLikeData replays it after sign-in.
            if (isSignedIn) {
                val flow = setArticleLikeUseCase.setLike(
                    params = SetArticleLikeUseCase.Params(
                        articleId = articleId,
                        operation = if (isLiked) LikeType.DISLIKE else LikeType.LIKE,
                    ),
                    result = SetArticleLikeUseCase.ArticleLikes(articleId, isLiked, null, null)
                )
                launchLoadData(
                    liveData = articleLikesData,
                    flow = flow,
                )
            } else {
                // Only one pending ARTICLE like is kept per operation type here; a newer tap is
                // stored under the same type rather than added to a list.
                storeLikeDataUseCase.storeLikeData(
                    StoreLikeDataUseCase.Params(
                        operationType = LikeOperationType.ARTICLE,
                        param = LikeData(
                            itemId = articleId,
                            isLiked = isLiked,
                        )
                    )
                )

                navigate(feedDestinations.toAuthDialog(AuthDialogTarget.Like))
            }

        } catch (e: Throwable) {
            a.d(e)
            analyticsManager.trackEvent(ErrorEvent(e.message))
        }
    }

    /**
     * Paging load states are forwarded into actionData so the screen can show loading and error
     * for the feed.
     */
    fun onLoadState(loadState: b) {
        emitLoadState(actionData, loadState)
    }

    /**
     * Interests are opened only for signed-in users; others get the auth dialog with the Interests
     * target.
     */
    fun showInterests() {
        viewModelScope.launch {
            val isLoggedIn: Boolean = isSignedInUseCase.isSignedIn(NoParams)
            navigate(
                if (isLoggedIn) feedDestinations.toInterests()
                else feedDestinations.toAuthDialog(AuthDialogTarget.Interests)
            )
        }
    }

    /**
     * Returns the toggle result directly rather than through LiveData, so the caller can update
     * the UI synchronously.
     */
    fun toggleReminder(match: Match): ToggleReminderUseCase.ToggleResult {
        return toggleReminderUseCase.toggle(
            params = ToggleReminderUseCase.Params(
                id = match.ppv?.id.orDefault(),
                title = match.ppv?.title ?: match.title,
                subtitle = match.ppv?.subtitle,
                time = match.ppv?.dateStart ?: match.date,
            )
        )
    }

}
