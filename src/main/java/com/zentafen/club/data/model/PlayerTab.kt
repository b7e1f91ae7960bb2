/*
 * Pairs a tab's kind with its title string; data class equality compares both fields.
 */
package com.zentafen.club.data.model

data class PlayerTab(val type: PlayerTabType, val title: String)
