/*
 * Shows the audio track menu for one player, found by the id stored in the fragment's arguments.
 * onCreate resolves the player and builds the view model; if no player is found it closes the
 * screen and leaves the view model unset, which onStart checks. Between onStart and onStop the
 * view model's items are collected into the menu, and clicks are passed to the view model.
 */
package ru.vellanix.playersdk.atv.ui.audiotrackselector

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerFactory
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.ui.Router
import ru.vellanix.playersdk.atv.ui.router
import ru.vellanix.playersdk.atv.ui.menu.MenuFragment
import ru.vellanix.playersdk.atv.ui.menu.MenuItem

internal class AudioTrackSelectorFragment : MenuFragment() {
    private lateinit var router: Router
    private lateinit var viewModel: AudioTrackSelectorViewModel
    private val uiScope = CoroutineScope(Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        router = router(this)
        val player: Player? = requireArguments().getString(KEY_PLAYER_ID)?.let { PlayerFactory.playerWithId(it) }
        if (player == null) {
            router.close()
            return
        }

        viewModel = getViewModel(player)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.player_sdk_audio_track_selector_title)
    }

    override fun onStart() {
        super.onStart()
        // Skipped when onCreate closed the screen without a player.
        if (!::viewModel.isInitialized) return
        uiScope.launch {
            viewModel.items.collect { setItems(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        // cancelChildren stops the collection but keeps uiScope's job active, so the next onStart
        // can launch again.
        uiScope.coroutineContext.cancelChildren()
    }

    override fun onItemClick(item: MenuItem) {
        viewModel.onItemClick(item)
    }

    private fun getViewModel(player: Player): AudioTrackSelectorViewModel {
        val context = requireContext()
        val factory = AudioTrackSelectorVMFactory(this, context, player)
        // The fragment owns the view model, so it outlives configuration changes and the factory
        // runs only when none exists yet.
        val provider = ViewModelProvider(this, factory)
        return provider[AudioTrackSelectorViewModel::class.java]
    }

    companion object {
        private const val KEY_PLAYER_ID = "playerId"

        internal fun create(playerId: String): AudioTrackSelectorFragment {
            return AudioTrackSelectorFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PLAYER_ID, playerId)
                }
            }
        }
    }
}
