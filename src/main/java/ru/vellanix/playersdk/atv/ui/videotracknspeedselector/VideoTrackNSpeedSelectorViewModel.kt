/*
 * Backs a player menu for choosing video quality and playback speed. It turns the player's
 * availability, track and speed flows into menu item lists built by itemFactory, and turns item
 * clicks into player calls and statistics events. Video tracks are sorted by picture area before
 * quality items are built. One-off events for the UI, such as an unsupported quality, are emitted
 * through a shared flow on a scope that is cancelled in onCleared.
 */
package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.Format
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.ExoTrack
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.Track
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.menu.ExclusiveItem
import ru.vellanix.playersdk.atv.ui.menu.MenuItem
import ru.vellanix.playersdk.atv.ui.menu.NonSelectableItem
import ru.vellanix.playersdk.atv.ui.menu.SelectorItem

internal class VideoTrackNSpeedSelectorViewModel(
    private val player: Player,
    internal val itemFactory: ItemFactory,
    private val statistics: StatisticsBridge
) : ViewModel() {

    /**
     * This scope is cancelled in onCleared, so a signal sent after that is never emitted.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    internal val qualityAvailable =
        player.videoTrackSelectionAvailability.map { it != Availability.NOT_AVAILABLE }

    /**
     * combine emits nothing until all three flows have emitted, then re-emits whenever any one of
     * them changes.
     */
    internal val qualityItems =
        combine(
            player.videoTrackSelectionAvailability,
            player.videoTracks.map { videoTracks -> sortedVideoTracks(tracks = videoTracks) },
            player.selectedVideoTrack,
            ::TrackInfo
        ).map {
            itemFactory.createQualityItems(
                videoTrackSelectionAvailability = it.trackSelectionAvailability,
                videoTracks = it.tracks,
                selectedVideoTrack = it.selectedTrack
            )
        }

    internal val speedAvailable = player.playbackSpeedChangeAllowed

    internal val speedItems =
        player.playbackSpeedChangeAllowed
            .distinctUntilChanged()
            .transformLatest {
                if (it) {
                    emitAll(player.playbackSpeed.map(itemFactory::createSpeedItems))
                } else {
                    emit(emptyList())
                }
            }

    /**
     * There is no replay or buffer, so a signal emitted while nothing collects signals is lost.
     */
    private val signalFlow = MutableSharedFlow<VideoTrackNSpeeedSelectorVMSignal>()
    internal val signals: Flow<VideoTrackNSpeeedSelectorVMSignal> = signalFlow

    internal fun onQualityItemClick(item: MenuItem) {
        // The title is used only for the statistics event.
        val info = when (item) {
            is SelectorItem -> item.title
            is ExclusiveItem -> item.title
            is NonSelectableItem -> item.title
        }
        statistics.onVideoTrackSelected(info)
        val id = itemFactory.trackId(item)
        // A null id is handled first, so clearing the selection works even while access must still
        // be requested.
        when {
            id == null -> player.clearVideoTrackSelection()
            player.videoTrackSelectionAvailability.value == Availability.ACCESS_REQUEST_NEEDED -> {
                player.trackSelectionPolicy.onAccessToVideoTrackSelectionRequested()
            }
            else -> {
                // This blocks the calling thread until first() returns the current track list. An
                // id that matches no track does nothing.
                runBlocking {
                    player.videoTracks
                        .first()
                        .firstOrNull { track -> track.id == id }
                        ?.let { track ->
                            if (track.isSupported) {
                                player.selectVideoTrack(track)
                            } else {
                                sendSignal(VideoTrackNSpeeedSelectorVMSignal.ShowQualityNotSupported)
                            }
                        }
                }
            }
        }
    }

    internal fun onSpeedItemClick(item: MenuItem) {
        // A non-selectable item returns here, so it is neither reported nor applied as a speed.
        val info = when (item) {
            is SelectorItem -> item.title
            is ExclusiveItem -> item.title
            is NonSelectableItem -> return
        }
        statistics.onSpeedSelected(info)
        player.setPlaybackSpeed(itemFactory.playbackSpeed(item))
    }

    // Largest picture area first; tracks without known dimensions count as 0.
    internal fun sortedVideoTracks(tracks: List<Track>): List<Track> =
        tracks.sortedByDescending { track ->
            if (track is ExoTrack) {
                val format = track.mediaTrackGroup.getFormat(track.trackIndex)
                // For example, 1920x1080 scores 2073600 and sorts before 1280x720, which scores
                // 921600. Tracks with NO_VALUE in either dimension score 0 and sort last. The sort
                // is stable, so tied tracks keep their input order.
                if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
                    format.width * format.height
                } else {
                    0
                }
            } else {
                0
            }
        }

    private fun sendSignal(signal: VideoTrackNSpeeedSelectorVMSignal) {
        scope.launch { signalFlow.emit(signal) }
    }

    override fun onCleared() {
        scope.cancel()
    }
}
