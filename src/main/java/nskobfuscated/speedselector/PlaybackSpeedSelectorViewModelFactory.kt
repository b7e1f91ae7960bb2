/*
 * Supplies a PlaybackSpeedSelectorViewModel bound to the given player, with a fresh
 * PlaybackSpeedItemFactory each time, through the saved-state factory with no default arguments.
 */
package nskobfuscated.speedselector

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import nskobfuscated.playbackspeed.PlaybackSpeedItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.playbackspeedselector.PlaybackSpeedSelectorViewModel

/** Makes the playback speed selector's view model for [player]. */
class PlaybackSpeedSelectorViewModelFactory(owner: SavedStateRegistryOwner, private val player: Player) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * A PlaybackSpeedSelectorViewModel is returned whatever class is requested, and the
     * saved-state handle and key are not used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        PlaybackSpeedSelectorViewModel(player, PlaybackSpeedItemFactory()) as T
}
