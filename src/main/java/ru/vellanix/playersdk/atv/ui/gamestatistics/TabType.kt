/*
 * Enumerates three tab kinds: statistics, events and players.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

internal enum class TabType {
    STATISTICS,
    EVENTS,
    PLAYERS
}
