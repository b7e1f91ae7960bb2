/*
 * Turns the player's camera list and current selection into menu items, and maps a clicked item
 * back by its position to a camera to select.
 */
package ru.vellanix.playersdk.ui.cameraselector.simple

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import nskobfuscated.cameraitems.CameraItemFactory
import nskobfuscated.menu.SelectorItem as CameraItem
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuViewModel

class SimpleCameraSelectorViewModel(
    private val player: Player,
    private val itemFactory: CameraItemFactory
) : MenuViewModel<MenuSignal>() {

    /**
     * Re-emits whenever either flow emits, once both have emitted at least once.
     */
    val items = combine(
        player.getCamerasFlow(),
        player.getCameraFlowView(),
        ::CameraSelection
    ).map { itemFactory.create(it.cameras, it.selected) }

    fun onItemClick(item: CameraItem) {
        val index = itemFactory.indexOf(item)
        // Blocks the calling thread until the camera flow yields its first list.
        runBlocking {
            val cameras = player.getCamerasFlow().first()
            // An out-of-range index, such as -1, selects nothing.
            if (index in cameras.indices) {
                player.selectCamera(cameras[index])
            }
        }
        if (player.isFullscreen) {
            sendSignal(MenuSignal.Close)
        }
    }
}
