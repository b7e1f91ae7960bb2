/*
 * Shows a tournament's results table, with a discipline or tour picker and a pay-per-view or
 * subscription panel above it. onCreateData asks the view model for tours, and handleToursResult
 * passes them to showTours. showTours either picks a discipline or fills the tour tag list and
 * selects a tag. Changes to selectedDiscipline or selectedTagId reload the table.
 * handleTableResult fills the adapter and, when a pay-per-view item is current, requests its
 * purchase info, which handlePpvResult and handleBuyPpvInfo bind into the subscription view.
 * Arguments are read lazily from the bundle that newInstance builds.
 */
package com.zentafen.club.presentation.tournament.results

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.TournamentTourItem
import com.zentafen.club.data.model.TournamentTours
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.data.model.subscription.Offer
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.tournament.TournamentFragment
import nskobfuscated.databinding.FragmentTournamentLeadershipResultsBinding
import nskobfuscated.extensions.addSpacing
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.extensions.configureTagList
import nskobfuscated.table.TableData
import nskobfuscated.ppv.BuyPpvInfoWrapper
import nskobfuscated.state.Resource
import nskobfuscated.table.ResultsTableAdapter
import nskobfuscated.tags.TagAdapter
import nskobfuscated.tags.TagItem
import nskobfuscated.viewbinding.viewBinding
import java.time.LocalDateTime
import javax.inject.Inject

/**
 * Depends on the parent fragment only for the sport id. Results and purchase state live in
 * TournamentLeadershipResultsViewModel, which the observers in initViews react to.
 */
