/*
 * Describes a subscription option for list diffing: two options count as the same item when their
 * names match, and as the same content only when all their fields are equal.
 */
package com.zentafen.club.data.model.subscription

import com.zentafen.club.data.model.Similarable

data class SubscriptionOption(
    val name : String,
    val description : String,
    val isActive : Boolean,
    val icon : String
): Similarable<SubscriptionOption> {
    override fun areItemsTheSame(other: SubscriptionOption) = name == other.name

    override fun areContentsTheSame(other: SubscriptionOption) = this == other
}
