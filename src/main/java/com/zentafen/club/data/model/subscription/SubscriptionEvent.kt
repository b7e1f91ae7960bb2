/*
 * Carries an active state, an optional flag and a list of tournament names.
 */
package com.zentafen.club.data.model.subscription

data class SubscriptionEvent(
    val isActive: Boolean,
    val flag: String?,
    val tournaments: List<String>
)
