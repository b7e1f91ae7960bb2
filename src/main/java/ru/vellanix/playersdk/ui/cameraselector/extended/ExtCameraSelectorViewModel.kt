/*
 * Turns the player's camera state into rows for an extended camera selector menu, and turns row
 * clicks back into camera selection. The items flow recomputes whenever the camera list, the
 * viewed camera or the time value emits, and hands all three to the item factory. The same factory
 * maps a clicked row back to a list position. The view model owns a Picasso instance and shuts it
 * down when it is cleared.
 */
package ru.vellanix.playersdk.ui.cameraselector.extended

import android.content.Context
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import nskobfuscated.cameraselector.ExtCameraSelectorItem as ExtCameraItem
import nskobfuscated.extcamera.ExtCameraItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuViewModel

internal class ExtCameraSelectorViewModel(context: Context,
                                          private val player: Player,
                                          private val itemFactory: ExtCameraItemFactory) : MenuViewModel<ExtCameraSelectorSignal>() {

    val picasso: Picasso = Picasso.Builder(context).build()
    /**
     * Seconds since the epoch, taken once when the view model is built and truncated, so 12,345 ms
     * gives 12.
     */
    private val nowSeconds = MutableStateFlow(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))

    val items: Flow<List<ExtCameraItem>> = combine(player.getCamerasFlow(),
                                                   player.getCameraFlowView(),
                                                   nowSeconds,
                                                   ::CameraSnapshot)
            .map { (cameras, camera, now) ->
                itemFactory.createItems(cameras, camera, now)
            }

    fun onItemClick(item: ExtCameraItem) {
        val position = itemFactory.positionOf(item)
        // Blocks until the current camera list is available
        runBlocking {
            val cameras = player.getCamerasFlow().first()
            // A position the factory reports outside the current list is ignored, so a stale row
            // selects nothing.
            if (position in cameras.indices) {
                player.selectCamera(cameras[position])
            }
        }
        if (player.isFullscreen) {
            sendSignal(ExtCameraSelectorSignal.Dismiss)
        }
    }

    override fun onCleared() {
        super.onCleared()

        picasso.shutdown()
    }
}
