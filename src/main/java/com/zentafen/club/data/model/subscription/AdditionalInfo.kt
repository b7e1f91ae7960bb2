/*
 * Immutable subscription details: name, description, logo and background strings, plus its
 * options, sport events and channels.
 */
package com.zentafen.club.data.model.subscription

data class AdditionalInfo(
    val id: Int,
    val name: String,
    val description: String,
    val logo: String,
    val background: String,
    val options: List<SubscriptionOption>,
    val sportEvents: List<SubscriptionEvent>,
    val channels: List<SubscriptionChannel>,
)
