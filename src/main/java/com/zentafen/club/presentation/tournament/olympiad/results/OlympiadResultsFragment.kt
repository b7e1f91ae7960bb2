/*
 * Shows a tournament's results as a paged list with a load-state footer and an empty view. Paging
 * data observed from the view model is submitted to the adapter, and the adapter's load states are
 * passed back to the view model. The view model's state drives the state view. Retry on the state
 * view reloads through the view model, while the footer's retry refreshes the adapter.
 */
package com.zentafen.club.presentation.tournament.olympiad.results

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.zentafen.club.R
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentOlympiadResultsBinding
import com.zentafen.club.presentation.base.BaseFragment
import androidx.paging.CombinedLoadStates
import javax.inject.Inject
import nskobfuscated.olympiadresults.ResultsViewModel
import nskobfuscated.resultslist.ResultsAdapter
import nskobfuscated.state.Resource
import nskobfuscated.extensions.addVerticalSpace
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.viewbinding.binding
import nskobfuscated.loadstate.LoadStateFooterAdapter

class OlympiadResultsFragment : BaseFragment(R.layout.fragment_olympiad_results) {

    override val screenName: String = AppScreen.TOURNAMENT_RESULTS.screenName

    private val binding: FragmentOlympiadResultsBinding by binding(BindingInflater)

    private val viewModel: ResultsViewModel by viewModels()

    /**
     * Throws only if no arguments bundle is set; Factory.create always sets one.
     */
    private val tournamentId: Int by lazy { requireNotNull(arguments?.getInt(ARGUMENT_TOURNAMENT_ID)) }

    @Inject
    lateinit var resultsAdapter: ResultsAdapter

    override fun initViews() {
        bindViewModel(viewModel)

        // submitData receives the fragment lifecycle, so the paging work for each page stops when
        // that lifecycle ends.
        observeLiveData(viewModel.pages) { page -> resultsAdapter.submitData(lifecycle, page) }
        observeLiveData(viewModel.state, ::handleResult)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.apply {
            stateView.setRetryMethod(::onRetry)

            // Forwards every combined load state of the adapter to the view model through
            // handleLoadStates.
            resultsAdapter.addLoadStateListener(::handleLoadStates)

            emptyStateView.setEmptyComment(R.string.results_state_empty_comment)
            recyclerView.apply {
                setHasFixedSize(true)
                adapter = resultsAdapter.withLoadStateFooter(LoadStateFooterAdapter(::refreshAdapter))
                emptyView = emptyStateView
                addVerticalSpace(R.dimen.margin_8)
                applyDefaultSettings()
            }
        }
    }

    override fun onCreateData() {
        viewModel.load(tournamentId)
    }

    /**
     * Only the state view reacts here, because the list content comes solely from the pages
     * observed in initViews.
     */
    private fun handleResult(result: Resource<*>) {
        binding.stateView.apply { setStateFromResult(result) }
    }

    private fun onRetry() {
        onCreateData()
    }

    private fun handleLoadStates(state: CombinedLoadStates) {
        viewModel.updateLoadStates(state)
    }

    private fun refreshAdapter() {
        resultsAdapter.refresh()
    }

    companion object Factory {
        fun create(tournamentId: Int) =
            OlympiadResultsFragment().apply {
                arguments = bundleOf(ARGUMENT_TOURNAMENT_ID to tournamentId)
            }

        private const val ARGUMENT_TOURNAMENT_ID = "tournament_id"
    }
}
