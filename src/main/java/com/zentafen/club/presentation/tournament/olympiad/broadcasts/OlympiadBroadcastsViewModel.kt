/*
 * ViewModel for a tournament's broadcasts screen. It exposes broadcast dates, a paged broadcast
 * list, subscriptions, sign-in state, a post-block flag and a refresh load state as LiveData.
 * loadDates, loadSubscriptions and checkSignedIn each hand a use-case flow to the base class's
 * launchLoadData. loadBroadcasts remembers the chosen date and collects the wrapper use case. On
 * each success it swaps the paging collection, so only the newest paging flow feeds broadcasts.
 * Both loadBroadcasts and onLoadStateChanged write to the same load-state LiveData.
 */
package com.zentafen.club.presentation.tournament.olympiad.broadcasts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.paging.flatMap
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.broadcasts.GetBroadcastListWrapperUseCase
import com.zentafen.club.domain.usecase.subscription.GetSubscriptionListUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.feed.broadcasts.BroadcastsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.broadcastdates.BroadcastDatesUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.state.Resource
import nskobfuscated.params.NoParams
import java.time.LocalDate

class OlympiadBroadcastsViewModel(
    private val getBroadcastDatesUseCase: BroadcastDatesUseCase,
    private val getBroadcastListWrapperUseCase: GetBroadcastListWrapperUseCase,
    private val tournamentDestinations: TournamentDestinations,
    private val getSubscriptionsUseCase: GetSubscriptionListUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _dates = MutableLiveData<Resource<List<LocalDate>>>()
    val dates: LiveData<Resource<List<LocalDate>>> = _dates

    /**
     * Public and mutable. Its value comes from two writers, the use-case result in loadBroadcasts
     * and the pager's refresh state in onLoadStateChanged, and whichever writes last is what
     * observers see.
     */
    val paginationLoadStates = MutableLiveData<Resource<Unit>>()

    private val _broadcasts = MutableLiveData<PagingData<BroadcastsEvent>>()
    val broadcasts: LiveData<PagingData<BroadcastsEvent>> = _broadcasts

    private val _subscriptions = MutableLiveData<Resource<List<SubscriptionInfo>>>()
    val subscriptions: LiveData<Resource<List<SubscriptionInfo>>> = _subscriptions

    private val _signedIn = MutableLiveData<Resource<Boolean>>()
    val signedIn: LiveData<Resource<Boolean>> = _signedIn

    private val _isEmpty = MutableLiveData<Boolean>()
    /**
     * Observers get the read-only LiveData rather than the mutable holder, so only this class
     * writes the value.
     */
    val isEmpty: LiveData<Boolean> = _isEmpty.asLiveData()

    /**
     * Holds the coroutine that feeds the current paging flow into _broadcasts. It is null until
     * the first successful load, and it is cancelled before each replacement so two lists never
     * interleave.
     */
    private var collectJob: Job? = null
    /**
     * Set at the start of every loadBroadcasts call, before the result arrives. This lets a later
     * call leave out the date and reuse it.
     */
    var selectedDate: LocalDate? = null
        private set

    fun loadSubscriptions() {
        launchLoadData(_subscriptions, getSubscriptionsUseCase.executeFlow(NoParams))
    }

    fun onBroadcastClick(broadcast: ListPpv) {
        navigate(tournamentDestinations.broadcastDestination(broadcast.id))
    }

    fun openChannel(channelId: Int) {
        navigate(tournamentDestinations.channelDestination(channelId))
    }

    /**
     * Only the refresh state is forwarded. Append and prepend loading at the list ends do not
     * change paginationLoadStates.
     */
    fun onLoadStateChanged(loadStates: CombinedLoadStates) {
        paginationLoadStates.emitLoadState(loadStates.refresh)
    }

    fun loadDates(tournamentId: Int) {
        // The tournament is sent as a one-element list, and the first parameter is always null
        // here.
        launchLoadData(
            _dates, getBroadcastDatesUseCase.executeFlow(
                BroadcastDatesUseCase.Params(
                    null,
                    listOf(tournamentId)
                )
            )
        )
    }

    /**
     * The date default is read at call time. After loadBroadcasts(date = D, tournamentId = 5,
     * needCheckPostPpv = false), calling loadBroadcasts(tournamentId = 5, needCheckPostPpv =
     * false) queries D again.
     */
    fun loadBroadcasts(
        date: LocalDate? = selectedDate,
        tournamentId: Int,
        needCheckPostPpv: Boolean,
        needPostPpv: Boolean = true
    ) {
        // Clears the flag before the request so a true value left from an earlier day does not
        // stay shown while loading.
        if (needCheckPostPpv) _isEmpty.value = false
        selectedDate = date
        // Each call starts its own coroutine in viewModelScope, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            loadData {
                // The post-PPV flag is forced off whenever checking is on. Passing
                // needCheckPostPpv = true and needPostPpv = true sends (true, false), while
                // needCheckPostPpv = false and needPostPpv = true sends (false, true).
                getBroadcastListWrapperUseCase.execute(
                    GetBroadcastListWrapperUseCase.Params(
                        date,
                        tournamentId,
                        needCheckPostPpv,
                        if (needCheckPostPpv) false else needPostPpv
                    )
                )
            }.collect { result ->
                when (result) {
                    is Resource.Success -> {
                        // Restart paging collection for the new result
                        collectJob?.cancel()
                        collectJob = _broadcasts.launchPagingData {
                            // The flatMap yields exactly one BroadcastsEvent.Broadcast per
                            // broadcast, so page sizes and order stay the same.
                            result.data.pagedListFlow.map { pagingData ->
                                pagingData.flatMap { broadcast ->
                                    listOf(BroadcastsEvent.Broadcast(broadcast))
                                }
                            }
                        }
                        // The empty flag tells that the day has no post block (no past broadcasts to
                        // show or hide), not the emptiness of the paged list.
                        _isEmpty.value = result.data.hasPostBlock == null
                        // Marks success as soon as the wrapper arrives. The pager's own refresh
                        // state may overwrite this later through onLoadStateChanged.
                        paginationLoadStates.value = Resource.success(Unit)
                    }
                    is Resource.Loading -> {
                        paginationLoadStates.value = Resource.loading()
                    }
                    is Resource.Empty -> {
                        // The error keeps the whole error info next to a Throwable built from its
                        // message, so observers can read both.
                        paginationLoadStates.value = Resource.error(
                            Throwable(result.error.message),
                            error = result.error
                        )
                    }
                }
            }
        }
    }

    fun checkSignedIn() {
        launchLoadData(_signedIn, isSignedInUseCase.executeFlow(NoParams))
    }
}
