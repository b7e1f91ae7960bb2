/*
 * Loads a tournament together with its tab list and exposes both in screen as one Resource. load
 * wraps the two repository calls in loadData and hands that to launchLoadData on _screen. back
 * emits the default command.
 */
package com.zentafen.club.presentation.tournament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.TournamentTab
import com.zentafen.club.domain.repository.TournamentRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource

/** The tournament screen: the tournament and the tabs the backend gives it. */
class TournamentViewModel(
    private val tournamentRepository: TournamentRepository,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Holds the tournament and the tabs the backend returned; the fragment drops tabs it cannot
     * show.
     */
    class TournamentScreen(val tournament: Tournament, val tabs: List<TournamentTab>)

    private val _screen = MutableLiveData<Resource<TournamentScreen>>()
    val screen: LiveData<Resource<TournamentScreen>> = _screen

    fun load(tournamentId: Int) {
        _screen.launchLoadData(loadData {
            // getTournament runs before getTabs, and a TournamentScreen is built only after both
            // have returned.
            TournamentScreen(tournamentRepository.getTournament(tournamentId), tournamentRepository.getTabs(tournamentId))
        })
    }

    fun back() = emitDefaultCommand()
}
