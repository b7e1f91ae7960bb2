package ru.vellanix.playersdk.atv.utils

/**
 * Represents a position inconsistency between actual time and player position.
 */
internal data class PositionInconsistency(
    /**
     * Player position of this inconsistency in ms.
     */
    val playerPositionMs: Long,
    /**
     * Actual position of this inconsistency in ms.
     */
    val actualPositionMs: Long
)
