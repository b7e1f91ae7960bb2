/*
 * Loads a tournament's table through GetTournamentTableUseCase and maps each Resource state into a
 * TournamentTableContent state, published as LiveData. openTeam turns a clicked row's id into
 * navigation.
 */
package nskobfuscated.table

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zentafen.club.R
import com.zentafen.club.domain.usecase.tournament.GetTournamentTableUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import com.zentafen.club.presentation.base.NavDestination
import kotlinx.coroutines.flow.map
import nskobfuscated.model.TournamentTableContent
import nskobfuscated.navargs.TeamScreenFragmentArgs
import nskobfuscated.state.Resource

/** The table tab of a tournament; a row of a team tournament opens the team. */
class TournamentTableViewModel(
    private val getTournamentTableUseCase: GetTournamentTableUseCase,
    analyticsManager: AnalyticsManager
) : BaseViewModel(analyticsManager) {

    /**
     * Only loadTable writes this, through launchLoadData, and getTableLiveData exposes it
     * read-only.
     */
    private val table = MutableLiveData<Resource<TournamentTableContent>>()

    fun getTableLiveData(): LiveData<Resource<TournamentTableContent>> = table

    /**
     * screenWidth goes into the use case parameters together with the tournament id.
     */
    fun loadTable(tournamentId: Int, screenWidth: Int) {
        // On success, only result.data.tables is kept, paired with an empty set. On error, the
        // throwable and errorInfo are carried over.
        table.launchLoadData(
            getTournamentTableUseCase.executeFlow(GetTournamentTableUseCase.Params(tournamentId, screenWidth)).map { result ->
                when (result) {
                    is Resource.PaymentResultTypes -> Resource.success(TournamentTableContent(result.data.tables, emptySet()))
                    is Resource.Empty -> Resource.error(result.throwable, errorInfo = result.errorInfo)
                    is Resource.Loading -> Resource.loading()
                }
            }
        )
    }

    fun openTeam(id: String?) {
        // Row ids are strings, so a null or non-numeric id such as "abc" is ignored and nothing is
        // opened.
        val teamId = id?.toIntOrNull() ?: return
        navigate(NavDestination.Navigate(R.id.teamScreenFragment, TeamScreenFragmentArgs(teamId).toBundle()))
    }
}
