/*
 * Callable wrapper that hands the speed-change check for a timeline and its command set to the
 * player.
 */
package ru.vellanix.playersdk.atv

import com.google.android.exoplayer2.Player as ExoPlayerApi
import com.google.android.exoplayer2.Timeline

internal class PlayerPlaybackSpeedChangeAllowed(
    private val player: Player
) {

    suspend operator fun invoke(timeline: Timeline, commands: ExoPlayerApi.Commands): Boolean =
        player.isPlaybackSpeedChangeAllowed(timeline, commands)
}
