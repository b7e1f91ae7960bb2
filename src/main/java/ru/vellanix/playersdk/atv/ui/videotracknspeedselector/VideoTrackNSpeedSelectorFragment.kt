/*
 * Shows two selectable lists on a TV player screen, one for video quality and one for playback
 * speed, for a player found by the id passed in the arguments. onCreate looks up the player and
 * builds the view model. onViewCreated wires the lists, click handlers and key navigation. onStart
 * starts collecting view-model flows on a main-thread scope, and onStop cancels those collectors.
 * Availability flags show or hide each list, item flows fill the adapters, and a signal flow
 * brings up a notification view when a quality cannot be used.
 */
package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentVideoTrackNSpeedBinding
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.ThemedFragment
import ru.vellanix.playersdk.atv.ui.menu.MenuAdapter
import ru.vellanix.playersdk.atv.ui.menu.MenuItem
import ru.vellanix.playersdk.atv.ui.menu.SelectorItem
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.utils.ui.CustomViewToastHelper
import ru.vellanix.playersdk.atv.widget.recyclerview.GridViewKeyNavigationLooper

internal class VideoTrackNSpeedSelectorFragment : ThemedFragment(R.layout.player_sdk_fragment_video_track_n_speed) {

    /**
     * Only the children of this scope are cancelled in onStop, never the scope itself, so each
     * onStart can launch new collectors on it.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)
    private val qualityAdapter = MenuAdapter()
    private val speedAdapter = MenuAdapter()
    private var qualityKeyNavigationLooper: GridViewKeyNavigationLooper? = null
    private var speedKeyNavigationLooper: GridViewKeyNavigationLooper? = null
    /**
     * A value of -1 means no selection has been taken from the items yet. These indexes are fields
     * of the fragment, so they outlive the view and are applied again in onViewCreated.
     */
    private var selectedQualityItemIndex = -1
    private var selectedSpeedItemIndex = -1
    private lateinit var viewModel: VideoTrackNSpeedSelectorViewModel
    private var _ui: PlayerSdkFragmentVideoTrackNSpeedBinding? = null
    /**
     * This throws between onDestroyView and the next onViewCreated, so code that may run in that
     * gap checks _ui first.
     */
    private val ui get() = _ui!!
    private lateinit var router: Router
    private var toastHelper: CustomViewToastHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        router = router(this)
        val playerId = requireArguments().getString(KEY_PLAYER_ID)
        val player = playerId?.let { PlayerFactory.playerWithId(it) }
        // A missing id or an unknown player closes the screen before viewModel is set. The
        // lifecycle methods below skip the work that reads viewModel until the router removes
        // this fragment.
        if (player == null) {
            router.close()
            return
        }
        viewModel = getViewModel(player)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _ui = PlayerSdkFragmentVideoTrackNSpeedBinding.bind(view)
        ui.qualityContentView.apply {
            adapter = qualityAdapter
            setHasFixedSize(false)
            layoutManager?.setAutoMeasureEnabled(true)
        }

        ui.speedContentView.apply {
            adapter = speedAdapter
            setHasFixedSize(false)
            layoutManager?.setAutoMeasureEnabled(true)
        }

        // Without a view model, the lists get their adapters but no click handlers, key loopers or
        // notification helper.
        if (!::viewModel.isInitialized) return
        qualityAdapter.onItemClick = viewModel::onQualityItemClick
        speedAdapter.onItemClick = viewModel::onSpeedItemClick

        qualityKeyNavigationLooper = GridViewKeyNavigationLooper(ui.qualityContentView, true)
        speedKeyNavigationLooper = GridViewKeyNavigationLooper(ui.speedContentView, true)

        // This restores the selection after the view is recreated. On the first creation both
        // indexes are -1, so nothing happens.
        updateSelectedQualityPosition(selectedQualityItemIndex)
        updateSelectedSpeedPosition(selectedSpeedItemIndex)

