/*
 * Builds the video-track menu for the player and handles clicks on it. The player's track list is
 * sorted by pixel count, largest first, and combined with the currently selected track. The item
 * factory then turns each pair into menu items. A click maps the item back to a track id, and the
 * matching track from the latest list is selected. When the player is fullscreen, a close signal
 * follows.
 */
package ru.vellanix.playersdk.ui.videotrackselector

import com.google.android.exoplayer2.Format
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import nskobfuscated.menu.MenuItem as TrackItem
import nskobfuscated.itemfactory.ItemFactory
import nskobfuscated.tracks.Track
import nskobfuscated.tracks.ExoTrack as VideoTrack
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.ui.audiotrackselector.TrackSelection
import ru.vellanix.playersdk.ui.menu.MenuViewModel

/**
 * View Model для вывода списка видео треков плеера.
 */
internal class VideoTrackSelectorViewModel(

    private val player: Player,
    private val itemFactory: ItemFactory,
) : MenuViewModel<Signal>() {

    /**
     * Список елементов треков
     */
    val items: Flow<List<TrackItem>> = sortedVideoTracks()
        .combine(player.videoTrackFlow, ::TrackSelection)
        .map { (tracks: List<Track>, selected: Track?) ->
            itemFactory.createItems(tracks, selected)
        }

    /**
     * Возвращает треки отсортиванные по разрешению
     */
    private fun sortedVideoTracks(): Flow<List<Track>> {
        return player.videoTracksFlow.map {
            sortByResolution(tracks = it)
        }
    }

    /**
     * Сортировка треков по их разрешению
     */
    private fun sortByResolution(tracks: List<Track>): List<Track> {
        // sortedWith is stable, so tracks with equal or unknown resolution keep their original
        // relative order.
        return tracks.sortedWith(ResolutionComparator())
    }

    /**
     * Обработка клика по одежеку списка
     */
    fun onItemClick(item: TrackItem) {
        val trackId = itemFactory.trackIdOf(item = item)
        when {
            // An item without a track id clears the current choice instead of picking a track.
            trackId == null -> {
                player.clearSelectedOption()
            }

            player.audioAvailabilityState.value == Availability.ACCESS_REQUEST_NEEDED -> {
                // запросим доступ
                player.mediaSettings.requestAccess()
            }

            else -> {
                // The calling thread blocks until the track flow yields its current list. If no
                // track matches the id, nothing is selected, but the fullscreen close still runs.
                runBlocking {
                    player.videoTracksFlow.first()
                }.find { (it.id == trackId) }?.also {
                    if (!it.isAvailable()) {
                        sendSignal(Signal.TrackUnavailable)
                        // Returning here skips the fullscreen close below, so the menu stays open
                        // after the unavailable signal.
                        return
                    }
                    player.selectTrackOption(it)
                }
            }
        }
        if (player.isFullscreen) {
            sendSignal(Signal.Close)
        }
    }

    /**
     * Компаратор для сортировки треков по их разрешению (по убыванию)
     */
    private class ResolutionComparator : Comparator<Track> {

        private fun Track.resolution(): Int? {
            if (this is VideoTrack) {
                val currentFormat = mediaTrackGroup.getFormat(trackIndex)
                if (currentFormat != null && currentFormat.width != Format.NO_VALUE && currentFormat.height != Format.NO_VALUE) {
                    // Resolution is the pixel count, e.g. 1920x1080 gives 2073600, which ranks
                    // above 1280x720 at 921600.
                    return currentFormat.width * currentFormat.height
                }
            }
            return null
        }

        override fun compare(track1: Track, track2: Track): Int {
            // Tracks that are not VideoTrack, or lack a width or height, count as 0 and sort last.
            val resolution1 = track1.resolution() ?: 0
            val resolution2 = track2.resolution() ?: 0

            // The arguments are swapped so the order is descending.
            return resolution2.compareTo(resolution1)
        }
    }
}
