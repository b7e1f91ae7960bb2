/*
 * Holds a tournament's statistics tab as a Resource of rows of cells. loadStatistics passes the
 * tournament id and the screen width to the use case and hands the use case's flow to
 * launchLoadData on the private LiveData. Screens read it only through getStatisticsLiveData.
 */
package nskobfuscated.statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.domain.usecase.tournament.GetTournamentStatisticsUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import nskobfuscated.state.Resource
import nskobfuscated.table.StatisticsCell

/** The statistics tab of a tournament: rows of cells, each table's title row first. */
class TournamentStatisticsViewModel(
    private val getTournamentStatisticsUseCase: GetTournamentStatisticsUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * The outer list holds the rows and each inner list holds one row's cells, in the shape
     * TournamentStatisticsAdapter binds.
     */
    private val statistics = MutableLiveData<Resource<List<List<StatisticsCell>>>>()

    fun getStatisticsLiveData(): LiveData<Resource<List<List<StatisticsCell>>>> = statistics

    /**
     * screenWidth is passed into the use case's params as it is, in whatever unit the caller
     * measures.
     */
    fun loadStatistics(tournamentId: Int, screenWidth: Int) {
        statistics.launchLoadData(getTournamentStatisticsUseCase.executeFlow(GetTournamentStatisticsUseCase.Params(tournamentId, screenWidth)))
    }
}
