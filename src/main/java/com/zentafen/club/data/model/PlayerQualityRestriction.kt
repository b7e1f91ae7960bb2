/*
 * Describes a quality option by name, a private purpose type and a nullable height resolution.
 */
package com.zentafen.club.data.model

class PlayerQualityRestriction(
    val name: String,
    private val purpose: PlayerQualityRestrictionType,
    val heightResolution: Int?
)
