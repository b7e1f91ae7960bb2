package ru.vellanix.playersdk

import nskobfuscated.player.PlayerState

/**
 * The latest known data of the player that its media session publishes.
 */
internal class PlaybackStateData(
    val state: PlayerState,
    val isPlaying: Boolean,
    val isBuffering: Boolean,
    val canRewind: Boolean,
    val canFastForward: Boolean,
    var canSeek: Boolean,
    var canSkipPrevious: Boolean,
    var canSkipNext: Boolean,
    var position: Long,
)
