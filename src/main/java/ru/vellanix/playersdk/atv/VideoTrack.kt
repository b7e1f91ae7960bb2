package ru.vellanix.playersdk.atv

/**
 * Video track of the content with its frame size.
 *
 * @constructor Creates video track with specified [title], [width] and [height].
 */
class VideoTrack(
    title: String,
    val width: Int,
    val height: Int,
) : MediaTrack(title)
