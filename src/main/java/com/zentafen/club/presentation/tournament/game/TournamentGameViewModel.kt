/*
 * Backs a tournament games screen by loading tours, the stored user and PPV purchase info into
 * LiveData, and matches for whichever tour is selected. Selecting a tour cancels the previous tour
 * load, keeps every returned match in allMatches and publishes either all of them or only those
 * still to finish. visibility tells the UI whether a show-past toggle applies, and
 * updateVisibility refilters from the cached matches, so it only has data after a tour load has
 * delivered. Subscribe clicks check sign-in and then route either to purchase or to an auth
 * dialog.
 */
package com.zentafen.club.presentation.tournament.game

import androidx.lifecycle.LiveData
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.Match
import com.zentafen.club.data.model.TournamentTours
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.GetBuyPpvWrapperUseCase
import com.zentafen.club.domain.usecase.tournament.GetTournamentGamesUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.IsReminderSetUseCase
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.navigation.TournamentDestinations
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import nskobfuscated.ppv.BuyPpvInfoWrapper
import nskobfuscated.tournament.GetTournamentToursUseCase
import nskobfuscated.user.GetStoredUserFlowUseCase
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.state.Resource
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import kotlinx.coroutines.launch
import java.time.LocalDateTime
import kotlinx.coroutines.Job

