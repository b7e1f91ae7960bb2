/*
 * Shows one player's similar-content cards as an overlay and turns view model state and signals
 * into view changes and router calls. onCreate looks up the player from the arguments and builds
 * the view model. onViewCreated binds the layout and wires keys and clicks. onStart starts
 * collecting view model flows in uiScope and onStop cancels them, so collection runs only while
 * the fragment is started. When no player is found, the steps that need the view model are
 * skipped.
 */
package ru.vellanix.playersdk.atv.ui.similarcontent

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.squareup.picasso.Picasso
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentSimilarContentBinding
import ru.vellanix.playersdk.atv.ui.CloseAllOverlaysReason
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.contentcards.adapter.ContentCardsAdapter
import ru.vellanix.playersdk.atv.utils.coroutines.collectWith
import ru.vellanix.playersdk.atv.utils.ui.BlackHoleTouchListener
import ru.vellanix.playersdk.atv.widget.recyclerview.GridViewKeyNavigationLooper

internal class SimilarContentFragment: ThemedFragment(R.layout.player_sdk_fragment_similar_content) {

    private lateinit var viewModel: SimilarContentViewModel
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _ui is non-null only
     * between them.
     */
    private val ui: PlayerSdkFragmentSimilarContentBinding
        get() = _ui!!
    private var _ui: PlayerSdkFragmentSimilarContentBinding? = null
    internal lateinit var router: Router
    private var navigationLooper: GridViewKeyNavigationLooper? = null
    /**
     * Collectors run on the main thread without re-dispatch when already there; the scope lives as
     * long as the fragment, and only its children are cancelled in onStop.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Created once per fragment, so it outlives view recreation; onDestroyView detaches it from
     * contentView.
     */
    private val adapter = ContentCardsAdapter(Picasso.get())

    private var keyEventProcessor: SimilarContentKeyEventProcessor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router = router(this)
        val playerId = requireArguments().getString(KEY_PLAYER_ID)
        val player = playerId?.let { PlayerFactory.playerWithId(it) }
        // Without a known player the fragment cannot build its view model, so it closes itself;
        // viewModel stays uninitialised, so later lifecycle calls skip the work that needs it.
        if (player == null) {
            router.close()
            return
        }
        viewModel = getViewModel(player)
        // This handler holds a reference to the view model; onDestroy clears it because the
        // adapter outlives the views.
        adapter.onItemClick = viewModel::onItemClick
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentSimilarContentBinding.bind(view).also {
            it.contentView.adapter = adapter
            it.contentView.setHasFixedSize(true)
            it.contentView.setItemSpacing(resources.getDimensionPixelOffset(R.dimen.player_sdk_content_cards_spacing))
        }
        // Created before the view model check so that onDestroyView can release it even when the
        // fragment is closing itself.
        navigationLooper = GridViewKeyNavigationLooper(ui.contentView, false)
        if (!::viewModel.isInitialized) return
        // The same processor is both an unhandled-key listener on the root view and the root's
        // intercept listener; onDestroyView undoes both.
        SimilarContentKeyEventProcessor(ui, viewModel).also { keyEventProcessor ->
            ViewCompat.addOnUnhandledKeyEventListener(view, keyEventProcessor)
            ui.root.setOnKeyInterceptListener(keyEventProcessor)
            this.keyEventProcessor = keyEventProcessor
        }
        ui.watchSimilar.setOnClickListener {
            viewModel.onWatchMoreClick()
        }
        ui.hide.setOnClickListener {
            viewModel.onHideClick()
        }
        ui.progressBackground.setOnTouchListener(BlackHoleTouchListener())
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return
        viewModel.items.collectWith(uiScope) { adapter.setItems(it) }
        viewModel.isAdditionalContentAvailable.collectWith(uiScope) { additionalContentAvailable ->
            ui.watchSimilar.visibility = if (additionalContentAvailable) View.VISIBLE else View.INVISIBLE
        }
        viewModel.isActionInProgress.collectWith(uiScope, ::onActionInProgressChanged)
        subscribeViewModelSignals(viewModel, uiScope)
    }

    override fun onStop() {
        // cancelChildren rather than cancel leaves uiScope active, so the next onStart can collect
        // in it again.
        uiScope.coroutineContext.cancelChildren()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // keyEventProcessor is null when no view model was built, so there is nothing to remove.
        keyEventProcessor?.let {
            ViewCompat.removeOnUnhandledKeyEventListener(requireView(), it)
        }
        // ui is still readable here because _ui is cleared only at the end of this method.
        ui.root.setOnKeyInterceptListener(null)
        keyEventProcessor = null
        ui.contentView.adapter = null
        navigationLooper?.release()
        navigationLooper = null
        _ui = null
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.onItemClick = null
    }

    internal fun onActionInProgressChanged(isActionInProgress: Boolean) {
        ui.run {
            // GONE hides the spinner and its background without keeping their layout space.
            val visibility = if (isActionInProgress) View.VISIBLE else View.GONE
            progress.visibility = visibility
            progressBackground.visibility = visibility
        }
    }

    private fun subscribeViewModelSignals(
        viewModel: SimilarContentViewModel,
        scope: CoroutineScope
    ) {
        val signals = viewModel.signals
        signals.collectWith(scope) { signal ->
            when (signal) {
                SimilarContentVMSignal.Close -> router.close()
                // Closes every overlay, not just this one, and passes the reason to the router.
                SimilarContentVMSignal.Hide -> router.closeAll(CloseAllOverlaysReason.SIMILAR_CONTENT_HIDE)
                SimilarContentVMSignal.ShowAdditionalContent -> showAdditionalContent()
            }
        }
    }

    internal fun showAdditionalContent() {
        // Closes this overlay first, then calls showAdditionalContent on the router receiver.
        router.run {
            close()
            showAdditionalContent()
        }
    }

    private fun getViewModel(player: Player): SimilarContentViewModel {
        val viewModelFactory = SimilarContentVMFactory(this, player, requireContext())
        // The provider returns any existing view model for this fragment, so the factory only runs
        // when none exists yet.
        return ViewModelProvider(this, viewModelFactory)[SimilarContentViewModel::class.java]
    }

    companion object {
        private const val KEY_PLAYER_ID = "playerId"

        /**
         * The id stored here is read back by onCreate, which closes the fragment if the id does
         * not resolve to a player.
         */
        internal fun create(playerId: String): SimilarContentFragment {
            return SimilarContentFragment().apply {
                arguments = Bundle().also { args ->
                    args.putString(KEY_PLAYER_ID, playerId)
                }
            }
        }
    }
}
