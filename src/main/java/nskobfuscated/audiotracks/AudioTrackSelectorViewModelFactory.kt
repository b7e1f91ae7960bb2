/*
 * Builds the audio track selector's view model for one player through a saved-state factory, so
 * the ViewModelProvider keeps one per owner and key.
 */
package nskobfuscated.audiotracks

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import nskobfuscated.itemfactory.ItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.audiotrackselector.AudioTrackSelectorViewModel

/** Makes the audio track selector's view model for [player]. */
class AudioTrackSelectorViewModelFactory(owner: SavedStateRegistryOwner, private val context: Context, private val player: Player) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The key, handle and requested class are ignored; asking for any other class fails only where
     * the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        AudioTrackSelectorViewModel(player, ItemFactory(context)) as T
}
