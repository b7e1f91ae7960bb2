/*
 * Shows tournament statistics in a list. newInstance stores the tournament id and name in the
 * arguments, and onCreateData asks the view model to load statistics for that id and the current
 * screen width. initViews observes the resulting Resource, passes it to the state view, and on
 * Success passes the data to the adapter. The state view's retry action reruns onCreateData, and
 * the adapter is detached when the view is destroyed.
 */
package com.zentafen.club.presentation.tournament.statistics

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.databinding.FragmentTournamentTableBinding
import nskobfuscated.viewbinding.fragmentViewBinding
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

    @Inject
    lateinit var adapter: TournamentStatisticsAdapter

    /**
     * getInt returns 0 for a missing key, so requireNotNull throws only when there are no
     * arguments at all.
     */
    private val tournamentId by lazy { requireNotNull(arguments?.getInt("tournament_id")) }
    private val tournamentName by lazy { arguments?.getString("tournament_name") }

    override fun onCreateData() {
        viewModel.loadStatistics(tournamentId, resources.displayMetrics.widthPixels)
    }

    /**
     * A null tournament name appears as the text null in this string, because of how the template
     * renders it.
     */
    override val screenName: String
        get() = "${AppScreen.TOURNAMENT.screenName}_${tournamentName}_${AppScreen.TOURNAMENT_STATISTICS_TALE.screenName}"

    override fun initViews() {
        observeLiveData(viewModel.getStatisticsLiveData()) { result ->
            with(binding) {
                stateView.setStateFromResult(result)
                when (result) {
                    is Resource.Loading -> Unit
                    is Resource.Empty -> Unit
                    is Resource.Success -> adapter.submitList(
                        result.data
                    )
                }
            }
        }
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            stateView.setRetryMethod(::onCreateData)

            recyclerViewTable.run {
                // Only the top padding is cleared; the other sides keep their layout values.
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)

                adapter = this@TournamentStatisticsFragment.adapter.apply {
                    // The click handler is empty, so tapping a row has no effect here.
                    setOnItemClickListener { }
                }

                applyDefaultSettings()
            }
        }
    }

    override fun onDestroyView() {
        // Detaching happens before super.onDestroyView, while the binding still points at this
        // view. This lets the injected adapter, which lives as long as the fragment, drop its link
        // to the destroyed RecyclerView.
        binding.recyclerViewTable.adapter = null
        super.onDestroyView()
    }
}
