package ru.vellanix.playersdk.atv

/**
 * Base class for a track with audio.
 *
 * @see AudioTracks
 * @constructor Creates audio track with specified [title].
 */
open class AudioTrack(title: String)
    : MediaTrack(title)
