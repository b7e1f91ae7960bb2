/*
 * Chooses one of two teams, A or B.
 */
package ru.vellanix.playersdk.atv.ui.gamestatistics

internal enum class TeamType {
    TEAM_A,
    TEAM_B
}
