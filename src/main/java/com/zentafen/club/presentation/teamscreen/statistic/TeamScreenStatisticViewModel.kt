/*
 * Holds a team's tournament list and patches single rows of it in place. loadTeamTournaments fills
 * statisticLiveData from a flow through the base class's launchLoadData. Later, getStatisticInfo
 * and setTournamentHidden copy the current list, replace the item at a given position and publish
 * the copy as a new Resource.data. Statistic requests run in separate coroutines, and a mutex
 * serializes their read-copy-write of the list so that one result does not overwrite another. A
 * position outside the current list, or a state with no data, leaves the list unchanged.
 */
package com.zentafen.club.presentation.teamscreen.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.logging.Logger
import nskobfuscated.navigation.Destination
import nskobfuscated.state.Resource
import nskobfuscated.usecase.TeamStatisticInfoUseCase
import nskobfuscated.usecase.TeamTournamentUseCase

/**
 * Team statistics view model
 * Shows team statistics by tournament
 */
internal class TeamScreenStatisticViewModel @Inject constructor(
    private val analyticsManager: AnalyticsManager,
    private val destination: Destination,
    private val teamTournamentUseCase: TeamTournamentUseCase,
    private val teamStatisticInfoUseCase: TeamStatisticInfoUseCase,
) : BaseViewModel(analyticsManager) {

    /**
     * Private writable holder; observers see it only through the read-only statisticData.
     */
    private val statisticLiveData = MutableLiveData<Resource<List<StatisticTournament>>>()
    val statisticData: LiveData<Resource<List<StatisticTournament>>> = statisticLiveData
    // Serializes updates of the tournament list coming from parallel statistic requests
    private val mutex = Mutex()

    /**
     * Example: with isHide = true and position = 2, the item at index 2 is copied with isHidden =
     * false and the list is published again. A missing list or a bad index does nothing.
     */
    fun setTournamentHidden(isHide: Boolean, position: Int) {
        // toMutableList makes a new list, so the list that was published before is not mutated.
        statisticLiveData.value?.data?.toMutableList()?.let { tournaments ->
            tournaments.getOrNull(position)
                ?.let { it.copy(isHidden = !isHide) }
                ?.let { updatedData ->
                    tournaments[position] = updatedData
                    statisticLiveData.value = Resource.data(tournaments)
                }
        }
    }

    fun getStatisticInfo(teamId: Int, statisticId: Int, position: Int) {
        viewModelScope.launch {
            try {
                // A failed request does not abort the update; it becomes a Resource.Error stored
                // in that row's statistic field.
                val statistic = try {
                    teamStatisticInfoUseCase.execute(TeamStatisticInfoUseCase.Params(teamId, statisticId))
                        .let { Resource.data(it) }
                } catch (th: Throwable) {
                    Resource.Error(th, errorInfo = ErrorMapper.map(th))
                }

                // The current list is read again inside the lock, after the request has finished.
                // For example, if responses for rows 0 and 3 arrive one after the other, the
                // second update copies the list that already holds the first result.
                mutex.withLock {
                    statisticLiveData.value?.data?.toMutableList()?.let { tournaments ->
                        tournaments.getOrNull(position)
                            ?.let { it.copy(statistic = statistic) }
                            ?.let { updatedData ->
                                tournaments[position] = updatedData
                                statisticLiveData.value = Resource.data(tournaments)
                            }
                    }
                }
            } catch (th: Throwable) {
                // The outer catch logs any failure from the update step and reports it to
                // analytics as an ErrorEvent.
                Logger.logError(th)
                analyticsManager.trackEvent(ErrorEvent(th.message))
            }
        }
    }

    fun loadTeamTournaments(teamId: Int) {
        // The fragment calls this both on first creation and from its retry handler.
        launchLoadData(statisticLiveData, teamTournamentUseCase.executeFlow(TeamTournamentUseCase.Params(teamId)))
    }

    fun navigateToTournament(tournamentId: Int) {
        navigate(destination.getTournamentRoute(tournamentId, null))
    }
}
