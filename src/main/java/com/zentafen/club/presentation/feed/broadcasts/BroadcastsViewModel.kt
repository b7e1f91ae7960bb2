/*
 * Drives a paged broadcast feed for a chosen date and exposes the broadcasts, subscriptions,
 * sign-in state, a native ad and load status as LiveData. On creation it starts observing stored
 * subscriptions, then reads the stored subscription list once to set the ads flag before it
 * requests an ad. getBroadcasts cancels any earlier load, turns the wrapper result into paging
 * data and inserts one ad banner item. onLoadStateChanged passes paging load states on only once a
 * refresh has settled, and updatePurchaseInfoForItem rewrites the current paging data to swap in
 * one broadcast.
 */
package com.zentafen.club.presentation.feed.broadcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.flatMap
import androidx.paging.map
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.YandexAdsUseCase
import com.zentafen.club.domain.usecase.broadcasts.GetBroadcastListWrapperUseCase
import com.zentafen.club.domain.usecase.subscription.GetStoredSubscriptionListUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.yandex.mobile.ads.nativeads.NativeAd
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.livedata.asLiveData
import nskobfuscated.navigation.FeedDestinations
import nskobfuscated.params.NoParams
import nskobfuscated.state.Resource
import nskobfuscated.subscription.GetStoredSubscriptionsFlowUseCase

