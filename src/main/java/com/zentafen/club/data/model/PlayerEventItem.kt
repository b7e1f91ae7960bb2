/*
 * Immutable player event record; data class equality compares all seven fields.
 */
package com.zentafen.club.data.model

data class PlayerEventItem(
    val body: String,
    val count: Int,
    val delay: Int,
    val method: String,
    val name: String,
    val start: Int,
    val urlTemplate: String
)
