/*
 * Holds a sportsman's tournament list as LiveData and lets the screen fill in each row's statistic
 * or toggle its visibility by list position. loadTournaments fills the list through the base
 * class's loader. getStatisticInfo and updateTournamentVisibility then replace one row in a copy
 * of the current list, so they do nothing until list data is present. Statistic loads run in
 * viewModelScope and write back under a mutex.
 */
package com.zentafen.club.presentation.sportsman.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.domain.usecase.base.UseCaseUnary
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nskobfuscated.extensions.asLiveData
import nskobfuscated.errors.ErrorMapper
import nskobfuscated.logging.Logger
import nskobfuscated.navigation.Destination
import nskobfuscated.state.Resource
import nskobfuscated.usecase.StatisticInfoUseCase
import nskobfuscated.usecase.TournamentsUseCase

class SportsmanStatisticViewModel(
    private val analyticsManager: AnalyticsManager,
    private val getTournamentsUseCase: TournamentsUseCase,
    private val getSportsmenStatisticInfoUseCase: StatisticInfoUseCase,
    private val destination: Destination,
) : BaseViewModel(analyticsManager) {

    private val _tournaments = MutableLiveData<Resource<List<StatisticTournament>>>()
    val tournaments: LiveData<Resource<List<StatisticTournament>>> = _tournaments.asLiveData()

    // Serialises updates of the tournament list made by concurrent statistic loads.
    private val mutex = Mutex()

    /**
     * isHidden is stored as the negation of isHide, so passing true sets isHidden to false. A
     * missing list or an out-of-range position leaves the value untouched.
     */
    fun updateTournamentVisibility(isHide: Boolean, position: Int) {
        _tournaments.value?.data?.toMutableList()?.let { list ->
            list.getOrNull(position)?.copy(isHidden = !isHide)?.let {
                list[position] = it
                _tournaments.value = Resource.data(list)
            }
        }
    }

    fun getStatisticInfo(playerId: String, sportId: Int, position: Int) {
        viewModelScope.launch {
            val analyticsManager = analyticsManager
            runCatching {
                // A failed use-case call becomes an error resource stored on the row instead of
                // escaping, so only failures after this point reach the logging branch below.
                val statisticInfoResource = try {
                    Resource.data(
                        getSportsmenStatisticInfoUseCase.execute(
                            StatisticInfoUseCase.Params(
                                playerId = playerId,
                                sportId = sportId,
                            )
                        )
                    )
                } catch (e: Throwable) {
                    Resource.error(e, errorMessage = ErrorMapper.map(e).message)
                }

                // Reading, copying and writing back the list happen inside the lock, so loads that
                // finish together apply their row updates one after another.
                mutex.withLock {
                    // The position is applied to the list as it stands when the result arrives. An
                    // index past the end drops the result.
                    _tournaments.value?.data?.toMutableList()?.let { list ->
                        list.getOrNull(position)?.copy(statistic = statisticInfoResource)?.let {
                            list[position] = it
                            _tournaments.value = Resource.data(list)
                        }
                    }
                }
            }.exceptionOrNull()?.let {
                // Anything thrown outside the use-case call is logged and tracked as an error
                // event, not rethrown.
                Logger.d(it)
                analyticsManager.trackEvent(ErrorEvent(it.message))
            }
        }
    }

    fun loadTournaments(playerId: String) {
        launchLoadData(
            _tournaments,
            getTournamentsUseCase.executeFlow(TournamentsUseCase.Params(playerId))
        )
    }

    fun openTournament(tournamentId: Int) {
        navigate(destination.tournamentDetails(tournamentId, null))
    }
}