class TournamentGameViewModel(
    private val getTournamentToursUseCase: GetTournamentToursUseCase,
    private val getTournamentGamesUseCase: GetTournamentGamesUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isReminderSetUseCase: IsReminderSetUseCase,
    private val tournamentDestinations: TournamentDestinations,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val getStoredUserFlowUseCase: GetStoredUserFlowUseCase,
    private val getBuyPpvWrapperUseCase: GetBuyPpvWrapperUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val _tours = MutableLiveData<Resource<TournamentTours>>()
    val tours: LiveData<Resource<TournamentTours>> = _tours
    private val _games = MutableLiveData<Resource<List<Match>>>()
    val games: LiveData<Resource<List<Match>>> = _games
    private val _user = MutableLiveData<Resource<User>>()
    val user: LiveData<Resource<User>> = _user.asLiveData()
    private val _purchase = MutableLiveData<Resource<BuyPpvInfoWrapper>>()
    val purchase: LiveData<Resource<BuyPpvInfoWrapper>> = _purchase
    /**
     * Null means no toggle is needed, false means past matches are hidden, and true means the full
     * list is shown.
     */
    private val _visibility = MutableLiveData<Boolean?>()
    val visibility: LiveData<Boolean?> = _visibility.asLiveData()
    /**
     * Holds the running tour load so that a new selection can cancel it before an older collection
     * overwrites _games.
     */
    private var tourJob: Job? = null
    /**
     * Unfiltered matches from the latest delivered tour load, which updateVisibility filters again
     * on each toggle.
     */
    private val allMatches = mutableListOf<Match>()
    /**
     * Written only by setGameTourSelected.
     */
    var tourId: String? = null
        private set
    var selectedTourNumber: Int? = null
    /**
     * Set to the selected tour's ppv each time a tour load delivers matches.
     */
    var selectedPpv: ListPpv? = null

    fun loadTours(tournamentId: Int) {
        _tours.launchLoadData(getTournamentToursUseCase.executeFlow(GetTournamentToursUseCase.Params(tournamentId)))
    }

    fun loadUser() {
        _user.launchLoadData(getStoredUserFlowUseCase.execute(NoParams))
    }

    fun onSubscribeClick(
        subscriptionInfo: SubscriptionInfo?,
        offer: Offer?,
        position: Int,
        ppv: ListPpv?,
    ) = viewModelScope.launch {
        val isLoggedIn = isSignedInUseCase.execute(NoParams)
        // Products come from the last _purchase value and are null until buyPpv has produced data.
        navigateTo(
            if (isLoggedIn) {
                tournamentDestinations.buySubscription(
                    _purchase.value?.data?.products,
                    subscriptionInfo,
                    offer,
                    position,
                    ppv,
                    selectedTourNumber,
                )
            } else {
                tournamentDestinations.authDialogDestination(AuthDialogTarget.Subscribe)
            },
        )
    }

    fun openBroadcast(broadcast: ListPpv) {
        navigateTo(tournamentDestinations.broadcastDestination(broadcast.id))
    }
    fun openBroadcastReplay(broadcast: ListPpv) {
        navigateTo(tournamentDestinations.broadcastDestination(broadcast.id))
    }
    fun openMatch(matchId: String) {
        navigateTo(tournamentDestinations.openMatch(matchId))
    }
    fun setGameTourSelected(tour: Int, tourId: String) {
        this.tourId = tourId
        tourJob?.cancel()
        // Reads tours already loaded by loadTours and is null if none have arrived yet or no tour
        // has this id.
        val selectedTour = _tours.value?.data?.tours?.find { it.id == tourId }?.ppv
        tourJob = viewModelScope.launch {
            // The tour number and id travel together in Params, and each emission of the load is
            // handled below.
            loadData { getTournamentGamesUseCase.execute(GetTournamentGamesUseCase.Params(tour, tourId)) }
                .collect {
                    val isLoadingNow = it is Resource.Loading
                    // Only a Resource.PaymentResultTypes emission refreshes the cache and the
                    // filtered list.
                    if (it is Resource.PaymentResultTypes) {
                        val matches = it.data
                        allMatches.clear()
                        allMatches.addAll(it.data)
                        // The cutoff is the current time when the result arrives, not when the
                        // tour was selected.
                        val midnight = LocalDateTime.now()
                        selectedPpv = selectedTour
                        // With both upcoming and past matches, show only the upcoming ones and enable the toggle
                        if (matches.any { match -> (match.ppv?.dateFinish ?: match.date).isAfter(midnight) } && matches.any { match -> (match.ppv?.dateFinish ?: match.date).isBefore(midnight) }) {
                            _visibility.value = false
                            _games.value =
                                Resource.success(matches.filter { match ->
                                    (match.ppv?.dateFinish ?: match.date).isAfter(
                                        midnight,
                                    )
                                })
                        } else {
                            _visibility.value = null
                            _games.value = Resource.success(matches)
                        }
                    }
                    // Loading states are forwarded unchanged so that the UI can show progress.
                    if (isLoadingNow) _games.value = it
                    // Empty results are forwarded as they are, replacing any earlier list.
                    if (!isLoadingNow && it is Resource.Empty) {
                        it.error
                        _games.value = it
                    }
                }
        }
    }

    /**
     * Schedules or clears a reminder for this ppv at its dateStart, with a default used if the
     * title is null.
     */
    fun addReminder(ppv: ListPpv) = toggleReminderUseCase.execute(
        ToggleReminderUseCase.Params(
            ppvId = ppv.id,
            title = ppv.title.orDefault(),
            communityBy = ppv.subtitle,
            notifyTime = ppv.dateStart,
        ),
    )

    fun updateVisibility(isVisible: Boolean) {
        _visibility.value = isVisible
        // True republishes the whole cache, while false filters it against a fresh current time,
        // using the same end-date key as the tour load.
        if (isVisible) _games.value = Resource.success(allMatches)
        else {
            val midnight = LocalDateTime.now()
            _games.value = Resource.success(allMatches.filter { (it.ppv?.dateFinish ?: it.date).isAfter(midnight) })
        }
    }

    fun isReminderSet(it: Int) = isReminderSetUseCase.execute(it)

    fun buyPpv(ppv: ListPpv) {
        // Requests purchase info for this single ppv, passing its id as a string along with its
        // free flag, and the result later supplies the products used in onSubscribeClick.
        _purchase.launchLoadData(
            getBuyPpvWrapperUseCase.executeFlow(
                GetBuyPpvWrapperUseCase.Params(
                    ids = listOf(ppv.id.toString()),
                    freePpv = ppv.free,
                ),
            ),
        )
    }
}
