/*
 * Builds selector menu items from tracks and maps item ids back to track ids. A track's id becomes
 * its item id; the reserved maximum Long id marks the auto item, which trackId turns into null.
 */
package ru.vellanix.playersdk.atv.ui.audiotrackselector

import android.content.Context
import java.util.Locale
import ru.vellanix.playersdk.atv.R
import ru.vellanix.playersdk.atv.Track
import ru.vellanix.playersdk.atv.ui.menu.ExclusiveItem
import ru.vellanix.playersdk.atv.ui.menu.MenuItem
import ru.vellanix.playersdk.atv.ui.menu.SelectorItem

internal class ItemFactory(private val context: Context) {

    companion object {
        // Id of auto-selection item defined as maximum value of long
        private const val AUTOSELECTION_ITEM_ID = Long.Companion.MAX_VALUE
    }

    fun createItems(tracks: List<Track>, selectedTrack: Track?): List<MenuItem> {
        val result = ArrayList<MenuItem>()
        // With no tracks the list holds just the auto item; otherwise it holds one item per track,
        // in order, and no auto item.
        if (tracks.isEmpty()) {
            result.add(createAutoselectionItem(selectedTrack))
        } else {
            result.addAll(tracks.map { track: Track ->
                if (track.isAccessDenied) {
                    createExclusiveItem(track)
                } else {
                    createItem(track, selectedTrack)
                }
            })
        }
        return result
    }

    fun trackId(item: MenuItem): Long? {
        return if (item.id == AUTOSELECTION_ITEM_ID) null else item.id
    }

    private fun createItem(track: Track, selectedTrack: Track?): SelectorItem {
        val selected = selectedTrack != null && track.id == selectedTrack.id
        // Locale.ROOT keeps the uppercasing independent of the device locale.
        return SelectorItem(track.id, track.title.uppercase(Locale.ROOT), selected)
    }

    private fun createExclusiveItem(track: Track): ExclusiveItem {
        return ExclusiveItem(track.id, track.title.uppercase(Locale.ROOT))
    }

    private fun createAutoselectionItem(selectedTrack: Track?): SelectorItem {
        // The auto item is selected when no track is selected.
        val selected = selectedTrack == null
        val title = context.getString(R.string.player_sdk_audio_track_selector_auto)
        return SelectorItem(AUTOSELECTION_ITEM_ID, title.uppercase(Locale.ROOT), selected)
    }
}
