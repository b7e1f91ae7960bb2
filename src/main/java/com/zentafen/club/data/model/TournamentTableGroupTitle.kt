/*
 * A group heading that can appear among tournament table rows.
 */
package com.zentafen.club.data.model

data class TournamentTableGroupTitle(
    val groupTitle: String
) : TournamentTableRowsData
