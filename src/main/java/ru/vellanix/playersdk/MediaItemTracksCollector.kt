/*
 * Discards each upstream value and emits the current media item's tracks, read at that moment; a
 * null anywhere gives an empty list.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.FlowCollector
import nskobfuscated.model.Track

internal class MediaItemTracksCollector(
    private val collector: FlowCollector<List<Track>>,
    private val player: Player
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val tracks = player.currentMediaItem?.trackInfo()?.tracks() ?: emptyList()
        collector.emit(tracks)
    }
}
