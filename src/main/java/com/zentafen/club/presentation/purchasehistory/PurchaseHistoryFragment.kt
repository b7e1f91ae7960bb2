/*
 * Shows the user's purchased pay-per-view items as a paged list, with a retry footer, an empty
 * view and a state flipper. The view model is asked to load in onCreateData and again from the
 * flipper's retry. Its state LiveData drives the flipper, and its pagingData LiveData is wrapped
 * item by item and submitted to the injected broadcasts adapter. The adapter's load states flow
 * back through bindPagingState. Clicks on positions, PPV items, the empty button and the toolbar
 * navigation are all handed to the view model.
 */
package com.zentafen.club.presentation.purchasehistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.paging.PagingData
import androidx.paging.map
import com.zentafen.club.R
import com.zentafen.club.data.model.PurchasePpv
import com.zentafen.club.presentation.base.BaseFragment
import com.zentafen.club.presentation.feed.broadcasts.BroadcastsAdapter
import com.zentafen.club.presentation.feed.broadcasts.BroadcastsEvent
import nskobfuscated.loadstate.LoadStateFooterAdapter
import nskobfuscated.databinding.FragmentPurchaseHistoryBinding
import nskobfuscated.extensions.setPaddingApplyInsets
import nskobfuscated.extensions.setupListSpacingDp
import nskobfuscated.purchasehistory.PurchaseHistoryViewModel
import nskobfuscated.state.Resource
import nskobfuscated.viewbinding.viewBinding
import javax.inject.Inject
import nskobfuscated.viewmodel.FragmentFactoryProducer
import nskobfuscated.viewmodel.FragmentStoreOwnerProducer

class PurchaseHistoryFragment : BaseFragment(R.layout.fragment_purchase_history) {

    /**
     * Built on first access, which is onCreateData or initViews, using the store owner and factory
     * from the two producer objects.
     */
    private val viewModel by createViewModelLazy(
        PurchaseHistoryViewModel::class,
        FragmentStoreOwnerProducer(this),
        factoryProducer = FragmentFactoryProducer(this)
    )
    /**
     * Binds the view that already exists through requireView, so it may only be read while the
     * fragment has a view.
     */
    private val binding by viewBinding { fragment: BaseFragment ->
        FragmentPurchaseHistoryBinding.bind(fragment.requireView())
    }

    /**
     * Must be assigned before initFromArguments runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var broadcastsAdapter: BroadcastsAdapter

    /**
     * Read through isParentEnabled; nothing in this class assigns it, so that property reads
     * false.
     */
    private var parentEnabled = false

    override fun onCreateData() {
        viewModel.loadData()
    }

    override val isParentEnabled: Boolean
        get() = parentEnabled

    override fun initViews() {
        bindViewModel(viewModel)
        observeLiveData(viewModel.state, ::onStateChanged)
        observeLiveData(viewModel.pagingData, ::onPagingDataChanged)
    }

    override fun initFromArguments(savedInstanceState: Bundle?) {
        // With no item animator, paging refreshes swap rows in place instead of animating moves
        // and fades.
        binding.recyclerView.itemAnimator = null
        // The adapter is wrapped with a footer that shows load state; the footer's retry re-runs
        // the failed page load on the same adapter.
        binding.recyclerView.adapter = broadcastsAdapter.withLoadStateFooter(LoadStateFooterAdapter { broadcastsAdapter.retry() })
        binding.recyclerView.setPaddingApplyInsets()

        // Spacing is applied to visible items only
        binding.recyclerView.setupListSpacingDp(
            R.dimen.my_feed_recycler_spacing,
            predicate = { _, child -> child.visibility == View.VISIBLE }
        )
        binding.recyclerView.emptyView = binding.emptyView
        binding.emptyView.expandEmptyButtonWidth()
        binding.emptyView.setCommentVisibility(false)
        binding.emptyView.setEmptyButtonListener(viewModel::onEmptyButtonClick)

        // Every load-state change of the adapter (refresh, append, errors) is reported to the view
        // model.
        broadcastsAdapter.addLoadStateListener(viewModel::bindPagingState)
        broadcastsAdapter.setPurchaseHistoryMode(true)
        broadcastsAdapter.setOnPositionClickListener(viewModel::onPositionClick)
        broadcastsAdapter.setOnPpvClickListener(viewModel::onPpvClick)
        binding.stateViewFlipper.setRetryMethod(viewModel::loadData)
        binding.toolbar.setNavigationOnClickListener { viewModel.onNavigationClick() }
    }

    private fun onStateChanged(state: Resource<*>) {
        binding.stateViewFlipper.setStateFromResult(state)
    }

    private fun onPagingDataChanged(pagingData: PagingData<PurchasePpv>) {
        // Passing the lifecycle ties submission to this fragment; each new PagingData replaces the
        // previous one. The map converts each PurchasePpv into a Purchased event as its page
        // loads.
        broadcastsAdapter.submitData(
            lifecycle,
            pagingData.map { item -> BroadcastsEvent.Purchased(item) }
        )
    }
}
