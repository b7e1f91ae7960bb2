/*
 * Shows a simple camera selector dialog for the player whose id is passed in the arguments, and
 * dismisses itself when no player is found for that id. The view model comes from a player-bound
 * factory in onCreate. onStart then collects its items into the menu and listens for close
 * signals, and onStop cancels both collectors. Clicks on menu rows are passed to the view model as
 * selector items.
 */
package ru.vellanix.playersdk.ui.cameraselector.simple

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import nskobfuscated.menu.MenuItem
import nskobfuscated.menu.SelectorItem as SimpleCameraItem
import nskobfuscated.player.PlayerRegistry as PlayerStore
import nskobfuscated.viewmodel.PlayerViewModelFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuDialogFragment

internal class SimpleCameraSelectorDialogFragment : MenuDialogFragment() {

    companion object {
        fun newInstance(playerId: String): SimpleCameraSelectorDialogFragment {
            val dialog = SimpleCameraSelectorDialogFragment()
            // onCreate reads the id back under this same key.
            dialog.arguments = Bundle().apply { putString("playerId", playerId) }
            return dialog
        }
    }

    private lateinit var viewModel: SimpleCameraSelectorViewModel
    /**
     * Collectors run on the main thread, so submitItems and dismissal happen on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    private fun createViewModel(player: Player): SimpleCameraSelectorViewModel {
        val factory = PlayerViewModelFactory(this, player)
        // The provider keeps one instance per fragment store, so a recreated fragment gets the
        // same view model.
        return ViewModelProvider(this, factory)[SimpleCameraSelectorViewModel::class.java]
    }

    private fun subscribeSignals(scope: CoroutineScope) {
        val signals = viewModel.signals
        scope.launch {
            signals.collect { signal ->
                when (signal) {
                    MenuSignal.Close -> dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onItemClick(item: MenuItem) {
        // The cast throws if a row of another type reaches here.
        viewModel.onItemClick(item as SimpleCameraItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val playerId = requireArguments().getString("playerId")
        val player = playerId?.let { PlayerStore.findPlayer(it) }
        if (player == null) {
            // Returning here leaves viewModel uninitialized, which onStart checks before it
            // collects anything.
            dismissAllowingStateLoss()
            return
        }

        viewModel = createViewModel(player)
    }

    override fun onStart() {
        super.onStart()
        if (!::viewModel.isInitialized) return

        val items = viewModel.items
        scope.launch {
            items.collect { submitItems(it) }
        }
        subscribeSignals(scope)
    }

    override fun onStop() {
        super.onStop()
        // Stops the collectors started in onStart; the scope stays usable
        scope.coroutineContext.cancelChildren()
    }

}
