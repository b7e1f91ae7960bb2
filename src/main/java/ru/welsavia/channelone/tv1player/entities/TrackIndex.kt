/*
 * Locates a track by group and track index and carries its bitrate; -1 marks either index as not
 * found.
 */
package ru.welsavia.channelone.tv1player.entities

class TrackIndex(var groupIndex: Int, var trackIndex: Int, var bitrate: Long) {

    val bitrateKbs: Int
        get() = Math.ceil((bitrate / 1024.0)).toInt()

    val isTrackFound: Boolean
        get() = trackIndex != NOT_FOUND

    val isGroupFound: Boolean
        get() = groupIndex != NOT_FOUND


    companion object {
        private const val NOT_FOUND = -1
    }
}
