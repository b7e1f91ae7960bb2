/*
 * Turns the player's audio tracks and selection into menu items and maps a clicked item back to a
 * player call: the auto item clears the selection, other ids select the matching track.
 */
package ru.vellanix.playersdk.atv.ui.audiotrackselector

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.menu.MenuItem

internal class AudioTrackSelectorViewModel(
    private val player: Player,
    private val itemFactory: ItemFactory,
    private val statistics: StatisticsBridge,
) : ViewModel() {

    /**
     * Re-emits on every change of either flow, once both have emitted.
     */
    internal val items: Flow<List<MenuItem>> =
        combine(
            player.audioTracks, player.selectedAudioTrack
        ) { tracks, selectedTrack ->
            TrackInfo(tracks, selectedTrack)
        }.map { info ->
            itemFactory.createItems(info.tracks, info.selectedTrack)
        }

    fun onItemClick(item: MenuItem) {
        val trackId: Long? = itemFactory.trackId(item)
        if (trackId == null) {
            player.clearAudioTrackSelection()
        } else {
            // Blocks the calling thread until the track list emits; an id with no matching track
            // does nothing, statistics included.
            val track = runBlocking { player.audioTracks.first().find { it.id == trackId } }
            if (track != null) {
                statistics.onAudioTrackSelected(track.title)
                player.selectAudioTrack(track)
            }
        }
    }
}
