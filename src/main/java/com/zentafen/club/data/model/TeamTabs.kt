/*
 * Pairs a tab kind with its title string.
 */
package com.zentafen.club.data.model

data class TeamTabs(
    val type: TeamTabType,
    val title: String,
)
