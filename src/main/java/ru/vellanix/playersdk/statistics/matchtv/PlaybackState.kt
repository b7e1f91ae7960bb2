/*
 * Playback states, each carrying the lowercase text used for it.
 */
package ru.vellanix.playersdk.statistics.matchtv

internal enum class PlaybackState(val text: String) {
    PLAYING("playing"),
    PAUSED("paused"),
    FINISHED("finished"),
}
