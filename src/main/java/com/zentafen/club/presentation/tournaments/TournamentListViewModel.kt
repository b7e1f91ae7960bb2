/*
 * Drives a tournament list screen. Per-sport tournament data is loaded into one state,
 * filterBySport flattens it into the shown list, and star clicks mark favorites. A signed-in click
 * updates both lists at once and sends the change. A signed-out click stores the pending change
 * and opens the sign-in dialog, and checkStoredFavoriteAndGetTournaments later sends or drops that
 * change before loading. The shown list stays unset until filterBySport runs, and it only has
 * items if sportTournaments already holds data.
 */
package com.zentafen.club.presentation.tournaments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.FavoriteTournamentData
import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.domain.usecase.sport.SetFavoriteTournamentUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.authdialog.AuthDialogTarget
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.params.NoParams
import nskobfuscated.startscreen.GetStartScreenUseCase
import nskobfuscated.tournaments.GetTournamentsBySportUseCase
import nskobfuscated.favorites.GetFavoriteTournamentDataUseCase
import nskobfuscated.favorites.RemoveFavoriteTournamentDataUseCase
import nskobfuscated.favorites.StoreFavoriteTournamentDataUseCase
import nskobfuscated.auth.IsSignedInUseCase
import nskobfuscated.navigation.TournamentDestinations
import nskobfuscated.state.Resource
import nskobfuscated.livedata.MutableLiveDataStore
import kotlinx.coroutines.launch

class TournamentListViewModel(
    private val getTournamentsBySportUseCase: GetTournamentsBySportUseCase,
    private val isSignedInUseCase: IsSignedInUseCase,
    private val setFavoriteTournamentUseCase: SetFavoriteTournamentUseCase,
    private val destinations: TournamentDestinations,
    private val storeFavoriteTournamentDataUseCase: StoreFavoriteTournamentDataUseCase,
    private val removeFavoriteTournamentDataUseCase: RemoveFavoriteTournamentDataUseCase,
    private val getFavoriteTournamentDataUseCase: GetFavoriteTournamentDataUseCase,
    private val getStartScreenUseCase: GetStartScreenUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Full per-sport data as loaded; filterBySport and updateFavoriteState read its data field,
     * and launchLoadData is the only code here that passes it a new value.
     */
    private val sportTournamentsState =
        MutableLiveDataStore<Resource<List<SportTournaments>>>()
    val sportTournaments: LiveData<Resource<List<SportTournaments>>> =
        sportTournamentsState
    /**
     * Flattened, filtered copies of the tournaments in sportTournamentsState, forming the list the
     * screen shows.
     */
    private val tournamentsState = MutableLiveData<List<Tournament>>()
    val tournaments: LiveData<List<Tournament>> = tournamentsState

    /**
     * Receives the outcome of the favorite request sent by a signed-in star click.
     */
    private val favoriteResultState =
        MutableLiveDataStore<Resource<SetFavoriteTournamentUseCase.FavoriteTournamentResult>>()
    val favoriteResult: LiveData<Resource<SetFavoriteTournamentUseCase.FavoriteTournamentResult>> =
        favoriteResultState
    fun openTournament(tournament: Tournament) {
        // Only the tournament id is passed on to build the destination.
        val destination = destinations.tournamentDestination(tournament.id)
        navigate(destination)
    }

    /**
     * Asks for the start screen and navigates to its destination once that call returns.
     */
    fun reloadStack() = viewModelScope.launch {
        val startScreen = getStartScreenUseCase.execute(NoParams)
        val destination = destinations.startScreenDestination(startScreen)
        navigate(destination)
    }

    /**
     * A null or empty name keeps every sport. Example: sport A with 2 tournaments and sport B with
     * 3 give 2 items for "A" and 5 for null; with no data loaded yet the result is an empty list.
     */
    fun filterBySport(name:String?) {
        val filteredTournamentList = sportTournamentsState.value?.data?.filter {
            name.isNullOrEmpty() || it.sport.name == name
        }?.flatMap {
            it.tournaments
        }?.map {
            // Each shown item is built by copy(), so the shown list and sportTournamentsState each
            // need their own flag update in updateFavoriteState.
            it.copy()
        }
        tournamentsState.value = filteredTournamentList ?: listOf()
    }

    /**
     * In each list only the first tournament with this interestId is changed, and an unknown id
     * changes nothing. The flag in sportTournamentsState is set in place and no new value is
     * posted, so a later filterBySport keeps it but observers of sportTournaments are not told.
     */
    fun updateFavoriteState(interestId: Int, isFavorite: Boolean){
        sportTournamentsState.value?.data?.flatMap {
            it.tournaments
        }?.find {
            it.interestId == interestId
        }?.isFavorite = isFavorite
        // Copies the shown list so observers receive a new instance
        val filteredTournamentList = tournamentsState.value
            ?.map {
                it.copy()
            }
        filteredTournamentList?.find {
            it.interestId == interestId
        }?.isFavorite = isFavorite
        // Nothing is posted when no list has been shown yet.
        if (filteredTournamentList !=null) {
            tournamentsState.value = filteredTournamentList!!
        }
    }

    // Applies a favorite change stored while signed out, then loads the tournaments
    fun checkStoredFavoriteAndGetTournaments() = viewModelScope.launch {
        val favoriteTournamentData =
            getFavoriteTournamentDataUseCase.execute(NoParams)
                .data
        // With no stored change, only the load runs.
        if (favoriteTournamentData == null) {
            loadSportTournaments()
        } else {
            val user = isSignedInUseCase.execute(NoParams)
            if (user) {
                setFavoriteTournamentUseCase.execute(
                    SetFavoriteTournamentUseCase.Params(
                        favoriteTournamentData.interestId,
                        favoriteTournamentData.isFavorite
                    )
                )
                clearFavoriteTournamentData()
            } else {
                // Signed out, the stored change is dropped without being sent.
                clearFavoriteTournamentData()
            }
            loadSportTournaments()
        }
    }

    fun clearFavoriteTournamentData() = viewModelScope.launch {
        removeFavoriteTournamentDataUseCase.execute(
            NoParams
        )
    }

    /**
     * The flow from the use case is handed to launchLoadData together with sportTournamentsState,
     * which observers read as sportTournaments.
     */
    fun loadSportTournaments() {
        launchLoadData(
            sportTournamentsState,
            getTournamentsBySportUseCase.executeFlow(
                NoParams,
            )
        )
    }

    /**
     * Signed in, the star flips locally before the request is sent, and the request result goes to
     * favoriteResult. Signed out, the change is stored for checkStoredFavoriteAndGetTournaments
     * and the sign-in dialog opens.
     */
    fun onStarClick(interestId: Int, isFavorite: Boolean) = viewModelScope.launch {
        val isUserLoggedIn = isSignedInUseCase.execute(NoParams)
        if (isUserLoggedIn) {
            updateFavoriteState(interestId, isFavorite)
            launchLoadData(
                favoriteResultState,
                setFavoriteTournamentUseCase.executeFlow(
                    SetFavoriteTournamentUseCase.Params(
                        interestId,
                        isFavorite
                    )
                )
            )
            return@launch
        } else {
            storeFavoriteTournamentDataUseCase.execute(
                StoreFavoriteTournamentDataUseCase.Params(
                    FavoriteTournamentData(interestId, isFavorite)
                )
            )
            navigate(
                destinations.authDialogDestination(
                    AuthDialogTarget.FavoriteTournament
                )
            )
        }
    }
}
