/*
 * Pairs a tab type with the title shown for it.
 */
package com.zentafen.club.data.model

data class TournamentTab(
    val type: TournamentTabType,
    val title: String
)
