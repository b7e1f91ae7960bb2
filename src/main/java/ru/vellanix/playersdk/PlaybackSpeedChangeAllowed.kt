/*
 * Callable wrapper that forwards a timeline and a command set to the player's
 * isPlaybackSpeedChangeAllowed check and returns its answer.
 */
package ru.vellanix.playersdk

import com.google.android.exoplayer2.Player.Commands
import com.google.android.exoplayer2.Timeline

internal class PlaybackSpeedChangeAllowed(
    private val player: Player
) {
    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke(timeline: Timeline, commands: Commands): Boolean {
        return player.isPlaybackSpeedChangeAllowed(timeline, commands)
    }
}
