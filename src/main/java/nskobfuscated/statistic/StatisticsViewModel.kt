/*
 * Backs a match's statistics tab. loadStatistics turns a match id and a goals flag into the
 * combined-statistics use case's flow and passes it to launchLoadData on the private _state, which
 * screens read through the read-only state. isLoading is a separate flag kept only by setLoading.
 */
package nskobfuscated.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.domain.usecase.match.GetMatchCombinedStatisticsUseCase
import com.zentafen.club.domain.usecase.match.GetMatchCombinedStatisticsUseCase.CombinedMatchStatistics
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel

/** The match's statistics tab; the goal statistics come only for team sports that have them. isLoading: a load the person asked for. */
class StatisticsViewModel(
    private val getMatchCombinedStatisticsUseCase: GetMatchCombinedStatisticsUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * This starts true, and only setLoading changes it; loadStatistics and the results in state
     * never touch it.
     */
    var isLoading = true
        private set

    /**
     * Private and mutable so that only this view model writes it, while screens get the read-only
     * state below.
     */
    private val _state = MutableLiveData<nskobfuscated.state.Resource<CombinedMatchStatistics>>()
    val state: LiveData<nskobfuscated.state.Resource<CombinedMatchStatistics>> = _state

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    /**
     * needGoalsStatistics goes into the use case's params with the match id; each call builds a
     * new flow and hands it to _state's launchLoadData.
     */
    fun loadStatistics(matchId: String, needGoalsStatistics: Boolean) {
        _state.launchLoadData(getMatchCombinedStatisticsUseCase.executeFlow(GetMatchCombinedStatisticsUseCase.Params(matchId, needGoalsStatistics)))
    }
}
