/*
 * Turns player state into menu rows for the quality and speed selectors, and maps a chosen row
 * back to a track id or a speed. Quality rows are SelectorItem, ExclusiveItem or
 * NonSelectableItem, chosen per track from availability, support and access. Speed rows encode the
 * speed in their id, so playbackSpeed can recover the speed without a lookup.
 */
package ru.vellanix.playersdk.atv.ui.videotracknspeedselector

import android.content.Context

import java.util.Locale

import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.Track
import ru.vellanix.playersdk.atv.ui.menu.ExclusiveItem
import ru.vellanix.playersdk.atv.ui.menu.MenuItem
import ru.vellanix.playersdk.atv.ui.menu.NonSelectableItem
import ru.vellanix.playersdk.atv.ui.menu.SelectorItem

internal class ItemFactory(private val context: Context) {

    internal fun createQualityItems(
        videoTrackSelectionAvailability: Availability,
        videoTracks: List<Track>,
        selectedVideoTrack: Track?
    ) : List<MenuItem> {
        // When selection is not available the list is empty, so there is not even an auto row.
        if (videoTrackSelectionAvailability == Availability.NOT_AVAILABLE) {
            return emptyList()
        }

        val result = mutableListOf<MenuItem>()
        result.add(createAutoselectionItem(selectedVideoTrack))

        // When access must be requested, every track becomes an exclusive row, without checking
        // whether it is supported.
        if (videoTrackSelectionAvailability == Availability.ACCESS_REQUEST_NEEDED) {
            videoTracks.forEach {
                result.add(createExclusiveTrackItem(it))
            }

            return result
        }

        // Support is checked before access, so a track that is both unsupported and access-denied
        // ends up non-selectable.
        videoTracks.forEach {
            if (!it.isSupported) {
                result.add(createNonSelectableItem(it))
            } else if (it.isAccessDenied) {
                result.add(createExclusiveTrackItem(it))
            } else {
                result.add(createTrackItem(it, selectedVideoTrack))
            }
        }

        return result
    }

    /**
     * The auto row maps to null, the same value that marks "no selected track" when the rows are
     * built.
     */
    internal fun trackId(item: MenuItem) : Long? {
        return if (item.id == AUTOSELECTION_ITEM_ID) {
            null
        } else {
            item.id
        }
    }

    /**
     * There are always five fixed speeds. If the selected speed matches none of them, no row is
     * marked selected.
     */
    internal fun createSpeedItems(selectedPlaybackSpeed: Float): List<MenuItem> {
        return listOf(
            createSpeedItem(1F, selectedPlaybackSpeed),
            createSpeedItem(1.25F, selectedPlaybackSpeed),
            createSpeedItem(1.5F, selectedPlaybackSpeed),
            createSpeedItem(1.75F, selectedPlaybackSpeed),
            createSpeedItem(2F, selectedPlaybackSpeed)
        )
    }

    internal fun playbackSpeed(item: MenuItem): Float {
        return speed(item.id)
    }

    private fun createTrackItem(track: Track, selectedTrack: Track?): SelectorItem {
        // Tracks are matched by id, so with no selected track no track row is marked selected.
        val isSelected = selectedTrack != null && track.id == selectedTrack.id
        return SelectorItem(
            track.id,
            track.title.uppercase(Locale.ROOT),
            isSelected
        )
    }

    private fun createExclusiveTrackItem(track: Track): ExclusiveItem {
        return ExclusiveItem(
            track.id,
            track.title.uppercase(Locale.ROOT)
        )
    }

    private fun createNonSelectableItem(track: Track): NonSelectableItem {
        return NonSelectableItem(
            track.id,
            track.title.uppercase(Locale.ROOT)

        )
    }

    private fun createAutoselectionItem(selectedTrack: Track?): SelectorItem {
        // The auto row counts as selected exactly when no track is selected.
        val isSelected = selectedTrack == null
        val title = context.getString(R.string.player_sdk_video_quality_selector_auto)
        return SelectorItem(
            AUTOSELECTION_ITEM_ID,
            title.uppercase(Locale.ROOT),
            isSelected,
        )
    }

    private fun createSpeedItem(speed: Float, selectedSpeed: Float): SelectorItem {
        return SelectorItem(
            id = toItemId(speed),
            title = if (speed == speed.toInt().toFloat()) "${speed.toInt()}x" else "${speed}x",
            isSelected = speed == selectedSpeed,
        )
    }

    /**
     * Reverses toItemId: an id of 1_250_000 gives 1.25F.
     */
    private fun speed(id: Long): Float {
        return id.toFloat() / MULTIPLIER
    }

    // Speed items carry the playback speed scaled by MULTIPLIER as their id.
    private fun toItemId(speed: Float): Long {
        // For example, 1.75F times 1_000_000 gives 1_750_000. toLong truncates, so any fraction
        // beyond six digits is lost.
        return (speed * MULTIPLIER).toLong()
    }

    private companion object {
        const val MULTIPLIER = 1_000_000L
        /**
         * trackId compares a row's id against this value to tell the auto row apart from track
         * rows.
         */
        val AUTOSELECTION_ITEM_ID = Long.MAX_VALUE
    }

}
