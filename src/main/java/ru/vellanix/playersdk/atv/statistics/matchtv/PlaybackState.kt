/*
 * Playback states, each carrying the lowercase text that stands for it.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

public enum class PlaybackState(public val text: String) {
    PLAYING("playing"),
    PAUSED("paused"),
    FINISHED("finished");
}
