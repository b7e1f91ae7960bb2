/*
 * Shows the player's main menu as a list dialog and opens a matching selector dialog for each
 * option the user picks. create stores the player id and allowed elements in the arguments;
 * onCreate looks up the player and builds the view model; onViewCreated then collects its item
 * list into the menu and its events into selector dialogs. Both collectors run on one main-thread
 * scope whose children are cancelled when the view is destroyed.
 */
package ru.vellanix.playersdk.ui.mainmenu

import android.os.Bundle
import android.os.SystemClock
import android.view.View

import androidx.lifecycle.ViewModelProvider

import java.util.EnumSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import nskobfuscated.ui.PlayerBottomSheet as SelectorDialogFragment
import nskobfuscated.mainmenu.MainMenuViewModelFactory
import nskobfuscated.menu.MenuItem as MenuEntry
import nskobfuscated.player.PlayerRegistry

import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.audiotrackselector.AudioTrackSelectorDialogFragment
import ru.vellanix.playersdk.ui.cameraselector.simple.SimpleCameraSelectorDialogFragment
import ru.vellanix.playersdk.ui.menu.MenuDialogFragment
import ru.vellanix.playersdk.ui.playbackspeedselector.PlaybackSpeedSelectorDialogFragment
import ru.vellanix.playersdk.ui.videotrackselector.VideoTrackSelectorDialogFragment

class MainMenuDialogFragment : MenuDialogFragment() {

    companion object {

        /**
         * Defaults to every MainMenuElement.
         */
        fun create(
            playerId: String,
            availableMenuElements: EnumSet<MainMenuElement> = EnumSet.allOf(MainMenuElement::class.java)
        ): MainMenuDialogFragment {
            val fragment = MainMenuDialogFragment()
            val args = Bundle()
            args.putString("playerId", playerId)
            // EnumSet is Serializable, so it is stored as-is and cast back in onCreate.
            args.putSerializable("availableElements", availableMenuElements)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Main.immediate runs collection without re-dispatch when already on the main thread; only its
     * children are cancelled, so the scope survives view re-creation.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Time of the last shown selector; starting at 0 lets the first request through.
     */
    private var lastShowTime: Long = 0
    private lateinit var viewModel: MenuViewModel

    override fun onItemClick(item: MenuEntry) {
        viewModel.onMenuItemClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val playerId = args.getString("playerId")
        val player = playerId?.let { PlayerRegistry.findPlayer(it) }
        // Missing id or unregistered player: dismiss and leave viewModel unset.
        if (player == null) {
            dismissAllowingStateLoss()
            return
        }
        // Falls back to all elements when the argument is absent or not an EnumSet.
        @Suppress("UNCHECKED_CAST")
        val availableElements: EnumSet<MainMenuElement> = args.getSerializable("availableElements") as? EnumSet<MainMenuElement>
            ?: EnumSet.allOf(MainMenuElement::class.java)
        
        viewModel = createViewModel(player, availableElements)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scope.coroutineContext.cancelChildren()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel stays unset when onCreate dismissed for a missing player.
        if (!::viewModel.isInitialized) return
        val menuItems = viewModel.menuItems
        scope.launch {
            menuItems.collect { list ->
                submitItems(list)
            }
        }
        subscribeSignals(scope)
    }

    private fun createViewModel(player: Player, availableMenuElements: EnumSet<MainMenuElement>): MenuViewModel {
        val context = requireContext()
        val factory = MainMenuViewModelFactory(this, context, player, availableMenuElements)
        // Scoped to this fragment, so the same MenuViewModel is returned across configuration
        // changes and the factory runs only when none exists.
        return ViewModelProvider(this, factory)[MenuViewModel::class.java]
    }

    private fun showDialogThrottled(dialogFactory: (String) -> SelectorDialogFragment) {
        // Ignore repeated requests that come within 500 ms of the previous one
        if (!isStateSaved && SystemClock.elapsedRealtime() - lastShowTime >= 500) {
            // Example: requests at 1000 and 1300 ms differ by 300, so only the first opens; the
            // timestamp moves only when a dialog is shown.
            lastShowTime = SystemClock.elapsedRealtime()
            val dialogFragment = dialogFactory(viewModel.title)
            dialogFragment.show(this)
        }
    }

    private fun subscribeSignals(scope: CoroutineScope) {
        val events = viewModel.events
        scope.launch {
            events.collect { signal ->
                when (signal) {
                    // Each event shows its own selector, titled with the menu title.
                    MainMenuEvent.VideoQualitySelected -> showDialogThrottled(VideoTrackSelectorDialogFragment.Companion::newInstance)
                    MainMenuEvent.AudioTrackSelected -> showDialogThrottled(AudioTrackSelectorDialogFragment.Companion::newInstance)
                    MainMenuEvent.CameraSelected -> showDialogThrottled(SimpleCameraSelectorDialogFragment.Companion::newInstance)
                    MainMenuEvent.PlaybackSpeedSelected -> showDialogThrottled(PlaybackSpeedSelectorDialogFragment.Companion::newInstance)
                }
            }
        }
    }
}
