/*
 * Turns each Unit signal into a fresh read of the player's cameras.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerCamerasCollector(
    private val collector: FlowCollector<List<Camera>>,
    private val player: Player
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // If there is no media item or no cameras, an empty list is sent instead of null.
        val cameras = player.mediaItem?.cameras?.cameras ?: emptyList()
        collector.emit(cameras)
    }
}
