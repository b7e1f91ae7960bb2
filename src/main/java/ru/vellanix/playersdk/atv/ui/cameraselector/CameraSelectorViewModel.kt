package ru.vellanix.playersdk.atv.ui.cameraselector

import java.util.concurrent.TimeUnit

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.collectLatest

import ru.vellanix.playersdk.atv.Camera
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.ActiveCameraItem
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem

/**
 * Turns the current player's cameras and selected camera into selector items, and rebuilds them
 * when a scheduled camera reaches its start time. Setting player pushes into playerFlow, and
 * transformLatest cancels the previous player's pipeline. For each CameraInfo pair, collectLatest
 * runs an emit-then-sleep loop until no camera is still pending. getCamera maps a clicked item
 * back to a Camera through the factory's index. Only active items count as selectable.
 */
class CameraSelectorViewModel(
    private val itemFactory: CameraSelectorItemFactory
) {
    private val playerFlow = MutableStateFlow<Player?>(null)

    internal var player: Player?
        get() = playerFlow.value
        set(value) {
            if (value == player) return
            playerFlow.value = value
        }

    internal val items: Flow<List<CameraSelectorItem>> = playerFlow
        .transformLatest { player ->
            if (player == null) {
                emit(emptyList())
                return@transformLatest
            }
            // Read once per player, so the preview rnd value stays fixed until a new player is
            // set: 125_500 ms gives 125 s.
            val updateIntervalTimeS = TimeUnit.MILLISECONDS.toSeconds(player.timeProvider().toLong())
            return@transformLatest player.cameras
                .combine(player.selectedCamera) { cameras, selectedCamera -> CameraInfo(cameras, selectedCamera) }
                .collectLatest { (cameras, selectedCamera) ->
                    while (coroutineContext.isActive) {
                        val currentTimeMs = player.timeProvider().toLong()
                        val timeMsToNextCamera = timeMsToCameraActivation(cameras, currentTimeMs)
                        val items = itemFactory.createItems(cameras, selectedCamera, updateIntervalTimeS, currentTimeMs)
                        emit(items)
                        // A result of -1 means no camera is pending, so the items are emitted once
                        // and the loop waits for the next cameras or selection change.
                        if (timeMsToNextCamera <= 0) {
                            break
                        } else {
                            delay(timeMsToNextCamera)
                        }
                    }
                }
        }

    internal fun getCamera(item: CameraSelectorItem): Camera? {
        val player = this.player ?: return null
        val index = itemFactory.cameraIndex(item)
        // Blocks the calling thread until the player's camera flow yields a value. An index
        // outside the list returns null.
        val cameras = runBlocking { player.cameras.first() }
        return if (index in cameras.indices) cameras[index] else null
    }

    internal fun isSelectableCameraItem(item: CameraSelectorItem) = item is ActiveCameraItem

    private fun timeMsToCameraActivation(cameras: List<Camera>, currentTimeMs: Long): Long {
        return cameras
            .fold(Long.MAX_VALUE) { acc, camera ->
                val startTime = camera.startTimeMs
                // Keeps the earliest start time strictly after now: with current 1_000 and starts
                // null, 500, 3_000 and 2_000, this keeps 2_000 and the method returns 1_000.
                if (startTime != null && startTime > currentTimeMs && startTime < acc) startTime else acc
            }
            .takeIf { it != Long.MAX_VALUE }
            ?.minus(currentTimeMs)
            ?: -1
    }
}
