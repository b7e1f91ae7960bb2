/*
 * One event row: player name, optional subtitle, image, colour, bold flag.
 */
package com.zentafen.club.data.model

data class MatchEventItem(
    val id: String,
    val player: String,
    val subtitle: String?,
    val image: String,
    val color: String,
    val bold: Boolean
)
