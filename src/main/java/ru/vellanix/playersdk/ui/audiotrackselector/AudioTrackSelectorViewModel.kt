/*
 * Turns the player's track list and current selection into menu items, and applies a clicked item
 * back to the player. A click requests access, selects the matching track or clears the selection,
 * then closes the dialog in fullscreen.
 */
package ru.vellanix.playersdk.ui.audiotrackselector

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import nskobfuscated.itemfactory.ItemFactory
import nskobfuscated.menu.MenuItem as Item
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.ui.menu.MenuViewModel

internal class AudioTrackSelectorViewModel(
    private val player: Player,
    private val itemFactory: ItemFactory
) : MenuViewModel<MenuSignal>() {

    /**
     * Emits only after both flows have a value, then again on every change of either.
     */
    val items = combine(player.audioTracksFlow, player.selectedAudioFlow) { tracks, selected ->
        TrackSelection(tracks, selected)
    }.map {
        itemFactory.createItems(it.tracks, it.selected)
    }

    fun onItemClick(item: Item) {
        // A null id from the factory leads to clearing the selection.
        val trackId = itemFactory.trackIdOf(item)
        if (trackId != null) {
            // While access must be requested, a track click only starts the request and selects
            // nothing.
            if (player.audioAvailabilityState.value == Availability.ACCESS_REQUEST_NEEDED) {
                player.mediaSettings.requestAccess()
            } else {
                // Blocks the calling thread until the track list gives a value; if no track has
                // this id, nothing is selected.
                val track = runBlocking {
                    player.audioTracksFlow.first().firstOrNull { it.id == trackId }
                }
                if (track != null) {
                    player.selectTrack(track)
                }
            }
        } else {
            player.clearSelectedTrack()
        }
        if (player.isFullscreen) {
            sendSignal(MenuSignal.Dismiss)
        }
    }
}
