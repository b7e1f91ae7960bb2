/*
 * Start settings for a playlist; init rejects a negative startIndex, so 0 passes.
 */
package ru.vellanix.playersdk.atv

class PlaylistPlaybackConfiguration(
    val startIndex: Int = 0,
    val playWhenReady: Boolean = false,
    val startPositionMs: Long? = null,
) {
    init {
        require(startIndex > -1) { "startIndex must be positive" }
    }
}
