package com.zentafen.club.presentation.tournament.statistics

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import nskobfuscated.databinding.FragmentTournamentTableBinding
import nskobfuscated.delegate.fragmentViewBinding
import nskobfuscated.extensions.appSession
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.state.Resource
import nskobfuscated.statistics.TournamentStatisticsAdapter
import nskobfuscated.statistics.TournamentStatisticsViewModel

class TournamentStatisticsFragment : BaseFragment(R.layout.fragment_tournament_table) {
    companion object {
        fun newInstance(tournamentId: Int, tournamentName: String?) =
            TournamentStatisticsFragment().apply {
                arguments = bundleOf(
                    "tournament_id" to tournamentId,
                    "tournament_name" to tournamentName
                )
            }
    }

    private val viewModel: TournamentStatisticsViewModel by viewModels()
    private val binding by fragmentViewBinding { fragment: BaseFragment ->
        FragmentTournamentTableBinding.bind(fragment.requireView())
    }

    lateinit var adapter: TournamentStatisticsAdapter

    /**
     * A null arguments bundle fails here; the value is first read when callOperations runs.
     */
    private val tournamentId by lazy { requireNotNull(arguments?.getInt("tournament_id")) }
    private val tournamentName by lazy { arguments?.getString("tournament_name") }

    override fun callOperations() {
        viewModel.loadStatistics(tournamentId, requireActivity().appSession().id)
    }

    /**
     * With a null name the segment reads "null" in the screen name.
     */
    override val screenName: String?
        get() = "${AppScreen.TOURNAMENT.getScreenName()}_${tournamentName}_${AppScreen.TOURNAMENT_STATISTICS_TALE.getScreenName()}"

    override fun initObservers() {
        // The state view is updated for every result; the adapter only changes on Success, so
        // Loading and Empty keep the previous rows.
        observeLiveData(viewModel.getStatisticsLiveData()) { result ->
            with(binding) {
                stateView.setStateFromResult(result)
                when (result) {
                    is Resource.Loading -> Unit
                    is Resource.Empty -> Unit
                    is Resource.Success -> adapter.submitList(
                        result.getDataOrThrow()
                    )
                }
            }
        }
    }

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            // Retry reruns the same load with the current session id.
            stateView.setRetryMethod(::callOperations)

            recyclerViewTable.run {
                // Top padding is cleared while the other sides keep their layout values.
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)

                // The click listener is a no-op; rows here are not navigable.
                adapter = this@TournamentStatisticsFragment.adapter.apply {
                    setOnItemClickListener { }
                }

                applyDefaultSettings()
            }
        }
    }

    /**
     * Detached before super so the binding is still reachable and the injected adapter, which
     * outlives the view, releases it.
     */
    override fun onDestroyView() {
        binding.recyclerViewTable.adapter = null
        super.onDestroyView()
    }
}
