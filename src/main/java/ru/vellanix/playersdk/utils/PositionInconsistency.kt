package ru.vellanix.playersdk.utils

/**
 * A point where the HLS stream's real position ([actualPosition]) and the player's position
 * ([playerPosition]) part, both in milliseconds.
 */
internal data class PositionInconsistency(val playerPosition: Long, val actualPosition: Long)
