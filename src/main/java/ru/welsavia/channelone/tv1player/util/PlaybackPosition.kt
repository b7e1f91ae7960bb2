/*
 * Holds a window index and a position in milliseconds, and can be serialized. A value of -1 in
 * either field marks the position as empty, as emptyPlaybackPosition builds it.
 */
package ru.welsavia.channelone.tv1player.util

import java.io.Serializable

class PlaybackPosition(
    val windowIndex: Int,
    val positionMs: Long
) : Serializable {
    val isEmpty: Boolean
        get() = positionMs == -1L || windowIndex == -1

    override fun toString(): String {
        return "PlaybackPosition{" +
            "windowIndex=" + windowIndex +
            ", positionMs=" + positionMs +
            '}'
    }

    companion object {
        /**
         * Builds a new instance on every access.
         */
        val emptyPlaybackPosition: PlaybackPosition
            get() = PlaybackPosition(-1, -1)
    }
}
