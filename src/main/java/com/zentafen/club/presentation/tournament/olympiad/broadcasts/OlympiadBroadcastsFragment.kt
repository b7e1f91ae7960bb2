/*
 * Shows a tournament's broadcasts by date: a calendar ribbon of dates sits above a list built from
 * a hide-toggle row, the broadcast items and a load-state footer. Data flows from the view model's
 * LiveData into the ribbon, adapters and state flipper, and user actions (date picks, hide
 * toggles, item and channel clicks, retries) flow back as view model calls. onCreateData requests
 * the dates and the sign-in state. Once the dates arrive, a date is selected on the ribbon, and
 * picking a date requests that day's broadcasts. The flipper's retry starts by reloading dates and
 * is rebound to the last picked date.
 */
package com.zentafen.club.presentation.tournament.olympiad.broadcasts

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.zentafen.club.R
import com.zentafen.club.data.model.ListPpv
import com.zentafen.club.data.model.subscription.SubscriptionInfo
import com.zentafen.club.databinding.FragmentOlympiadBroadcastsBinding
import com.zentafen.club.data.model.analytics.AppScreen
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.broadcasts.BroadcastsAdapter
import com.zentafen.club.presentation.feed.broadcasts.BroadcastsEvent
import com.zentafen.club.presentation.utils.hideadapter.HideItemsType
import com.zentafen.club.presentation.views.CalendarRibbonView
import java.time.LocalDate
import javax.inject.Inject
import nskobfuscated.extensions.addSpacing
import nskobfuscated.extensions.applyDefaultSettings
import nskobfuscated.hideadapter.HideAdapter
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class OlympiadBroadcastsFragment : BaseFragment(R.layout.fragment_olympiad_broadcasts) {

    companion object {
        private const val ARG_TOURNAMENT_ID = "tournament_id"
        /**
         * The id travels in the arguments bundle, so it survives fragment recreation; tournamentId
         * reads it back lazily.
         */
        fun newInstance(tournamentId: Int) =
                OlympiadBroadcastsFragment().apply {
                    arguments = bundleOf(ARG_TOURNAMENT_ID to tournamentId)
                }
    }

    override val screenName: String = AppScreen.TOURNAMENT_TRANSLATIONS.screenName

    private val viewModel: OlympiadBroadcastsViewModel by createViewModelLazy(
            OlympiadBroadcastsViewModel::class,
            FragmentStoreOwnerProducer(this),
            factoryProducer = FragmentFactoryProducer(this)
    )
    private val tournamentId: Int by lazy {
        // requireNotNull fails only when there are no arguments at all; a bundle without the key
        // yields 0 from getInt.
        requireNotNull(arguments?.getInt(ARG_TOURNAMENT_ID))
    }
    private val binding: FragmentOlympiadBroadcastsBinding by viewBinding(
            FragmentOlympiadBroadcastsBinding::bind
    )
    @Inject lateinit var broadcastsAdapter: BroadcastsAdapter
    @Inject lateinit var hideAdapter: HideAdapter
    override fun initFromArguments(savedInstanceState: Bundle?) {
        binding.calendarRibbon.setOnDateSelectedListener { onDateSelected(it) }
        val footerAdapter = LoadStateFooterAdapter { refreshBroadcasts() }
        val recyclerView = binding.recyclerView
        // Concatenation order puts the hide-toggle row first, the broadcasts next and the footer
        // last.
        recyclerView.adapter = ConcatAdapter(hideAdapter, broadcastsAdapter, footerAdapter)
        // Without an item animator, paged updates replace rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.applyDefaultSettings()
        recyclerView.addSpacing(R.dimen.my_feed_recycler_spacing)
        // Each combined load state goes to the view model, and its append part drives the footer.
        broadcastsAdapter.addLoadStateListener { onBroadcastClick(footerAdapter, it) }
        broadcastsAdapter.setIsPlaceholdersEnabled(true)
        // Scroll state is restored only once the adapter has items, so an empty list before the
        // first page cannot use up the saved position.
        broadcastsAdapter.stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        broadcastsAdapter.setOnPpvClickListener { onPpvClick(it) }
        broadcastsAdapter.setOnChannelClickListener(viewModel::openChannel)
        hideAdapter.setItemType(HideItemsType.BROADCAST)
        hideAdapter.setOnHideToggled { onHideChanged(it) }
        // Until a date is picked, retry repeats the initial dates and sign-in requests.
        binding.stateViewFlipper.setRetryMethod(::reloadOnRetry)
    }

    override fun initViews() {
        bindViewModel(viewModel)
        // Subscriptions and sign-in state are passed to the adapter. Dates feed the ribbon, paging
        // data and load states drive the list and flipper, and emptiness hides the toggle row.
        observeLiveData(viewModel.subscriptions, ::handleSubscriptionsResult)
        observeLiveData(viewModel.signedIn, ::handleSubscriptionToggle)
        observeLiveData(viewModel.dates, ::handleDatesResult)
        observeLiveData(viewModel.broadcasts, ::submitPagingData)
        observeLiveData(viewModel.paginationLoadStates, ::handleStateResult)
        observeLiveData(viewModel.isEmpty, ::handleHideState)
    }

    override fun onStart() {
        super.onStart()
        // Subscriptions are requested on every start, so returning to the screen fetches them
        // again.
        viewModel.loadSubscriptions()
    }

    override fun onCreateData() {
        viewModel.loadDates(tournamentId)
        viewModel.checkSignedIn()
    }

    private fun handleSubscriptionsResult(result: Resource<List<SubscriptionInfo>>) {
        // Loading and Empty leave the adapter's current subscriptions unchanged.
        when (result) {
            is Resource.Loading -> return
            is Resource.Empty -> return
            is Resource.Success -> broadcastsAdapter.setSubscriptions(result.data)
        }
    }

    private fun handleSubscriptionToggle(result: Resource<Boolean>) {
        when (result) {
            is Resource.Loading -> return
            is Resource.Empty -> return
            is Resource.Success ->
                    broadcastsAdapter.setSubscriptionToggle(
                            result.data
                    )
        }
    }

    private fun handleDatesResult(result: Resource<List<LocalDate>>) {
        // A date request in progress does not switch the flipper to loading; every other result is
        // shown on it.
        if (!result.isLoading) {
            binding.stateViewFlipper.setStateFromResult(result)
        }
        when (result) {
            is Resource.Loading -> return
            is Resource.Empty -> return
            is Resource.Success -> updateDates(result.data)
        }
    }

    private fun submitPagingData(pagingData: PagingData<BroadcastsEvent>) {
        // Passing the lifecycle ties collection of this paging data to the fragment's lifecycle.
        broadcastsAdapter.submitData(lifecycle, pagingData)
    }

    private fun handleStateResult(result: Resource<Any>) {
        binding.stateViewFlipper.setStateFromResult(result)
    }

    private fun handleHideState(isEmpty: Boolean) {
        // When the view model reports an empty list, the toggle row is hidden too.
        hideAdapter.setHidden(isEmpty)
    }

    private fun reloadOnRetry() {
        onCreateData()
    }

    private fun onDateSelected(date: LocalDate) {
        // The list jumps to the top before the new day's items arrive, so the old scroll offset is
        // not carried over.
        binding.recyclerView.scrollToPosition(0)
        binding.stateViewFlipper.setRetryMethod { loadDate(date) }
        // A new date's first load checks again for a post block; the previous day's list is
        // replaced so items of different dates never mix.
        viewModel.loadBroadcasts(date, tournamentId, needCheckPostPpv = true)
    }

    private fun loadDate(date: LocalDate) {
        viewModel.loadBroadcasts(date, tournamentId, needCheckPostPpv = true)
    }

    private fun refreshBroadcasts() {
        // The footer's retry calls the adapter's refresh rather than loading a new date.
        broadcastsAdapter.refresh()
    }

    private fun onBroadcastClick(footerAdapter: LoadStateFooterAdapter, state: CombinedLoadStates) {
        viewModel.onLoadStateChanged(state)
        // The footer shows only the append state, meaning loading or failure of further pages.
        footerAdapter.loadState = state.append
    }

    private fun onPpvClick(ppv: ListPpv) {
        viewModel.onBroadcastClick(ppv)
    }

    private fun onHideChanged(visible: Boolean) {
        // No date is passed, so the view model's current selection is reloaded with or without
        // the past broadcasts, keeping the post block's toggle.
        viewModel.loadBroadcasts(
                tournamentId = tournamentId,
                needCheckPostPpv = false,
                needPostPpv = visible
        )
    }

    /**
     * With dates Mon, Tue, Wed and today Tue, only Tue is highlighted. If the view model holds no
     * date, the ribbon picks a default from the list and scrolls to it. If the view model holds
     * Wed and the ribbon shows another date, the ribbon is set to Wed without scrolling. An empty
     * list leaves the ribbon untouched.
     */
    private fun updateDates(dates: List<LocalDate>) {
        if (dates.isNotEmpty()) {
            val dateItems =
                    dates.map { date ->
                        CalendarRibbonView.DateItem(
                                date = date,
                                isHighlighted = date == LocalDate.now()
                        )
                    }
            binding.calendarRibbon.setDates(dateItems)

            val selectedDate = viewModel.selectedDate
            if (selectedDate == null) {
                val defaultDate = binding.calendarRibbon.pickDefaultDate(dates)
                binding.calendarRibbon.selectDate(defaultDate)
                binding.calendarRibbon.scrollToSelectedDate()
            } else if (binding.calendarRibbon.selectedDate != selectedDate) {
                binding.calendarRibbon.selectedDate = selectedDate
            }
        }
        // The empty view is attached whether or not any dates came back.
        binding.recyclerView.emptyView = binding.emptyView
    }
}
