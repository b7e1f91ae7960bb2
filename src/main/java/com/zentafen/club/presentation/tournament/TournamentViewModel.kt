package com.zentafen.club.presentation.tournament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.TournamentTab
import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.flow.flow
import nskobfuscated.state.Resource

/** The tournament screen: the tournament and the tabs the backend gives it. */
class TournamentViewModel(
    private val tournamentRepository: TournamentRepository,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    class TournamentScreen(val tournament: Tournament, val tabs: List<TournamentTab>)

    private val _screen = MutableLiveData<Resource<TournamentScreen>>()
    val screen: LiveData<Resource<TournamentScreen>> = _screen

    fun load(tournamentId: Int) {
        _screen.launchLoadData(flow {
            emit(Resource.loading())
            try {
                val tournament = tournamentRepository.getTournament(tournamentId)
                emit(Resource.success(TournamentScreen(tournament, tournamentRepository.getTabs(tournamentId))))
            } catch (e: Throwable) {
                emit(Resource.error(e))
            }
        })
    }

    fun back() = emitDefaultCommand()
}
