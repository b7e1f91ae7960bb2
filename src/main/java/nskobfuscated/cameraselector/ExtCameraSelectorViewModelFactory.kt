/*
 * Builds the camera grid's view model for one player, with a fresh item factory, through the
 * saved-state factory with no default arguments.
 */
package nskobfuscated.cameraselector

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import nskobfuscated.extcamera.ExtCameraItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.cameraselector.extended.ExtCameraSelectorViewModel

/** Makes the camera grid's view model for [player]. */
class ExtCameraSelectorViewModelFactory(owner: SavedStateRegistryOwner, private val context: Context, private val player: Player) :
    AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * Key, class and handle are ignored, so callers must only ask it for
     * ExtCameraSelectorViewModel or the cast fails at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        ExtCameraSelectorViewModel(context, player, ExtCameraItemFactory()) as T
}
