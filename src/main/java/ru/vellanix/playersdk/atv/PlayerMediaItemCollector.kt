/*
 * Maps each Unit tick to the player's current media item, which may be null.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

internal class PlayerMediaItemCollector(
    private val collector: FlowCollector<MediaItem?>,
    private val player: Player
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        collector.emit(player.mediaItem)
    }
}
