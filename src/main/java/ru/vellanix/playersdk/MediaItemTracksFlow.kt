/*
 * Each collection wraps the downstream collector in MediaItemTracksCollector, so every upstream
 * emission becomes a fresh read of the player's tracks.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.model.Track

internal class MediaItemTracksFlow(private val upstream: Flow<Any?>, private val player: Player) :
    Flow<List<Track>> {
    override suspend fun collect(collector: FlowCollector<List<Track>>) {
        upstream.collect(MediaItemTracksCollector(collector, player))
    }
}