        toastHelper = CustomViewToastHelper(ui.notification)
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return
        subscribeUiState(uiScope)
        subscribeSignals(uiScope)
    }

    override fun onStop() {
        uiScope.coroutineContext.cancelChildren()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Loopers and click handlers are cleared, and the adapters are detached, because the
        // adapters belong to the fragment and live longer than this view.
        qualityKeyNavigationLooper?.release()
        qualityKeyNavigationLooper = null

        speedKeyNavigationLooper?.release()
        speedKeyNavigationLooper = null

        qualityAdapter.onItemClick = null
        speedAdapter.onItemClick = null
        ui.qualityContentView.adapter = null
        ui.speedContentView.adapter = null

        toastHelper?.hide()
        toastHelper = null
        _ui = null
    }

    private fun subscribeUiState(scope: CoroutineScope) {
        scope.launch {
            // collectLatest cancels the inner collection of items whenever availability changes.
            // For example, if the flag goes true and then false, the item collector stops and the
            // list is hidden and emptied.
            viewModel.qualityAvailable.collectLatest { qualityAvailable ->
                val visible = if (qualityAvailable) View.VISIBLE else View.GONE
                ui.qualityContentView.visibility = visible
                ui.videoQualityTitle.visibility = visible
                if (qualityAvailable) {
                    viewModel.qualityItems.collect { setQualityItems(it) }
                } else {
                    setQualityItems(emptyList())
                }
            }
        }

        scope.launch {
            viewModel.speedAvailable.collectLatest { speedAvailable ->
                val visible = if (speedAvailable) View.VISIBLE else View.GONE
                ui.speedContentView.visibility = visible
                ui.speedTitle.visibility = visible
                if (speedAvailable) {
                    viewModel.speedItems.collect { setSpeedItems(it) }
                } else {
                    setSpeedItems(emptyList())
                }
            }
        }
    }

    private fun subscribeSignals(scope: CoroutineScope) {
        scope.launch {
            viewModel.signals.collect {
                when (it) {
                    // There is one signal type, so this branch is the whole dispatch.
                    VideoTrackNSpeeedSelectorVMSignal.ShowQualityNotSupported -> showQualityNotSupported()
                }
            }
        }
    }

    private fun setQualityItems(items: List<MenuItem>) {
        qualityAdapter.setItems(items)
        // The selection is taken only once. With items [A, B selected, C], the index becomes 1 and
        // position 1 gets focus, and later emissions do not move it. If no item is selected,
        // indexOfFirst gives -1 and the next emission tries again.
        if (selectedQualityItemIndex == -1) {
            selectedQualityItemIndex = items.indexOfFirst { item -> item is SelectorItem && item.isSelected }
            updateSelectedQualityPosition(selectedQualityItemIndex)
        }
    }

    private fun setSpeedItems(items: List<MenuItem>) {
        speedAdapter.setItems(items)
        if (selectedSpeedItemIndex == -1) {
            selectedSpeedItemIndex = items.indexOfFirst { item -> item is SelectorItem && item.isSelected }
            updateSelectedSpeedPosition(selectedSpeedItemIndex)
        }
    }

    private fun updateSelectedQualityPosition(selectedPos: Int) {
        // Nothing is done when there is no selection, when the view is gone, or when the list is
        // hidden because it is unavailable.
        if (selectedPos > -1 && _ui != null) {
            if (ui.qualityContentView.isVisible) {
                ui.qualityContentView.setSelectedPosition(selectedPos)
            }
        }
    }

    private fun updateSelectedSpeedPosition(selectedPos: Int) {
        if (selectedPos > -1 && _ui != null) {
            if (ui.speedContentView.isVisible) {
                ui.speedContentView.setSelectedPosition(selectedPos)
            }
        }
    }

    private fun showQualityNotSupported() {
        // The text is set before the helper shows the view, so the message is already in place
        // when it appears.
        ui.notification.setText(R.string.player_sdk_video_quality_not_supported)
        toastHelper?.show()
    }

    private fun getViewModel(player: Player): VideoTrackNSpeedSelectorViewModel {
        val context: Context = requireContext()
        // The provider is scoped to this fragment, so get returns the existing view model if one
        // was already created for it. The factory is only used to create a new one around the
        // given player.
        return ViewModelProvider(
            this,
            VideoTrackNSpeedSelectorVMFactory(this, context, player)
        ).get(VideoTrackNSpeedSelectorViewModel::class.java)
    }

    companion object {

        private const val KEY_PLAYER_ID = "playerId"

        /**
         * The id is stored in the arguments so that onCreate can read it back when the fragment is
         * created, including when it is recreated.
         */
        internal fun create(playerId: String): VideoTrackNSpeedSelectorFragment {
            return VideoTrackNSpeedSelectorFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PLAYER_ID, playerId)
                }
            }
        }
    }
}
