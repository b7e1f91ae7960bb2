/*
 * Shows a team's statistics per tournament as a list, while the fragment itself only passes data
 * and events between the views and the view model. The team id comes from the arguments bundle set
 * in newInstance. onCreateData and the retry handler ask the view model to load the list.
 * initViews observes statisticData and hands each Success list to the adapter. initFromArguments
 * attaches the adapter and routes its range-change, click and visibility callbacks back to view
 * model calls, passing the team id and the row position.
 */
package com.zentafen.club.presentation.teamscreen.statistic

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.StatisticTournament
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTeamStatisticBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.adapter.StatisticAdapter
import nskobfuscated.extensions.addVerticalSpace
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding

/**
 * Team statistics screen
 * Shows team statistics by tournament
 */
internal class TeamScreenStatisticFragment : BaseFragment(R.layout.fragment_team_statistic) {

    companion object {
        /**
         * This is the only shown way the team id reaches the fragment; without it, teamId falls
         * back to a default.
         */
        fun newInstance(teamId: Int) = TeamScreenStatisticFragment().apply {
            arguments = bundleOf(KEY_TEAM_ID to teamId)
        }

        private const val KEY_TEAM_ID = "team_id_key"
    }

    override val screenName = AppScreen.TEAM_STATS.screenName

    private val viewModel: TeamScreenStatisticViewModel by viewModels()
    private val binding: FragmentTeamStatisticBinding by viewBinding(FragmentTeamStatisticBinding::bind)
    @Inject
    lateinit var statisticAdapter: StatisticAdapter
    /**
     * Read once, on first use. It is -1 only when arguments is null; a bundle that lacks the key
     * gives 0 from getInt.
     */
    private val teamId by lazy { arguments?.getInt(KEY_TEAM_ID) ?: -1 }

    override fun onCreateData() {
        viewModel.loadTeamTournaments(teamId)
    }

    override fun initViews() {
        with(viewModel) {
            bindViewModel(this)
            observeLiveData(statisticData, ::onStatisticResult)
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) = with(binding) {
        recyclerView.adapter = statisticAdapter
        recyclerView.addVerticalSpace(R.dimen.margin_12)
        // A retry reloads the whole tournament list for the same team.
        stateViewFlipper.setRetryMethod(::retryLoad)

        with(statisticAdapter) {
            // The adapter reports a statistic id and a row position; the view model finds the row
            // by that position alone.
            onStatisticRangeChanged = ::onStatisticRangeChanged
            onTournamentClick = ::onTournamentClick
            onTournamentVisibilityChanged = ::onTournamentVisibilityChanged
        }
    }

    override fun onDestroyView() {
        // The injected adapter outlives the view, so it is detached here before the view is torn
        // down.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun onStatisticResult(result: Resource<List<StatisticTournament>>) {
        // The flipper picks the state view first; only Success then replaces the adapter's list,
        // and Loading and Empty keep the rows already shown.
        binding.stateViewFlipper.setStateFromResult(result)
        when (result) {
            is Resource.Loading,
            is Resource.Empty -> Unit
            is Resource.Success -> statisticAdapter.submitList(result.data)
        }
    }

    private fun retryLoad() {
        viewModel.loadTeamTournaments(teamId)
    }

    private fun onStatisticRangeChanged(statisticId: Int, position: Int) {
        viewModel.getStatisticInfo(teamId, statisticId, position)
    }

    private fun onTournamentClick(tournamentId: Int) {
        viewModel.navigateToTournament(tournamentId)
    }

    private fun onTournamentVisibilityChanged(isVisible: Boolean, position: Int) {
        // The flag is passed on unchanged; the view model stores its negation as isHidden.
        viewModel.setTournamentHidden(isVisible, position)
    }
}
