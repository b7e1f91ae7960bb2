/*
 * Groups a team, an optional background and its tab list.
 */
package com.zentafen.club.data.model

data class TeamScreenInfo(
    val team: TeamInfo,
    val background: String?,
    val tabs: List<TeamTabs>,
)
