package nskobfuscated.itemfactory

import android.content.Context
import nskobfuscated.menu.MenuItem
import nskobfuscated.menu.SelectorItem
import nskobfuscated.menuitems.ExclusiveSelectorItem
import nskobfuscated.player.StringResources
import nskobfuscated.tracks.ExoTrack
import nskobfuscated.tracks.ExternalTrack
import nskobfuscated.tracks.Track

/**
 * Rows of a track selector: "auto" (the player chooses), then a row per track; a track that needs
 * access first gets an exclusive row.
 */
class ItemFactory(context: Context) {

    private val autoTitle = context.getString(StringResources.auto)

    fun createItems(tracks: List<Track>, selected: Track?): List<MenuItem> =
        listOf<MenuItem>(SelectorItem(AUTO_ID, autoTitle, selected == null)) + tracks.map { track ->
            if (track.isAccessRequestNeeded) ExclusiveSelectorItem(track.id, titleOf(track))
            else SelectorItem(track.id, titleOf(track), track.id == selected?.id)
        }

    /** The id of the track a row stands for, null for "auto". */
    fun trackIdOf(item: MenuItem): Long? = item.id.takeIf { it != AUTO_ID }

    private fun titleOf(track: Track) = when (track) {
        is ExoTrack -> track.label
        is ExternalTrack -> track.name
    }

    private companion object {
        const val AUTO_ID = -1L
    }
}
