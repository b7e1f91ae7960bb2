/*
 * Shows a grid of content card collections for a player found by id, with a page indicator that
 * follows the selected row and a progress overlay while an action runs. onCreate resolves the
 * player from the fragment arguments and builds the view model, closing through the router when no
 * player matches. onViewCreated and onStart check that the view model exists before wiring to it.
 * onStart collects items, signals and the in-progress flag on a main-thread scope, and onStop
 * cancels those collectors, so they run only while the fragment is started.
 */
package ru.vellanix.playersdk.atv.ui.additionalcontent

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentAdditionalContentBinding
import ru.vellanix.playersdk.atv.ui.CloseAllOverlaysReason
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.contentcards.adapter.ContentCardCollectionsAdapter
import ru.vellanix.playersdk.atv.ui.contentcards.entity.ContentCardsCollectionItem
import ru.vellanix.playersdk.atv.utils.ui.BlackHoleTouchListener
import ru.vellanix.playersdk.atv.widget.recyclerview.GridViewKeyNavigationLooper

internal class AdditionalContentFragment :
    ThemedFragment(R.layout.player_sdk_fragment_additional_content) {

    /**
     * The scope is never cancelled itself; onStop cancels only its children, so the same scope is
     * reused on each onStart.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)

    private var _ui: PlayerSdkFragmentAdditionalContentBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because the binding is set and
     * cleared there.
     */
    private val ui: PlayerSdkFragmentAdditionalContentBinding
        get() = checkNotNull(_ui)

    private var navigationLooper: GridViewKeyNavigationLooper? = null

    private lateinit var viewModel: AdditionalContentViewModel

    /**
     * Created once per fragment instance and kept across view recreation; only the RecyclerView's
     * reference to it is dropped in onDestroyView.
     */
    private val adapter = ContentCardCollectionsAdapter(Picasso.get())

    private lateinit var router: Router

    private val itemSelectedListener: OnChildViewHolderSelectedListener =
        object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int
            ) {
                // Position is the selected row of contentView, so the indicator tracks whichever
                // collection has focus.
                ui.indicator.selectedIndex = position
            }
        }

    private var keyEventProcessor: AdditionalContentKeyEventProcessor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        router = router(this)

        val player = requireArguments().getString(KEY_PLAYER_ID)
            ?.let(PlayerFactory::playerWithId)
        // A missing argument and an unknown id both land here; returning leaves viewModel
        // uninitialized, which onViewCreated and onStart check.
        if (player == null) {
            router.close()
            return
        }

        viewModel = getViewModel(player)

        adapter.onItemClick = viewModel::onCollectionItemClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _ui = PlayerSdkFragmentAdditionalContentBinding.bind(view)

        ui.contentView.apply {
            adapter = this@AdditionalContentFragment.adapter
            setHasFixedSize(true)
            setItemSpacing(
                this@AdditionalContentFragment.resources
                    .getDimensionPixelOffset(R.dimen.player_sdk_content_card_collections_spacing)
            )
        }
        navigationLooper = GridViewKeyNavigationLooper(ui.contentView, true)
        ui.contentView.setOnChildViewHolderSelectedListener(itemSelectedListener)

        // The grid, looper and selection listener are set up first so that onDestroyView can clean
        // them up even without a view model.
        if (!::viewModel.isInitialized) return

        // The same processor is both the unhandled-key listener and the root's intercept listener,
        // and onDestroyView removes it from both.
        AdditionalContentKeyEventProcessor(ui, viewModel).also { processor ->
            ViewCompat.addOnUnhandledKeyEventListener(view, processor)
            ui.root.onKeyInterceptListener = processor
            keyEventProcessor = processor
        }

        ui.progressBackground.setOnTouchListener(BlackHoleTouchListener())
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return

        // Fresh collectors are launched on every start; because onStop cancelled the previous
        // ones, a stop and start cycle does not duplicate them.
        uiScope.launch {
            viewModel.items.collect { setItems(it) }
        }

        subscribeViewModelSignals(viewModel, uiScope)

        uiScope.launch {
            viewModel.isActionInProgress.collect { onActionInProgressChanged(it) }
        }
    }

    override fun onStop() {
        // cancelChildren rather than cancel keeps the scope usable for the next onStart.
        uiScope.coroutineContext.cancelChildren()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The processor is only non-null when a view model existed at onViewCreated.
        keyEventProcessor?.let { processor ->
            ViewCompat.removeOnUnhandledKeyEventListener(requireView(), processor)
        }
        ui.root.onKeyInterceptListener = null
        keyEventProcessor = null

        // Detaching the adapter lets the RecyclerView release its view holders while the
        // fragment-level adapter survives for the next view.
        ui.contentView.adapter = null
        navigationLooper?.release()
        navigationLooper = null

        _ui = null
    }

    override fun onDestroy() {
        super.onDestroy()

        adapter.onItemClick = null
    }

    private fun subscribeViewModelSignals(viewModel: AdditionalContentViewModel, scope: CoroutineScope) {
        scope.launch {
            viewModel.signals.collect { signal ->
                when (signal) {
                    // Close leaves only this screen, while the other signal closes all overlays
                    // with the additional-content reason.
                    AdditionalContentVMSignal.Close -> {
                        router.close()
                    }
                    AdditionalContentVMSignal.CloseWithClosedByUserReason -> {
                        router.closeAll(CloseAllOverlaysReason.ADDITIONAL_CONTENT_CLOSE)
                    }
                }
            }
        }
    }

    private fun setItems(items: List<ContentCardsCollectionItem>) {
        adapter.setItems(items)

        val count = items.size

        // The count is always updated, even when the indicator ends up hidden.
        ui.indicator.count = count
        // The page indicator is only shown for 2 to 8 collections.
        val indicatorVisibility = if (count in INDICATOR_MIN_COLLECTIONS..INDICATOR_MAX_COLLECTIONS) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Visibility is written only when it differs from the current value.
        if (ui.indicator.visibility != indicatorVisibility) {
            ui.indicator.setVisibility(indicatorVisibility)
        }


        // A negative selected position means nothing is selected yet, so the view model's initial
        // index is applied only then; later item updates keep the user's selection, and a null
        // index leaves the selection untouched.
        if (ui.contentView.selectedPosition < 0) {
            viewModel.initialSelectedItemIndex
                ?.toInt()
                ?.let(ui.contentView::setSelectedPosition)
        }
    }

    private fun onActionInProgressChanged(isActionInProgress: Boolean) {
        // The spinner and its background always share one visibility.
        val vis = if (isActionInProgress) View.VISIBLE else View.GONE
        ui.progress.setVisibility(vis)
        ui.progressBackground.setVisibility(vis)
    }

    private fun getViewModel(player: Player): AdditionalContentViewModel {
        // The provider is scoped to this fragment, so an existing view model is returned as is and
        // the factory is only used when none exists yet.
        return ViewModelProvider(
            this,
            AdditionalContentVMFactory(
                /* owner = */ this,
                /* context = */ requireContext(),
                /* player = */ player
            )
        )
            .get(AdditionalContentViewModel::class.java)
    }

    companion object {
        private const val KEY_PLAYER_ID = "playerId"

        /**
         * The id travels in the arguments Bundle, which onCreate reads back under the same key.
         */
        internal fun create(playerId: String): AdditionalContentFragment {
            return AdditionalContentFragment().apply {
                arguments = Bundle().apply { putString(KEY_PLAYER_ID, playerId) }
            }
        }
    }
}
