/*
 * Menu dialog for choosing a playback speed for the player whose id is in its arguments. onCreate
 * looks the player up in PlayerRegistry and builds the view model through a factory. onStart
 * collects the item list into the menu and listens for a Dismiss signal, and onStop cancels both
 * collectors, so they run only while the dialog is started. Tapping an item passes it to the view
 * model's selectSpeed.
 */
package ru.vellanix.playersdk.ui.playbackspeedselector

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import nskobfuscated.menu.MenuItem
import nskobfuscated.menu.SelectorItem
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.speedselector.PlaybackSpeedSelectorViewModelFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuDialogFragment

public class PlaybackSpeedSelectorDialogFragment : MenuDialogFragment() {

    public companion object {

        /**
         * The id travels in the arguments bundle, so a recreated fragment can resolve the player
         * again in onCreate.
         */
        public fun newInstance(playerId: String): PlaybackSpeedSelectorDialogFragment {
            val dialog = PlaybackSpeedSelectorDialogFragment()
            val args = Bundle()
            args.putString("playerId", playerId)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Main.immediate keeps collection and dismissal on the main thread, starting without a
     * dispatch when already there.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    private lateinit var viewModel: PlaybackSpeedSelectorViewModel

    private fun createViewModel(player: Player): PlaybackSpeedSelectorViewModel {
        val factory = PlaybackSpeedSelectorViewModelFactory(this, player)
        // Scoped to this fragment, so the provider returns the existing view model across
        // configuration changes and uses the factory only the first time.
        val provider = ViewModelProvider(this, factory)
        return provider.get(PlaybackSpeedSelectorViewModel::class.java)
    }

    private fun subscribeSignals(scope: CoroutineScope) {
        scope.launch {
            viewModel.signals.collect {
                when (it) {
                    PlaybackSpeedSignal.Dismiss -> dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing id and an unknown player both end in null.
        val player = requireArguments().getString("playerId")
            ?.let { PlayerRegistry.findPlayer(it) }

        if (player == null) {
            // The dialog closes at once, and viewModel stays uninitialized, which onStart checks
            // for.
            dismissAllowingStateLoss()
            return
        }

        viewModel = createViewModel(player)
    }

    override fun onItemClick(item: MenuItem) {
        // The cast requires every item in the list to be a SelectorItem; any other MenuItem throws
        // ClassCastException here.
        viewModel.selectSpeed(item as SelectorItem)
    }

    override fun onStart() {
        super.onStart()
        // Skips collecting when onCreate dismissed the dialog without finding a player.
        if (!::viewModel.isInitialized) return
        scope.launch {
            viewModel.items.collect {
                // Each emission replaces the menu contents.
                submitItems(it)
            }
        }
        subscribeSignals(scope)
    }

    override fun onStop() {
        super.onStop()
        // Stops the collectors started in onStart; the scope itself stays usable.
        scope.coroutineContext.cancelChildren()
    }
}