class TournamentLeadershipResultsFragment :
    BaseFragment(R.layout.fragment_tournament_leadership_results) {

    /**
     * This is a getter, so the name is rebuilt on each access. That reads tournamentName lazily,
     * so the fragment's arguments must already be set.
     */
    override val screenName get() =
        "${AppScreen.TOURNAMENT.screenName}_${tournamentName}_${AppScreen.TOURNAMENT_GAMES_TALE.screenName}"

    /**
     * Binds to requireView(), so the binding is only usable between view creation and destruction.
     */
    private val binding by viewBinding { fragment ->
        FragmentTournamentLeadershipResultsBinding.bind(fragment.requireView())
    }
    private val viewModel by viewModels<TournamentLeadershipResultsViewModel>()

    /**
     * The arguments are read once, on first access. readTournamentId throws only when the
     * arguments bundle is absent.
     */
    private val tournamentId by lazy { readTournamentId(this) }
    private val tournamentName by lazy { readTournamentName(this) }

    /**
     * These three optional values only steer which discipline or tour showTours selects by
     * default.
     */
    private val tourId by lazy { readTourId(this) }
    private val disciplineId by lazy { readDisciplineId(this) }
    private val tourName by lazy { readTourName(this) }

    /**
     * The same instance is attached to recyclerView in initFromArguments, and handleTableResult
     * later feeds it columns and rows.
     */
    @Inject
    lateinit var adapter: ResultsTableAdapter;

    @Inject
    lateinit var tagAdapter: TagAdapter

    /**
     * Also used as the retry action of stateViewFlipper, so a retry reloads the tours from
     * scratch.
     */
    override fun onCreateData() = viewModel.loadTours(tournamentId)

    override fun initViews(): Unit = with(viewModel) {
        // bindViewModel runs before the observers are registered.
        bindViewModel(this)
        observeLiveData(tableResult) { handleTableResult(this@TournamentLeadershipResultsFragment, this, it) }
        observeLiveData(buyPpvInfoResult) { handlePpvResult(this@TournamentLeadershipResultsFragment, this, it) }
        observeLiveData(toursResult) { handleToursResult(this@TournamentLeadershipResultsFragment, it) }
        // A discipline change and a tag change each trigger their own table reload with different
        // filter arguments.
        observeLiveData(selectedDiscipline) { onTagClicked(this@TournamentLeadershipResultsFragment, it) }
        observeLiveData(selectedTagId) { onSearchChanged(this@TournamentLeadershipResultsFragment, it) }
        observeLiveData(currentPpv) { onPpvChanged(this@TournamentLeadershipResultsFragment, it) }
    }

    override fun initFromArguments(savedState: Bundle?): Unit = with(binding) {
        stateViewFlipper.setRetryMethod { onCreateData() }
        recyclerView.apply poll@{
            this@poll.adapter = this@TournamentLeadershipResultsFragment.adapter.apply {
                // Falls back to sport id 0 when the parent is not a TournamentFragment.
                this.setSportId((parentFragment as? TournamentFragment)?.getSportId() ?: 0)
                setHighlightEnabled(true)
            }
            applyDefaultSettings()
            itemAnimator = null
        }
        recyclerViewTours.apply tours@{
            addSpacing(R.dimen.sport_filters_padding)
            tagAdapter.apply {
                // The callback gives the tag id, its adapter position and its selected flag.
                // Selection handling is delegated to onTagSelected.
                setOnTagClick { tourId, position, selected ->
                    onTagSelected(
                        this@TournamentLeadershipResultsFragment,
                        this@tours,
                        binding,
                        tourId,
                        position,
                        selected
                    )
                }
            }.also { adapter = it }
            configureTagList()
        }
        // Clicking the discipline button opens the discipline picker through the view model.
        buttonDisciplines.setOnClickListener(::onRetryClick)
        subscriptionView.apply {
            // The main and secondary buttons differ only in the index passed to buySubscription, 0
            // or 1.
            mainButtonClick = ::onMainButtonClick
            secondaryButtonClick = ::onSecondaryButtonClick
            watchButtonClick = ::onWatchButtonClick
        }
    }

    /**
     * When any disciplines exist, the tour tag list is never filled. Disciplines take priority
     * over tours.
     */
    private fun showTours(value: TournamentTours): Unit = with(binding) {
        // Passed as the submitList commit callback, so the selection is applied against the new
        // tag list.
        fun selectDefaultTag(value: TournamentTours) {
            val tourId = tourId
            if (tourId != null) {
                // An already selected tour id is left alone, so no duplicate selection is made.
                if (tourId == tagAdapter.selectedId) return
                tagAdapter.select(tourId)
            } else {
                // Without a tour id, a tour is matched by name case-insensitively and selected.
                // When nothing matches, the blank-selection fallback below still applies.
                value.tours.find {
                    // For example, a tourName of "final" matches a tour named "Final".
                    it.name.uppercase() == tourName?.uppercase()
                }?.id?.let { tagAdapter.select(it) }
            }
        }
        // The time is captured once, so every current-or-future comparison below uses the same
        // moment.
        val currentTime = LocalDateTime.now()
        if (value.disciplines.isNotEmpty()) {
            buttonDisciplines.isVisible = true
            buttonDisciplinesDivider.isVisible = true
            // An existing discipline is kept, so a repeated tours result does not override the
            // user's choice. When no discipline id is given, tourId is tried against discipline
            // ids. The time checks are strict, so a discipline starting exactly now is not
            // current. Example with no id or name match: one discipline ended yesterday, one
            // starts in 2 days, one in 5 days. None is current, so the 2-day one is chosen.
            if (viewModel.selectedDiscipline.value != null) return

            // По id, по имени, текущий, ближайший будущий или первый
            val tour: TournamentTourItem = value.disciplines.find { tour ->
                tour.id == (disciplineId ?: tourId)
            } ?: value.disciplines.find { tour ->
                tour.name.uppercase() == tourName?.uppercase()
            } ?: value.disciplines.find { tour ->
                tour.startDate.isBefore(currentTime) && tour.endDate.isAfter(currentTime)
            } ?: value.disciplines.filter { it.startDate.isAfter(currentTime) }
                .minByOrNull { it.startDate } ?: value.disciplines.first()

            // Setting the discipline fires the selectedDiscipline observer, which loads the table.
            viewModel.selectDiscipline(tour)
            return
        }
        if (value.tours.isNotEmpty()) {
            recyclerViewTours.isVisible = true
            tagAdapter.submitList(value.tours.map { TagItem(it.id, it.name) }) {
                selectDefaultTag(value)
            }
            // This is the fallback when no tag is selected yet: the current tour, else the
            // earliest future one, else the first. For example, with tours ending last week and
            // starting tomorrow, tomorrow's tour is selected.
            if (tagAdapter.selectedId.isBlank()) {
                (value.tours
                    .find { it.startDate.isBefore(currentTime) && it.endDate.isAfter(currentTime) }
                        ?: value.tours.filter { it.startDate.isAfter(currentTime) }
                            .minByOrNull { it.startDate } ?: value.tours.firstOrNull()
                )?.id?.let { tagAdapter.select(it) }
            }
        } else {
            // With neither disciplines nor tours, both flippers are set to success so neither
            // stays in its loading state.
            stateViewFlipper.setStateFromResult(Resource.success(Unit))
            resultsStateFlipper.setStateFromResult(Resource.success(Unit))
        }
    }

    /**
     * Non-success results go to resultsStateFlipper. On a data result, the columns and rows are
     * filled. When a pay-per-view item is current, its purchase info is requested before the
     * flipper's state is set. Otherwise the table is shown at once.
     */
    private fun handleTableResult(view: TournamentLeadershipResultsFragment,
                                  viewModel: TournamentLeadershipResultsViewModel,
                                  result: Resource<*>
    ) = with(view) {
        if (!result.isSuccess) binding.resultsStateFlipper.setStateFromResult(result)
        when (result) {
            is Resource.Loading, is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> (result.data as TableData)
                .also {
                    val items = it.tables
                    val rows = it.widths
                    if (viewModel.currentPpv.value != null) {
                        val ppv = viewModel.currentPpv.value!!
                        viewModel.loadPpvInfo(ppv)
                        binding.resultsStateFlipper.setRetryMethod {
                            retryTableLoad(
                                view,
                                viewModel
                            )
                        }
                    } else {
                        binding.resultsStateFlipper.setStateFromResult(result)
                    }
                    // Column widths are applied before the rows are submitted.
                    adapter.setColumns(rows)
                    // All tables are flattened into one list, and each table's first row is marked
                    // as a title. For example, tables of 3 and 2 rows give 5 items with titles at
                    // indexes 0 and 3.
                    val flatItems = items.flatMap {
                        it.rows.mapIndexed { index, value ->
                            value.copy(isTitle = index == 0)
                        }
                    }
                    adapter.submitList(flatItems)
                }
        }
    }

    private fun retryTableLoad(view: TournamentLeadershipResultsFragment,
                               viewModel: TournamentLeadershipResultsViewModel) {
        // Reloads the purchase info for the pay-per-view item current at retry time.
        view.viewModel.loadPpvInfo(viewModel.currentPpv.value!!)
    }

    /**
     * Works in three passes over the same result: the loading display, the empty display with its
     * retry, and the data binding.
     */
    private fun handlePpvResult(view: TournamentLeadershipResultsFragment,
                                viewModel: TournamentLeadershipResultsViewModel,
                                result: Resource<*>
    ) {
        when (result) {
            is Resource.Loading -> {
                // The loading state is skipped while data is shown, so a table that is already
                // visible stays on screen during a refresh.
                if (!binding.resultsStateFlipper.isData) {
                    binding.resultsStateFlipper.setStateFromResult(result)
                }
            }
            else -> Unit
        }
        when (result) {
            is Resource.Loading -> Unit
            is Resource.Empty -> {
                result.error
                binding.resultsStateFlipper.setStateFromResult(result)
                // A retry re-requests purchase info only if a pay-per-view item is still current.
                binding.resultsStateFlipper.setRetryMethod {
                    retryPpvLoad(viewModel)
                }
            }
            is Resource.PaymentResultTypes -> Unit
        }
        when (result) {
            is Resource.Loading, is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> (result.data as BuyPpvInfoWrapper)
                .also { binding.resultsStateFlipper.setStateFromResult(result) }
                .let(view::handleBuyPpvInfo)
        }
    }

    /**
     * Does nothing when no pay-per-view item is current.
     */
    private fun retryPpvLoad(viewModel: TournamentLeadershipResultsViewModel) {
        viewModel.currentPpv.value?.let {
            viewModel.loadPpvInfo(it)
        }
    }

    private fun handleToursResult(view: TournamentLeadershipResultsFragment, result: Resource<*>?
    ) = with(binding) {
        // The flipper reflects every result first. Only data results go on to showTours.
        stateViewFlipper.setStateFromResult(result!!)
        when (result) {
            is Resource.Loading, is Resource.Empty -> Unit
            is Resource.PaymentResultTypes -> view.showTours(result.data as TournamentTours)
        }
    }

    /**
     * Runs when selectedDiscipline changes. It reloads with the discipline id read from the view
     * model, no tag value, and the screen width in pixels.
     */
    private fun onTagClicked(view: TournamentLeadershipResultsFragment, value: TournamentTourItem) = with(view) {
        viewModel.loadResultsTable(tournamentId, null, viewModel.selectedDiscipline.value?.id,
            resources.displayMetrics.widthPixels
        )
        // The discipline button shows the chosen discipline's name.
        binding.buttonDisciplines.text = value.name
        binding.recyclerView.scrollToPosition(0)
    }

    private fun onSearchChanged(view: TournamentLeadershipResultsFragment, value: String?) = with(viewModel) {
        // Runs when selectedTagId changes. The tag value is the second argument and the discipline
        // argument is null.
        view.viewModel.loadResultsTable(tournamentId, value, null, view.resources.displayMetrics.widthPixels)
        view.binding.recyclerView.scrollToPosition(0)
    }

    private fun onPpvChanged(view: TournamentLeadershipResultsFragment, value: ListPpv?) = with(view) {
        updateSubscriptionVisibility(value)
    }

    private fun onTagSelected(view: TournamentLeadershipResultsFragment,
                              tagsView: RecyclerView,
                              binding: FragmentTournamentLeadershipResultsBinding,
                              id: String, position: Int, isSelected: Boolean
    ) {
        // The retry action re-selects this same tag, so a retry reloads the tag's results rather
        // than the tours.
        view.binding.stateViewFlipper.setRetryMethod { retryToursLoad(view, id) }
        view.viewModel.selectTag(id)
        // Scrolls the tag strip so the chosen tag is visible, and resets the table to the top.
        tagsView.scrollToPosition(position)
        binding.recyclerView.scrollToPosition(0)
    }

    private fun retryToursLoad(view: TournamentLeadershipResultsFragment, tourId: String) {
        view.viewModel.selectTag(tourId)
    }

    private fun onRetryClick(view: View) = with(binding) {
        viewModel.openDisciplines()
    }

    private fun onMainButtonClick(subscriptionInfo: SubscriptionInfo?, subscribeItem: Offer?) {
        viewModel.buySubscription(subscriptionInfo, subscribeItem, 0)
    }

    private fun onSecondaryButtonClick(subscriptionInfo: SubscriptionInfo?, subscribeItem: Offer?) {
        viewModel.buySubscription(subscriptionInfo, subscribeItem, 1)
    }

    private fun onWatchButtonClick(ppv: ListPpv) {
        viewModel.watchPpv(ppv)
    }

    /**
     * The subscription view and the divider are shown alternately. A pay-per-view item hides the
     * divider that showTours makes visible.
     */
    private fun updateSubscriptionVisibility(ppv: ListPpv?) = with(binding) {
        if (ppv != null) {
            subscriptionView.isVisible = true
            buttonDisciplinesDivider.isVisible = false
        } else {
            subscriptionView.isVisible = false
            buttonDisciplinesDivider.isVisible = true
        }
    }

    /**
     * The pay-per-view card is shown when the user has access without a matching transaction, or
     * when purchase info exists on either the wrapper item or the pay-per-view item. Otherwise a
     * subscription offer is bound. userHasPpv is compared with true, so only a true value counts.
     */
    private fun handleBuyPpvInfo(buyPpvInfoWrapper: BuyPpvInfoWrapper) {
        val ppvInfo = viewModel.currentPpv.value
        ppvInfo?.let { ppv ->
            val purchaseInfo = buyPpvInfoWrapper.item?.purchaseInfo
            val userTransactionInfo = ppv.findSubscriptionForProducts(buyPpvInfoWrapper.products)

            val userHasPpv = ppv.hasSubscriptionForProducts(buyPpvInfoWrapper.products)

            if ((userTransactionInfo == null && userHasPpv == true) || purchaseInfo != null || ppv.purchaseInfo != null) {
                binding.subscriptionView.bindPpv(ppv)
            } else {
                binding.subscriptionView.bindSubscription(userTransactionInfo, ppv.offerItem)
            }
        }
    }

    /**
     * Returns the selected discipline's id, not a tour tag id.
     */
    val selectedTourId: String?
        get() = viewModel.selectedDiscipline.value?.id

    fun selectDiscipline(discipline: TournamentTourItem) {
        viewModel.selectDiscipline(discipline)
    }

    /**
     * Returns the selected tag id.
     */
    val searchQuery: String?
        get() = viewModel.selectedTagId.value

    /**
     * Stores the transaction id first. The reminder is toggled only when isSuccess is true, but
     * the purchase info is reloaded on any outcome. With no pay-per-view item, only the id is
     * stored.
     */
    fun onTransactionResult(transactionId: Int?, isSuccess: Boolean?) {
        viewModel.selectedIndex = transactionId
        val ppv = viewModel.currentPpv.value
        if (ppv != null) {
            if (isSuccess == true) {
                viewModel.toggleReminder(ppv)
            }
            viewModel.loadPpvInfo(ppv)
        }
    }

    companion object Factory {

        /**
         * These are the argument keys shared by newInstance and the readers below.
         */
        private const val TOURNAMENT_ID = "leadership_tournament_id"
        private const val TOURNAMENT_NAME = "tournament_name"

        private const val TOUR_ID = "tour_id"

        private const val DISCIPLINE_ID = "discipline_id"

        private const val TOUR_NAME = "tour_name_key"

        /**
         * getInt returns 0 for a missing key, so the exception is thrown only when the arguments
         * bundle itself is null.
         */
        private fun readTournamentId(fragment: TournamentLeadershipResultsFragment) =
            fragment.arguments?.getInt(TOURNAMENT_ID)
                ?: throw IllegalArgumentException("Required value was null.")

        private fun readTournamentName(fragment: TournamentLeadershipResultsFragment) =
            fragment.arguments?.getString(TOURNAMENT_NAME)

        private fun readTourId(fragment: TournamentLeadershipResultsFragment) =
            fragment.arguments?.getString(TOUR_ID)

        private fun readDisciplineId(fragment: TournamentLeadershipResultsFragment) =
            fragment.arguments?.getString(DISCIPLINE_ID)

        private fun readTourName(fragment: TournamentLeadershipResultsFragment) =
            fragment.arguments?.getString(TOUR_NAME)

        /**
         * Null strings are stored as null entries, so the matching readers return null and
         * showTours falls back to time-based selection.
         */
        fun newInstance(tournamentId: Int, tournamentName: String?,
                        disciplineId: String?, tourId: String?, tourName: String?
        ) = TournamentLeadershipResultsFragment().apply {
            arguments = bundleOf(
                TOURNAMENT_ID to tournamentId,
                TOURNAMENT_NAME to tournamentName,
                TOUR_ID to tourId,
                DISCIPLINE_ID to disciplineId,
                TOUR_NAME to tourName
            )
        }
    }
}
