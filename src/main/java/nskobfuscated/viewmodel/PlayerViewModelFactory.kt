/*
 * Provides a saved-state-aware factory, given no default arguments, that builds the player SDK's
 * camera selector view model around the given player and a new CameraItemFactory.
 */
package nskobfuscated.viewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import nskobfuscated.cameraitems.CameraItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.cameraselector.simple.SimpleCameraSelectorViewModel

/** Makes the camera selector's view model for [player]. */
class PlayerViewModelFactory(owner: SavedStateRegistryOwner, private val player: Player) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The key, class and handle are ignored, so this factory is only for requesting
     * SimpleCameraSelectorViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        SimpleCameraSelectorViewModel(player, CameraItemFactory()) as T
}
