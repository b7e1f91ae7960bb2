/*
 * Shows tournaments grouped under sport headers, with a row of sport filters above the list and a
 * star on each tournament that marks it as a favorite. The view model supplies three streams:
 * per-sport tournament groups that build the filters, the flat tournament list for the current
 * filter, and the outcomes of favorite changes. The fragment renders these streams and sends
 * clicks, retries and sign-in results back to the view model. Both injected adapters and the
 * scroll observer are attached in initFromArguments and detached again in onDestroyView.
 */
package com.zentafen.club.presentation.tournaments

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.SportTournaments
import com.zentafen.club.data.model.Tournament
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.databinding.FragmentTournamentListBinding
import com.zentafen.club.domain.usecase.sport.SetFavoriteTournamentUseCase
import com.zentafen.club.presentation.base.BaseFragment
import javax.inject.Inject
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.decoration.SportHeaderDecoration
import nskobfuscated.extensions.applyHorizontalPadding
import nskobfuscated.extensions.applyWindowInsets
import nskobfuscated.extensions.snack
import nskobfuscated.sportfilter.SportFilterAdapter
import nskobfuscated.sportfilter.SportFilterItem
import nskobfuscated.logging.Logger
import nskobfuscated.state.Resource
import nskobfuscated.tournaments.TournamentsAdapter

