/*
 * Holds one player's name, description and optional photo URL.
 */
package ru.vellanix.playersdk.atv

public data class GamePlayer(
    val name: String,
    val description: String,
    val photoUrl: String?
)