class BroadcastsViewModel(
    private val getBroadcastListWrapperUseCase: GetBroadcastListWrapperUseCase,
    private val getSubscriptionsUseCase: GetSubscriptionListUseCase,
    private val getStoredSubscriptionListUseCase: GetStoredSubscriptionListUseCase,
    private val feedDestinations: FeedDestinations,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val yandexAdsUseCase: YandexAdsUseCase,
    getStoredSubscriptionsFlowUseCase: GetStoredSubscriptionsFlowUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    companion object {
        /**
         * Compared against a running count of broadcasts, so the banner is tied to a broadcast
         * position rather than a page.
         */
        private const val ADS_POSITION_ZERO_INDEXED = 4
    }

    private val _pagingLiveData = MutableLiveData<PagingData<BroadcastItem>>()
    val pagingLiveData: LiveData<PagingData<BroadcastItem>> = _pagingLiveData

    private val _subscriptions = MutableLiveData<Resource<List<SubscriptionInfo>>>()
    val subscriptions: LiveData<Resource<List<SubscriptionInfo>>> = _subscriptions

    private val _isSignedIn = MutableLiveData<Resource<Boolean>>()
    val isSignedIn: LiveData<Resource<Boolean>> = _isSignedIn

    private val _adsLiveData = MutableLiveData<Resource<NativeAd>>()
    val adsLiveData: LiveData<Resource<NativeAd>> = _adsLiveData

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading.asLiveData()

    /**
     * Public and mutable; it is written both from the broadcast flow's Loading and Error results
     * and by emitLoadState for paging states.
     */
    val loadStates = MutableLiveData<Resource<Unit>>()

    private var broadcastsJob: Job? = null
    private var adsJob: Job? = null
    var date: LocalDate? = null
        private set
    /**
     * Cleared by getBroadcasts, so paging states from the old list are not reported while a new
     * load starts; the flow's own Loading and Error cover that window.
     */
    private var shouldReportLoadStates = true
    /**
     * Starts true, so buildItems can insert a banner until updateSubscriptionStatus has run.
     */
    private var shouldShowAds = true

    init {
        launchLoadData(_subscriptions, getStoredSubscriptionsFlowUseCase.execute(NoParams))

        viewModelScope.launch {
            val response = getStoredSubscriptionListUseCase.execute(NoParams)
            // Runs before the check below, so when a subscription turns ads off the ad request is
            // skipped entirely.
            updateSubscriptionStatus(response)
            if (shouldShowAds) loadAds()
        }
    }

    fun getSubscriptions() {
        viewModelScope.launch { getSubscriptionsUseCase.execute(NoParams) }
    }

    fun openBroadcast(broadcast: ListPpv) {
        navigate(
            feedDestinations.broadcastDestination(
                broadcastId = broadcast.id,
                channelId = broadcast.channel?.id,
            ),
        )
    }

    fun openChannel(channelId: Int) {
        navigate(feedDestinations.channelDestination(channelId))
    }

    /**
     * The date defaults to the last one used, so calling without it reloads the same day.
     */
    fun getBroadcasts(
        date: LocalDate? = this.date,
        needCheckPostPpv: Boolean,
        needPostPpv: Boolean = true,
    ) {
        if (needCheckPostPpv) {
            _isLoading.value = false
        }
        shouldReportLoadStates = false
        this.date = date
        // Cancelling first keeps results for an earlier date from overwriting the newer request's
        // data.
        broadcastsJob?.cancel()
        broadcastsJob =
            viewModelScope.launch {
                loadData {
                    val requestParams =
                        GetBroadcastListWrapperUseCase.Params(
                            date = date,
                            needCheckPostPpv = needCheckPostPpv,
                            needPostPpv = if (needCheckPostPpv) false else needPostPpv,
                        )
                    getBroadcastListWrapperUseCase.execute(requestParams)
                }
                    .collect { result ->
                        when (result) {
                            is Resource.Loading -> loadStates.value = Resource.loading()
                            is Resource.Error -> loadStates.value = Resource.error(Throwable(result.error.message), error = result.error)
                            is Resource.Success -> {
                                val data = result.data
                                launchPagingData(_pagingLiveData) {
                                    data.pagedListFlow.map { pagingData ->
                                        // An ad banner goes before the fifth broadcast when ads are enabled
                                        var index = 0
                                        // The counter lives inside this map call, so it restarts
                                        // at 0 for each emitted PagingData and keeps counting
                                        // across pages in the order broadcasts are transformed;
                                        // shouldShowAds is read at transform time.
                                        pagingData.flatMap { ppv ->
                                            buildItems(ppv, index++ == ADS_POSITION_ZERO_INDEXED && shouldShowAds)
                                        }
                                    }
                                }
                                // This sets the loading flag to whether the result has a post
                                // block, after it was cleared above for post checks.
                                _isLoading.value = data.hasPostBlock
                            }
                        }
                    }
            }
    }

    fun loadAds() {
        // Only one ad request runs at a time; a finished or never-started job allows a new one.
        if (adsJob?.isActive != true) {
            adsJob = launchLoadData(_adsLiveData, yandexAdsUseCase.executeAsFlow(YandexAdsUseCase.Params("adf-277740/1214734")))
        }
    }

    fun checkIsSignedIn() {
        launchLoadData(_isSignedIn, isSignedInUseCase.executeAsFlow(NoParams))
    }

    fun updateSubscriptionStatus(list: List<SubscriptionInfo>) {
        // Ads are hidden if any entry's current subscription has isSubscriptionAdv; a null current
        // subscription counts as false, and an empty list leaves ads on.
        shouldShowAds = list.none { it.currentSubscription?.isSubscriptionAdv ?: false }
    }

    fun updatePurchaseInfoForItem(broadcast: ListPpv) {
        // This does nothing until paging data has been posted at least once.
        _pagingLiveData.value?.let { pagingData ->
            _pagingLiveData.value =
                pagingData.map {
                    // Matching is by id, so every broadcast item with that id is replaced and
                    // AdsBanner items pass through unchanged.
                    if (it is BroadcastItem.Broadcast && it.ppv.id == broadcast.id) {
                        it.copy(
                            ppv = broadcast,
                        )
                    } else {
                        it
                    }
                }
        }
    }

    fun onLoadStateChanged(loadStates: CombinedLoadStates) {
        if (shouldReportLoadStates) {
            emitLoadState(this.loadStates, loadStates)
        }
        // The flag is checked before it is reset, so the NotLoading state that re-enables
        // reporting is itself not reported when reporting was off.
        if (loadStates.refresh is LoadState.NotLoading) {
            shouldReportLoadStates = true
        }
    }

    private fun buildItems(
        ppv: ListPpv,
        shouldAddAdsBanner: Boolean,
    ): List<BroadcastItem> {
        // The banner comes before its broadcast, so it is shown above it in the list.
        return if (shouldAddAdsBanner) {
            listOf(BroadcastItem.AdsBanner, BroadcastItem.Broadcast(ppv))
        } else {
            listOf(BroadcastItem.Broadcast(ppv))
        }
    }
}
