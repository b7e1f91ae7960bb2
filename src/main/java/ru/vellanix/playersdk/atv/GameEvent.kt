/*
 * Holds one game event's display text, optional image and kind.
 */
package ru.vellanix.playersdk.atv

public data class GameEvent(
    val title: String,
    val subtitle: String,
    val imageUrl: String?,
    val time: String,
    val type: GameEventType
)
