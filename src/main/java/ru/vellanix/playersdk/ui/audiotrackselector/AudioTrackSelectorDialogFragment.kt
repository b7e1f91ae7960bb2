/*
 * Shows a menu dialog of a player's audio tracks, finding the player by the id stored in the
 * fragment arguments. onCreate looks up the player and builds the view model, or dismisses the
 * dialog when no player is found. onStart feeds the view model's item list into submitItems and
 * listens for dismiss signals. onStop cancels both collectors, so collection runs only while the
 * dialog is started, and clicks go straight to the view model.
 */
package ru.vellanix.playersdk.ui.audiotrackselector

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import nskobfuscated.audiotracks.AudioTrackSelectorViewModelFactory
import nskobfuscated.menu.MenuItem as Item
import nskobfuscated.player.PlayerRegistry
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuDialogFragment

/**
 * Bundle key written by newInstance and read in onCreate; both must use this same string.
 */
private const val ARGUMENT_PLAYER_ID = "playerId"

/**
 * Диалог выбора аудио трека.
 *
 * @suppress
 */
internal class AudioTrackSelectorDialogFragment : MenuDialogFragment() {

    companion object {

        /**
         * Only the id goes into the arguments, not the Player, so onCreate must find the player
         * again through PlayerRegistry.
         */
        fun newInstance(playerId: String): AudioTrackSelectorDialogFragment {
            return AudioTrackSelectorDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_PLAYER_ID, playerId)
                }
            }
        }
    }

    /**
     * Collectors run on the main thread, without a redispatch when already on it; onStop cancels
     * only the children, so this same scope is reused on every start.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private lateinit var viewModel: AudioTrackSelectorViewModel

    private fun createViewModel(player: Player): AudioTrackSelectorViewModel {
        val factory = AudioTrackSelectorViewModelFactory(
            this,
            requireContext(),
            player
        )
        return ViewModelProvider(this, factory).get(AudioTrackSelectorViewModel::class.java)
    }

    /**
     * Dismiss is the only signal handled; dismissAllowingStateLoss does not throw if the state has
     * already been saved.
     */
    private fun CoroutineScope.subscribeSignals() {
        launch {
            viewModel.signals.collect {
                when (it) {
                    MenuSignal.Dismiss -> dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onItemClick(item: Item) {
        viewModel.onItemClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerId = requireArguments().getString(ARGUMENT_PLAYER_ID)
        val player = playerId?.let { PlayerRegistry.findPlayer(it) }
        // A missing id or unknown player dismisses the dialog and leaves viewModel uninitialized.
        if (player == null) {
            dismissAllowingStateLoss()
            return
        }
        viewModel = createViewModel(player)
    }

    override fun onStart() {
        super.onStart()
        // Skips collection when onCreate dismissed the dialog without creating a view model.
        if (!::viewModel.isInitialized) return
        scope.launch {
            viewModel.items.collect {
                submitItems(it)
            }
        }
        scope.subscribeSignals()
    }

    override fun onStop() {
        super.onStop()
        // Stops the item and signal collectors but keeps the scope active for the next onStart.
        scope.coroutineContext.cancelChildren()
    }
}
