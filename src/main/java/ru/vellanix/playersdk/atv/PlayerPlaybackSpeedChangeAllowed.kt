package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Player as ExoPlayer
import com.google.android.exoplayer2.Timeline

/**
 * Forwards to the player; takes the current timeline and the available player commands.
 */
internal class PlayerPlaybackSpeedChangeAllowed(
    private val player: Player
) {

    suspend operator fun invoke(timeline: Timeline, commands: ExoPlayer.Commands): Boolean =
        player.isPlaybackSpeedChangeAllowed(timeline, commands)
}
