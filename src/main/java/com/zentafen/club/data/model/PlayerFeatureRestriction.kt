/*
 * Names one restricted player feature by its enum constant.
 */
package com.zentafen.club.data.model

class PlayerFeatureRestriction(
    val name: PlayerFeatureRestrictionType
)
