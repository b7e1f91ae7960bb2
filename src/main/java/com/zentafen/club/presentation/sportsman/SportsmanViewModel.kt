/*
 * Backs a sportsman screen by loading one player's info into an observable resource and turning UI
 * actions into navigation requests built by destination. loadPlayerInfo passes the use case call
 * and the private holder to launchLoadData, so outside observers only get the read-only
 * playerInfo. clearLikeData and reloadStack run suspending use cases in viewModelScope, so they
 * are cancelled when the view model is cleared.
 */
package com.zentafen.club.presentation.sportsman

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.PlayerInfoData
import com.zentafen.club.domain.usecase.likes.LikeOperationType
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import kotlinx.coroutines.launch
import nskobfuscated.likes.RemoveLikeDataUseCase
import nskobfuscated.navigation.Destination
import nskobfuscated.playerinfo.GetPlayerInfoDataUseCase
import nskobfuscated.state.Resource
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.params.NoParams

class SportsmanViewModel(
    private val getPlayerInfoDataUseCase: GetPlayerInfoDataUseCase,
    private val destination: Destination,
    private val removeLikeDataUseCase: RemoveLikeDataUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _playerInfo = MutableLiveData<Resource<PlayerInfoData>>()
    val playerInfo: LiveData<Resource<PlayerInfoData>> = _playerInfo

    /**
     * Public, mutable and unobserved; it starts at 0 and keeps its value for as long as this view
     * model lives.
     */
    var selectedTab = 0

    /**
     * Returns the launched Job, and only removes like data of the ARTICLE type.
     */
    fun clearLikeData() = viewModelScope.launch {
        removeLikeDataUseCase.execute(RemoveLikeDataUseCase.Params(LikeOperationType.ARTICLE))
    }

    fun loadPlayerInfo(sportsmanId: String) {
        launchLoadData(
            _playerInfo,
            getPlayerInfoDataUseCase.invoke(
                GetPlayerInfoDataUseCase.PlayerParams(
                    sportsmanId
                )
            )
        )
    }

    fun openArticle(articleId: String) {
        navigate(destination.article(articleId))
    }

    fun openBroadcast(broadcast: ListPpv) {
        navigate(destination.broadcast(broadcast.id))
    }

    fun openAuthDialog(target: AuthDialogTarget) {
        navigate(destination.authDialog(target))
    }

    fun openScreenById(id: Int) {
        navigate(destination.screenById(id))
    }

    /**
     * A null tourId is passed on unchanged to destination.tournamentTour.
     */
    fun openTournamentTour(tournamentId: Int, tourId: String?) {
        navigate(destination.tournamentTour(tournamentId, tourId))
    }

    fun openMatch(matchId: String) {
        navigate(destination.match(matchId))
    }

    /**
     * The start screen is fetched first because destination.stack needs it, so both steps run in
     * order inside one coroutine.
     */
    fun reloadStack(playerId: String, tabId: Int) = viewModelScope.launch {
        val startScreen = getStartScreenUseCase.execute(NoParams)
        navigate(destination.stack(playerId, tabId, startScreen))
    }
}
