/*
 * Maps the player's playback speed state to menu items and applies a chosen item back to the
 * player. After a choice it sends a Dismiss signal to close the menu, but only when the player is
 * fullscreen.
 */
package ru.vellanix.playersdk.ui.playbackspeedselector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nskobfuscated.menu.SelectorItem as PlaybackSpeedItem
import nskobfuscated.playbackspeed.PlaybackSpeedItemFactory
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.ui.menu.MenuViewModel

class PlaybackSpeedSelectorViewModel(
    private val player: Player,
    private val itemFactory: PlaybackSpeedItemFactory
) :
    MenuViewModel<PlaybackSpeedSignal>() {

    /**
     * The list is rebuilt on each emission of the speed state, so it follows speed changes.
     */
    val items: Flow<List<PlaybackSpeedItem>> =
        player.playbackSpeedState.map { state ->
            itemFactory.itemsFor(state)
        }

    fun selectSpeed(item: PlaybackSpeedItem) {
        val target = itemFactory.speedOf(item)
        player.setPlaybackSpeed(target)
        //Dismiss only in Fullscreen UI
        if (player.isFullscreen)
            sendSignal(PlaybackSpeedSignal.Dismiss)

    }
}
