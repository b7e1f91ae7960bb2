/*
 * The screen calls load with a tournament id to start the paging and passes each
 * CombinedLoadStates to updateLoadStates. Only this class writes the two private mutable LiveData
 * fields; the screen observes them through the read-only pages and state.
 */
package nskobfuscated.olympiadresults

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.data.model.TournamentResults
import com.zentafen.club.domain.repository.ResultsRepository
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource

/** The olympiad's results tab: the results page by page, and the state of the first page's load. */
class ResultsViewModel(
    private val resultsRepository: ResultsRepository,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    private val _pages = MutableLiveData<PagingData<TournamentResults>>()
    val pages: LiveData<PagingData<TournamentResults>> = _pages

    private val _state = MutableLiveData<Resource<Unit>>()
    val state: LiveData<Resource<Unit>> = _state

    /**
     * Each call builds a new repository flow for the given id and hands it to launchPagingData.
     */
    fun load(tournamentId: Int) {
        _pages.launchPagingData { resultsRepository.getResultsFlow(tournamentId) }
    }

    /**
     * Only refresh is forwarded, so append loads for later pages never change state.
     */
    fun updateLoadStates(states: CombinedLoadStates) {
        _state.emitLoadState(states.refresh)
    }
}
