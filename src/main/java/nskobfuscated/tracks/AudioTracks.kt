package nskobfuscated.tracks

/**
 * Audio tracks a media item brings besides the stream's own.
 */
abstract class AudioTracks
