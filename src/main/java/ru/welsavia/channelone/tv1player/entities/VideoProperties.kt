/*
 * Holds a video's height, width and bitrate as plain values.
 */
package ru.welsavia.channelone.tv1player.entities

data class VideoProperties(
    val height: Int,
    val width: Int,
    val bitrate: Int
)
