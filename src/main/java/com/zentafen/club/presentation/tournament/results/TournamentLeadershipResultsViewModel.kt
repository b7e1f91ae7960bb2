/*
 * Holds the state behind a tournament's leadership results screen: the results table, the tour
 * list, the chosen tour or discipline with its broadcast, and purchase data for that broadcast.
 * Loads run through launchLoadData into private mutable holders, and most of these are exposed as
 * LiveData. The selection methods keep the chosen broadcast in selectedPpvState. buySubscription
 * later passes that broadcast to the purchase destination, together with the loaded products and
 * selectedIndex. The navigation methods pick a destination from tournamentDestinations and hand it
 * to navigate.
 */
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
import androidx.lifecycle.MutableLiveData as q
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.extensions.asLiveData
import nskobfuscated.extensions.orDefault
import nskobfuscated.params.NoParams
import nskobfuscated.reminder.ToggleReminderUseCase
import nskobfuscated.state.Resource
import nskobfuscated.state.dataOrNull
import nskobfuscated.ppv.BuyPpvInfoWrapper as SubscriptionList
import nskobfuscated.tournament.GetTournamentToursUseCase
import nskobfuscated.table.TableData as LeadershipResultsTable
import nskobfuscated.livedata.MutableLiveDataStore

class TournamentLeadershipResultsViewModel(
    private val getLeadershipResultsTableUseCase: GetLeadershipResultsTableUseCase,
    private val getTournamentToursUseCase: GetTournamentToursUseCase,
    private val toggleReminderUseCase: ToggleReminderUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val tournamentDestinations: TournamentDestinations,
    private val getBuyPpvWrapperUseCase: GetBuyPpvWrapperUseCase,
    analyticsManager: AnalyticsManager,
) : BaseViewModel(analyticsManager) {

    private val resultsTableState = q<Resource<LeadershipResultsTable>>()
    val tableResult: LiveData<Resource<LeadershipResultsTable>> = resultsTableState

    private val toursState = q<Resource<TournamentTours>>()
    val toursResult: LiveData<Resource<TournamentTours>> = toursState.asLiveData()

    private val selectedTourItemState = q<TournamentTourItem>()
    val selectedDiscipline: LiveData<TournamentTourItem> = selectedTourItemState.asLiveData()

    private val selectedTourIdState = q<String>()
    val selectedTagId: LiveData<String> = selectedTourIdState.asLiveData()

    private val selectedPpvState = q<ListPpv>()
    val currentPpv: LiveData<ListPpv> = selectedPpvState.asLiveData()

    private val buyPpvState = q<Resource<SubscriptionList?>>()
    val buyPpvInfoResult: LiveData<Resource<SubscriptionList?>> = buyPpvState

    private val reminderEvent = MutableLiveDataStore<ToggleReminderUseCase.Result>()
    private val reminderLive: LiveData<ToggleReminderUseCase.Result> = reminderEvent

    /**
     * Kept so that a new table request can cancel the one before it; without this, an older and
     * slower load could overwrite the table for a newer choice.
     */
    private var resultsJob: Job? = null
    /**
     * Set from outside and read only by buySubscription, which forwards it to the purchase
     * destination.
     */
    var selectedIndex: Int? = null

    fun toggleReminder(ppv: ListPpv) {
        // A null title is replaced by its default, and the use case result is published to
        // reminderEvent.
        val result = toggleReminderUseCase.execute(
            ToggleReminderUseCase.Params(
                ppv.id, ppv.title.orDefault(), ppv.subtitle, ppv.dateStart
            )
        )
        reminderEvent.value = result
    }

    fun loadResultsTable(
        tournamentId: Int, tourId: String?, disciplineId: String?, screenWidth: Int
    ) {
        resultsJob?.cancel()
        resultsJob = launchLoadData(
            resultsTableState,
            getLeadershipResultsTableUseCase.executeFlow(
                GetLeadershipResultsTableUseCase.Params(
                    tournamentId, tourId, disciplineId, screenWidth
                )
            )
        )
    }

    /**
     * Each call starts a new load and does not cancel earlier ones; the tours and disciplines read
     * later come from whichever result reached toursState last.
     */
    fun loadTours(id: Int) {
        launchLoadData(toursState, getTournamentToursUseCase.executeFlow(GetTournamentToursUseCase.Params(id)))
    }

    fun selectDiscipline(currentDiscipline: TournamentTourItem) {
        // The broadcast is set before the item, so observers of selectedDiscipline already see
        // currentPpv updated.
        selectedPpvState.value = currentDiscipline.ppv
        selectedTourItemState.value = currentDiscipline
    }

    fun selectTag(currentTourId: String) {
        // Looks the tour up in the last loaded tours. If tours are not loaded yet, or no tour has
        // the id currentTourId, the selected broadcast becomes null.
        val selectedPpv = toursState.value?.dataOrNull?.tours?.find { it.id == currentTourId }?.ppv
        selectedPpvState.value = selectedPpv
        selectedTourIdState.value = currentTourId
    }

    fun buySubscription(subscriptionInfo: SubscriptionInfo?, offer: Offer?, positionSpotId: Int): Job = viewModelScope.launch {
        // Signed-in users get the purchase destination, and its products are null until
        // loadPpvInfo has delivered data. Other users are sent to the sign-in dialog with the
        // Subscribe target.
        val destination = if (isSignedInUseCase(NoParams)) {
            val item =  buyPpvState.value?.dataOrNull?.products
            tournamentDestinations.buySubscription(
                item,
                subscriptionInfo, offer, positionSpotId, selectedPpvState.value,
                selectedIndex
            )
        } else {
            tournamentDestinations.authDialogDestination(AuthDialogTarget.Subscribe)
        }
        navigate(destination)
    }

    fun loadPpvInfo(ppv: ListPpv) {
        // The broadcast id is sent as a one-element list of strings along with its free flag; for
        // example, id 42 becomes listOf("42").
        launchLoadData(
            buyPpvState,
            getBuyPpvWrapperUseCase.executeFlow(GetBuyPpvWrapperUseCase.Params(listOf(ppv.id.toString()), ppv.free))
        )
    }

    fun watchPpv(broadcast: ListPpv) {
        navigate(tournamentDestinations.broadcastDestination(broadcast.id))
    }

    fun openDisciplines() {
        // Does nothing until a tour has been chosen through selectDiscipline.
        val tour = selectedTourItemState.value ?: return
        // Disciplines fall back to an empty list when tours have not loaded.
        val destination = tournamentDestinations.toTour(
            toursState.value?.dataOrNull?.disciplines.orEmpty(), tour,
        )
        navigate(destination)
    }
}
