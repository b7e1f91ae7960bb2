package nskobfuscated.player

/**
 * How a single media item starts: at once or paused, and at [position] (ms) or at its default
 * position.
 */
class MediaStart(val playWhenReady: Boolean, val position: Long? = null)

/**
 * How a list of media items starts: from the item at [value], at once or paused, and at
 * [position] (ms) of that item or at its default position.
 */
class MediaListStart(val value: Int = 0, val playWhenReady: Boolean, val position: Long? = null)
