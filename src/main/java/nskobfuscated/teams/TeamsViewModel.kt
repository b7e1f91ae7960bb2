/*
 * Loads a match's players through GetMatchPlayersUseCase and publishes the Resource states as
 * LiveData.
 */
package nskobfuscated.teams

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.data.model.MatchPlayersData
import com.zentafen.club.domain.usecase.match.GetMatchPlayersUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource

/** The match's teams tab: both line-ups. isFirstLoad: the state view follows the load until the first success. */
class TeamsViewModel(
    private val getMatchPlayersUseCase: GetMatchPlayersUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * This class never changes the flag, so it stays true until its owner sets it.
     */
    var isFirstLoad = true

    private val _players = MutableLiveData<Resource<MatchPlayersData>>()
    val players: LiveData<Resource<MatchPlayersData>> = _players

    fun loadPlayers(matchId: String) {
        // Each call starts a new load into the same LiveData, and matchId goes unchanged into the
        // use case params.
        _players.launchLoadData(getMatchPlayersUseCase.executeFlow(GetMatchPlayersUseCase.Params(matchId)))
    }
}
