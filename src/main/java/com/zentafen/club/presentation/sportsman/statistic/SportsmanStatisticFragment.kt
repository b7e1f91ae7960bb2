/*
 * Shows a player's tournament statistics in a list. newInstance stores the player id in the
 * arguments, the view model loads tournaments for that id, and each Resource from tournaments
 * updates the state view and, on success, replaces the adapter's list. The adapter's range, click
 * and visibility callbacks and the retry action are wired in initFromArguments and forwarded to
 * the view model with the same playerId.
 */
package com.zentafen.club.presentation.sportsman.statistic

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentSportsmanStatisticBinding
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import com.zentafen.club.data.model.StatisticTournament
import nskobfuscated.adapter.StatisticAdapter
import nskobfuscated.extensions.addVerticalSpace
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.binding

class SportsmanStatisticFragment : BaseFragment(R.layout.fragment_sportsman_statistic) {
    private val viewModel by viewModels<SportsmanStatisticViewModel> {
        viewModelFactory
    }

    override val screenName = AppScreen.ATHLETE_STATS.screenName

    private val binding: FragmentSportsmanStatisticBinding by binding(BindingFactory())

    /**
     * Falls back to an empty id when no argument was set, and loads still run with that value.
     */
    private val playerId by lazy {
        arguments?.getString(ID_KEY) ?: ""
    }

    @Inject
    lateinit var statisticAdapter: StatisticAdapter

    override fun onCreateData() {
        viewModel.loadTournaments(playerId)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.tournaments, ::onStateResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            adapter = statisticAdapter
            addVerticalSpace(R.dimen.margin_12)
        }
        binding.stateView.setRetryMethod(::retryLoad)
        statisticAdapter.apply {
            onStatisticRangeChanged = ::onPageChanged
            onTournamentClick = ::onItemSelected
            onTournamentVisibilityChanged = ::onFilterChanged
        }
    }

    private fun onStateResult(
        result: Resource<List<StatisticTournament>>
    ) {
        binding.stateView.setStateFromResult(result)
        // The state view takes every result first, and the list itself changes only on Success,
        // where the whole list is replaced.
        when (result) {
            is Resource.Loading, is Resource.Empty -> {
                // no need to render anything
            }

            is Resource.Success -> {
                statisticAdapter.submitList(result.data)
            }
        }
    }

    override fun onDestroyView() {
        // The injected adapter is a fragment field that outlives the view, so it is detached here
        // so that it no longer references the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun retryLoad() {
        viewModel.loadTournaments(playerId)
    }

    private fun onPageChanged(actualPosition: Int, totalPages: Int) {
        viewModel.getStatisticInfo(playerId, actualPosition, totalPages)
    }

    private fun onItemSelected(tournamentId: Int) {
        viewModel.openTournament(tournamentId)
    }

    private fun onFilterChanged(enabled: Boolean, id: Int) {
        viewModel.updateTournamentVisibility(enabled, id)
    }

    class BindingFactory : (BaseFragment) -> ViewBinding {
        override fun invoke(fragment: BaseFragment): ViewBinding {
            // requireView throws if the view is not created yet, so this binding can only be built
            // after view creation.
            return FragmentSportsmanStatisticBinding.bind(fragment.requireView())
        }
    }

    companion object {
        private const val ID_KEY = "player_id_key"

        fun newInstance(playerId: String): SportsmanStatisticFragment {
            return SportsmanStatisticFragment().apply {
                // Arguments survive fragment recreation, so playerId can still read the id under
                // ID_KEY afterwards.
                arguments = bundleOf(ID_KEY to playerId)
            }
        }
    }
}
