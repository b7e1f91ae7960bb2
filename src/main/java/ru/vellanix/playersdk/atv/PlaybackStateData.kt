package ru.vellanix.playersdk.atv

/**
 * This is an internal representation of player state.
 *
 * This structure is to remember and update the latest known data of the full state.
 * */
internal class PlaybackStateData(
    var state: PlayerState,
    var isPlayingOrBuffering: Boolean,
    var isBuffering: Boolean,
    var rewindAllowed: Boolean,
    var fastforwardAllowed: Boolean,
    var seekAllowed: Boolean,
    var playPrevMediaItemAllowed: Boolean,
    var playNextMediaItemAllowed: Boolean,
    var positionMs: Long,
)