class TournamentListFragment :
    BaseFragment(R.layout.fragment_tournament_list) {

    override val screenName: String = AppScreen.TOURNAMENT_SEE_ALL.screenName

    override val isParentEnabled = false

    @Inject
    lateinit var sportFilterAdapter: SportFilterAdapter

    @Inject
    lateinit var tournamentsAdapter: TournamentsAdapter

    /**
     * The binding is built from requireView, so it can only be used from view creation until
     * onDestroyView.
     */
    private val binding by viewBinding { fragment ->
        FragmentTournamentListBinding.bind(fragment.requireView())
    }

    private val viewModel: TournamentListViewModel by viewModels()

    /**
     * Kept in a field so that onDestroyView can unregister this same instance, which is created
     * together with each view.
     */
    private var scrollObserver: RecyclerView.AdapterDataObserver? = null

    override fun onCreateData() {
        // Starts the load whose results later arrive through sportTournaments and tournaments.
        viewModel.checkStoredFavoriteAndGetTournaments()
    }

    override fun initViews() {

        bindViewModel(viewModel)

        observeLiveData(viewModel.sportTournaments, ::handleTournamentsState)
        observeLiveData(viewModel.tournaments, ::handleTournamentList)
        observeLiveData(viewModel.favoriteResult, ::handleFavoriteResult)
    }

    /**
     * Any state other than PaymentResultTypes hides the filter row. A PaymentResultTypes state
     * instead rebuilds the row, and showSportFilters decides whether it is shown.
     */
    private fun handleTournamentsState(result: Resource<List<SportTournaments>>) {
        with(binding) {
            stateView.setStateFromResult(result)

            if (result !is Resource.PaymentResultTypes) {
                recyclerViewFilters.isVisible = false
            }

            when (result) {
                is Resource.Loading -> {}
                is Resource.Empty -> {}

                is Resource.PaymentResultTypes -> showSportFilters(result.data)
            }
        }
    }

    /**
     * Nothing happens when the outcome has no error message. When it has one, the message is
     * logged and shown as a snackbar, and the view model's favorite state for that interestId is
     * set to the isFavorite value carried in the result.
     */
    private fun handleFavoriteResult(result: Resource<SetFavoriteTournamentUseCase.FavoriteTournamentResult>) {
        when (result) {
            is Resource.Loading -> {}
            is Resource.Empty -> {}

            is Resource.PaymentResultTypes -> {
                val errorMessage = result.data.errorMessage

                errorMessage?.let {
                    Logger.log(it)

                    snack(it)

                    viewModel.updateFavoriteState(
                        interestId = result.data.interestId,
                        isFavorite = result.data.isFavorite
                    )
                }
            }
        }
    }

    private fun handleTournamentList(list: List<Tournament>) {
        submitTournaments(list)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        with(binding) {
            toolbar.setNavigationOnClickListener { onNavigationClick(it) }

            root.applyWindowInsets()

            setupFilters()

            setupTournaments()

            stateView.setRetryMethod(::onRetryClick)

            // The boolean under is_auth_success_key decides the next step after sign-in returns. A
            // result arriving on the second key always clears the favorite data.
            setFragmentResultListener("auth_result_request_code") { key, bundle ->
                onAuthSuccessResult(key, bundle)
            }

            setFragmentResultListener("return_from_auth_key") { key, result ->
                onAuthFailureResult(key, result)
            }
        }
    }

    private fun onNavigationClick(view: View) {
        viewModel.emitDefaultCommand()
    }

    private fun onRetryClick() {
        viewModel.loadSportTournaments()
    }

    private fun onAuthSuccessResult(key: String, result: Bundle) {
        // getBoolean returns false when the key is absent, so a bundle without it takes the
        // clearing branch.
        val isAuthSuccess = result.getBoolean("is_auth_success_key")

        if (isAuthSuccess) {
            viewModel.reloadStack()
        } else {
            viewModel.clearFavoriteTournamentData()
        }
    }

    private fun onAuthFailureResult(key: String, result: Bundle) {
        viewModel.clearFavoriteTournamentData()
    }

    private fun setupFilters() {
        with(binding) {
            recyclerViewFilters.applyHorizontalPadding(
                horizontalPaddingRes = R.dimen.sport_filters_padding
            )

            recyclerViewFilters.apply {
                sportFilterAdapter.apply {
                    setSelectionEnabled(true)

                    // The key is the sport name, which showSportFilters uses as each filter's id.
                    setOnFilterClickListener { key, position, selected ->
                        onFilterSelected(this@with, key, position, selected)
                    }
                }

                adapter = sportFilterAdapter
            }
        }
    }

    private fun onFilterSelected(
        binding: FragmentTournamentListBinding,
        key: String,
        position: Int,
        selected: Boolean
    ) {

        viewModel.filterBySport(name = key)

        // Scrolls the filter row so that the chosen filter stays in view.
        binding.recyclerViewFilters.scrollToPosition(position)
    }

    private fun setupTournaments() {
        with(binding) {
            // The observer holds this view's binding, and onDestroyView lets it go.
            scrollObserver = ScrollToTopObserver(binding = this)

            recyclerViewTournaments.applyHorizontalPadding(R.dimen.margin_12)

            recyclerViewTournaments.apply {
                tournamentsAdapter.apply {
                    setOnItemClickListener(::onTournamentClick)
                    setOnFavoriteClickListener(::onFavoriteClick)
                    scrollObserver?.let(::registerAdapterDataObserver)
                }

                adapter = tournamentsAdapter

                addItemDecoration(
                    SportHeaderDecoration(
                        context = requireContext(),
                        getName = { getSportNameAt(position = it) }
                    )
                )

                // With no item animator, list updates are applied without animation.
                itemAnimator = null
            }
        }
    }

    private fun onTournamentClick(tournament: Tournament) {
        viewModel.openTournament(tournament)
    }

    private fun onFavoriteClick(tournament: Tournament) {
        tournament.interestId?.let {
            // A null or false flag both become true, so an unknown state is treated as not yet
            // favorite, while true becomes false. A tournament without an interestId ignores the
            // star click.
            val isSet = tournament.isFavorite != true

            viewModel.onStarClick(interestId = it, isFavorite = isSet)
        }
    }

    private fun getSportNameAt(position: Int): String? {
        return tournamentsAdapter.currentList.getOrNull(position)?.sport?.name
    }

    private fun showSportFilters(sportTournaments: List<SportTournaments>) {
        with(binding) {
            sportFilterAdapter.apply {
                // Makes one filter per sport name, and tournament groups with a null sport name
                // share a single key. For sports Football, Football and Tennis this gives two
                // filters, Football and Tennis.
                val filters = sportTournaments
                    .groupBy { it.sport.name.orEmpty() }
                    .keys
                    .distinct()
                    .map {
                        SportFilterItem(
                            id = it,
                            title = it
                        )
                    }

                submitList(filters)

                // The row stays hidden when there are zero or one filters.
                recyclerViewFilters.isVisible = itemCount > 1
            }

            // Every rebuild of the filters resets the tournament list to all sports.
            viewModel.filterBySport(name = null)
        }
    }

    private fun invalidateDecorations(binding: FragmentTournamentListBinding) {
        binding.recyclerViewTournaments.invalidateItemDecorations()
    }

    // Sport headers are drawn from the current list, so they are redrawn once the new list is applied
    private fun postInvalidateDecorations(binding: FragmentTournamentListBinding) {
        binding.recyclerViewTournaments.post { invalidateDecorations(binding) }
    }

    private fun submitTournaments(list: List<Tournament>) {
        with(binding) {
            // Any list that arrives here, even an empty one, sets the state view to success.
            val state = Resource.success(Unit)

            stateView.setStateFromResult(state)

            // The callback runs once the diff has been applied to currentList, which is the list
            // that getSportNameAt reads from.
            tournamentsAdapter.submitList(list) {
                postInvalidateDecorations(this@with)
            }
        }
    }

    /**
     * Only insertions and removals jump the list back to the top. Item changes and moves keep the
     * current scroll position.
     */
    private class ScrollToTopObserver(
        private val binding: FragmentTournamentListBinding
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            binding.recyclerViewTournaments.scrollToPosition(0)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            binding.recyclerViewTournaments.scrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        with(binding) {
            // Detaching the injected adapters here means they no longer point at this view's
            // RecyclerViews after the view is destroyed.
            recyclerViewTournaments.adapter = null
            recyclerViewFilters.adapter = null
        }

        // Unregisters the instance added in setupTournaments and drops the field, so a new view
        // registers a fresh observer bound to its own binding.
        scrollObserver?.let(tournamentsAdapter::unregisterAdapterDataObserver)
        scrollObserver = null

        super.onDestroyView()
    }
}
