/*
 * Shows the video track menu for a player whose id comes from the fragment arguments. Items and
 * signals come from a view model built by a factory. onCreate looks up the player, or dismisses
 * the dialog if it can't. onViewCreated builds the error controller on the dialog's content
 * container. onStart launches the item and signal collectors on one main-thread scope, and onStop
 * cancels them. A TrackUnavailable signal shows an error through the controller, and Close
 * dismisses the dialog.
 */
package ru.vellanix.playersdk.ui.videotrackselector

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import nskobfuscated.menu.MenuItem
import nskobfuscated.player.PlayerErrorKind
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.trackselector.TrackSelectorController
import nskobfuscated.trackselector.TrackSelectorViewModelFactory
import nskobfuscated.view.fixContentClip
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuDialogFragment

class VideoTrackSelectorDialogFragment : MenuDialogFragment() {

    companion object {
        /**
         * The id is stored under the key that onCreate reads back. Because it is in the arguments,
         * it is restored when the fragment is recreated.
         */
        fun newInstance(playerId: String) =
            VideoTrackSelectorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "playerId",
                        playerId
                    )
                }
            }
    }

    private lateinit var viewModel: VideoTrackSelectorViewModel


    /**
     * Set only between onViewCreated and onDestroyView. It stays null when the dialog has no
     * content container, and showError then does nothing.
     */
    private var controller: TrackSelectorController? = null

    /**
     * Main.immediate starts collectors at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    //ERROR UI
    private fun showError() {
        controller?.show(PlayerErrorKind.Default)
    }

    override fun onItemClick(item: MenuItem) {
        viewModel.onItemClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player =
            requireArguments().getString("playerId")?.let { PlayerRegistry.findPlayer(it) } ?: run {
                dismissAllowingStateLoss(); return
            }

        viewModel = createViewModel(player)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        controller?.release()
        controller = null
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return
        scope.launch {
            viewModel.items.collect { submitItems(it) }
        }

        subscribeSignals(scope)
    }

    override fun onStop() {
        super.onStop()
        // Only the collectors are cancelled, so the scope can be reused in the next onStart
        scope.coroutineContext.cancelChildren()

    }

    private fun subscribeSignals(scope: CoroutineScope) {
        // Launched on the same scope as the items collector, so onStop stops both together.
        scope.launch {
            viewModel.signals.collect { signal ->
                when (signal) {
                    Signal.Close -> dismissAllowingStateLoss()
                    Signal.TrackUnavailable -> showError()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.findViewById<ViewGroup>(android.R.id.content)?.let { container ->
            // Content clipping fix, only below API 29
            if (Build.VERSION.SDK_INT < 29)
                container.fixContentClip()

            controller = TrackSelectorController(view.context, container)
        }

    }

    private fun createViewModel(player: Player): VideoTrackSelectorViewModel {
        val owner = this
        val context = requireContext()
        val factory = TrackSelectorViewModelFactory(
            owner, context, player
        )

        // The provider is keyed on this fragment, so recreation gets the stored instance back. The
        // factory runs only when no instance is stored.
        return ViewModelProvider(owner, factory)[VideoTrackSelectorViewModel::class.java]
    }
}
