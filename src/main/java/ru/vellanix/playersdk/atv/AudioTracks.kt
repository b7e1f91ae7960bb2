package ru.vellanix.playersdk.atv

/**
 * Base class for audio tracks that represents all available audio tracks.
 *
 * @see AudioTrack
 */
abstract class AudioTracks
