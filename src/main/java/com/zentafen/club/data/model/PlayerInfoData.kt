/*
 * Bundles a player, a background string and its ordered tabs into one immutable value.
 */
package com.zentafen.club.data.model

data class PlayerInfoData(
    val player: Player,
    val background: String,
    val tabs: List<PlayerTab>
)
