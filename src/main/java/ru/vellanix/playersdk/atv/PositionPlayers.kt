/*
 * Pairs a position label with the GamePlayer entries listed under it.
 */
package ru.vellanix.playersdk.atv

data class PositionPlayers(
    val position: String,
    val players: List<GamePlayer>,
)
