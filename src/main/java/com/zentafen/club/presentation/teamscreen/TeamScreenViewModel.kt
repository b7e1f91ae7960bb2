/*
 * Holds a team screen's data as observable state and turns user actions into navigation requests.
 * loadTeam feeds the team-info use case's flow into the private mutable holder, and views observe
 * it through the read-only teamInfo. The other methods never touch that holder. reloadStack and
 * clearLikeData run in viewModelScope, so their suspending calls end with this view model. The
 * open methods call navigate directly on the calling thread.
 */
package com.zentafen.club.presentation.teamscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TeamScreenInfo
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.params.NoParams
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.teamscreen.Destinations
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.teaminfo.GetTeamInfoDataUseCase
import nskobfuscated.extensions.asLiveData
import nskobfuscated.state.Resource

class TeamScreenViewModel(
    analyticsManager: AnalyticsManager,
    private val getTeamInfoDataUseCase: GetTeamInfoDataUseCase,
    private val destinations: Destinations,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
) : BaseViewModel(analyticsManager) {

    private val teamInfoResult = MutableLiveData<Resource<TeamScreenInfo>>()
    val teamInfo: LiveData<Resource<TeamScreenInfo>> = teamInfoResult.asLiveData()

    /**
     * Public and mutable, and no code in this class reads it. Any value a caller stores lives as
     * long as the view model does.
     */
    var currentPosition: Int = 0

    fun loadTeam(teamId: Int) {
        launchLoadData(
            liveData = teamInfoResult,
            block = getTeamInfoDataUseCase.asFlow(GetTeamInfoDataUseCase.Params(teamId))
        )
    }

    /**
     * The start-screen type is awaited inside the coroutine, so navigation to the rebuilt team
     * screen starts only after that call returns. The returned Job lets callers cancel or join it.
     */
    fun reloadStack(teamId: Int, mainFragmentNumber: Int) = viewModelScope.launch {
        navigate(
            destinations.teamScreen(
                teamId = teamId,
                mainFragment = mainFragmentNumber,
                startScreenType = getStartScreenUseCase.execute(NoParams),
            ),
        )
    }

    fun openMatch(matchId: String) {
        navigate(destinations.match(matchId))
    }

    fun openTournament(tournamentId: Int, tourId: String?) {
        navigate(destinations.tournament(tournamentId, tourId))
    }

    fun openArticle(articleId: String) {
        navigate(destinations.article(articleId))
    }

    /**
     * Only the broadcast's id is passed on; the rest of the ListPpv is not used.
     */
    fun openBroadcast(broadcast: ListPpv) {
        navigate(destinations.broadcast(broadcast.id))
    }

    /**
     * Only the ARTICLE operation type is handed to the removal use case.
     */
    fun clearLikeData() = viewModelScope.launch {
        removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
    }

    fun openAuth(target: AuthDialogTarget) = navigate(destinations.auth(target))

}
