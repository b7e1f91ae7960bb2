/*
 * Supplies the player SDK's main menu view model: each create call builds a new MenuViewModel from
 * the constructor's player, context and allowed elements, with its own ControlsTracker bound to
 * that player; the saved-state key and handle are not used.
 */
package nskobfuscated.mainmenu

import android.content.Context
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import java.util.EnumSet
import nskobfuscated.menufactory.MenuItemFactory
import nskobfuscated.statistics.ControlsTracker
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.mainmenu.MainMenuElement
import ru.vellanix.playersdk.ui.mainmenu.MenuViewModel

/** Makes the main menu's view model for [player], reporting its clicks to the player's statistics. */
class MainMenuViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val context: Context,
    private val player: Player,
    private val availableElements: EnumSet<MainMenuElement>,
) : AbstractSavedStateViewModelFactory(owner, null) {
    /**
     * The tracker gets setPlayer before the model receives it, so the model never holds a tracker
     * without a player.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        MenuViewModel(player, MenuItemFactory(context), availableElements, ControlsTracker().apply { setPlayer(player) }) as T
}
