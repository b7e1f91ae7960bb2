package com.zentafen.club.presentation.tournament.results

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.data.model.TournamentTours
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.domain.usecase.GetBuyPpvWrapperUseCase
import com.zentafen.club.domain.usecase.tournament.GetLeadershipResultsTableUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import nskobfuscated.V1.q
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.destinations.TournamentDestinations
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.toDisplayString
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.subscription.SubscriptionList
import nskobfuscated.tournament.GetTournamentToursUseCase
import nskobfuscated.tournament.LeadershipResultsTable
import nskobfuscated.viewmodel.MutableLiveDataStore

/**
 * Holds the leadership results table, the tours and the tour selection, and handles reminder,
 * purchase and navigation actions.
 */
class TournamentLeadershipResultsViewModel(
    private val getLeadershipResultsTableUseCase: GetLeadershipResultsTableUseCase,
    private val getTournamentToursUseCase: GetTournamentToursUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val tournamentDestinations: TournamentDestinations,
    private val getBuyPpvWrapperUseCase: GetBuyPpvWrapperUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    /**
     * Exposed directly rather than through asLiveData, unlike the tour and selection states.
     */
    private val resultsTableState = q<Resource<LeadershipResultsTable>>()
    val resultsTableLive: LiveData<Resource<LeadershipResultsTable>> = resultsTableState

    private val toursState = q<Resource<TournamentTours>>()
    val toursLive: LiveData<Resource<TournamentTours>> = toursState.asLiveData

    private val selectedTourItemState = q<TournamentTourItem>()
    val selectedTourItemLive: LiveData<TournamentTourItem> = selectedTourItemState.asLiveData

    private val selectedTourIdState = q<String>()
    val selectedTourIdLive: LiveData<String> = selectedTourIdState.asLiveData

    private val selectedPpvState = q<ListPpv>()
    val selectedPpvLive: LiveData<ListPpv> = selectedPpvState.asLiveData

    private val buyPpvState = q<Resource<SubscriptionList?>>()
    val buyPpvLive: LiveData<Resource<SubscriptionList?>> = buyPpvState

    private val reminderEvent = MutableLiveDataStore<ToggleReminderUseCase.Result>()
    private val reminderLive: LiveData<ToggleReminderUseCase.Result> = reminderEvent

    /**
     * Kept so that a new results request can cancel the one still running.
     */
    private var resultsJob: Job? = null
    /**
     * Set by the screen and passed through to the subscription destination unchanged. It can be
     * null.
     */
    var selectedIndex: Int? = null

    fun toggleReminder(ppv: ListPpv) {
        val result = toggleReminderUseCase(
            ToggleReminderUseCase.Params(
                ppv.id, ppv.title.toDisplayString(), ppv.subtitle, ppv.dateStart, isTournament = true
            )
        )
        reminderEvent.m(result)
    }

    fun loadResultsTable(
        tournamentId: Int, tourId: String, disciplineId: String, screenWidth: Int
    ) {
        // Cancels the earlier request so a slow response for an old tour or discipline cannot
        // overwrite the newer table.
        resultsJob?.cancel()
        resultsJob = launchLoadData(
            resultsTableState,
            getLeadershipResultsTableUseCase(
                GetLeadershipResultsTableUseCase.Params(
                    tournamentId, tourId, disciplineId, screenWidth
                )
            )
        )
    }

    fun loadTours(id: Int) {
        launchLoadData(toursState, getTournamentToursUseCase(GetTournamentToursUseCase.Params(id)))
    }

    fun selectTour(currentDiscipline: TournamentTourItem) {
        // The ppv is set before the item is published, so anything reacting to the selected item
        // already sees the matching ppv.
        selectedPpvState.o(currentDiscipline.ppv)
        selectedTourItemState.m(currentDiscipline)
    }

    fun selectTourById(currentTourId: String) {
        // If the tours are not loaded yet or the id is unknown, the selected ppv becomes null.
        val selectedPpv = toursState.e()?.dataOrNull()?.tours?.find { it.id == currentTourId }?.ppv
        selectedPpvState.o(selectedPpv)
        selectedTourIdState.m(currentTourId)
    }

    /**
     * A signed-in user goes to the subscription screen with whatever purchase list has loaded,
     * which may be null. Anyone else gets the auth dialog.
     */
    fun onSubscribeClick(subscriptionInfo: SubscriptionInfo, offer: Offer, positionSpotId: Int): Job = viewModelScope.launch {
        val destination = if (isSignedInUseCase(NoParams)) {
            val item =  buyPpvState.e()?.dataOrNull()?.subscriptions
            tournamentDestinations.toSubscription(
                item,
                subscriptionInfo, offer, positionSpotId, selectedPpvState.e(),
                selectedIndex
            )
        } else {
            tournamentDestinations.toAuthDialog(AuthDialogTarget.Subscribe)
        }
        navigate(destination)
    }

    fun buyPpv(ppv: ListPpv) {
        // The purchase request takes a list of ids as strings, here holding the single ppv id.
        launchLoadData(
            buyPpvState,
            getBuyPpvWrapperUseCase(GetBuyPpvWrapperUseCase.Params(listOf(ppv.id.toString()), ppv.isFree))
        )
    }

    fun navigateToBroadcast(broadcast: ListPpv) {
        navigate(tournamentDestinations.toBroadcast(broadcast.id))
    }

    fun navigateToTour() {
        // Does nothing until a tour has been chosen through selectTour.
        val tour = selectedTourItemState.e() ?: return
        val destination = tournamentDestinations.toTour(
            toursState.e()?.dataOrNull()?.disciplines.orEmpty(), tour,
        )
        navigate(destination)
    }
}
