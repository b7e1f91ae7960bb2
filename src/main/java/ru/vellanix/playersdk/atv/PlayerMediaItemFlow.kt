/*
 * Flow of the player's media item, read again and emitted once for each upstream Unit signal.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PlayerMediaItemFlow(
    private val upstream: Flow<Unit>,
    private val player: Player
) : Flow<MediaItem?> {

    override suspend fun collect(collector: FlowCollector<MediaItem?>) {
        upstream.collect(PlayerMediaItemCollector(collector, player))
    }
}
