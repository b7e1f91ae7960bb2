/*
 * Describes a subscription channel for Similarable comparisons. Identity is the id, and content is
 * full data-class equality.
 */
package com.zentafen.club.data.model.subscription

import com.zentafen.club.data.model.ImageInfo
import com.zentafen.club.data.model.Similarable

data class SubscriptionChannel(
    val isActive: Boolean,
    val id: Int,
    val title: String,
    val description: String,
    val logo: ImageInfo
) : Similarable<SubscriptionChannel> {
    /**
     * A change to isActive alone keeps the same item but marks its contents as different.
     */
    override fun areItemsTheSame(other: SubscriptionChannel): Boolean =
        id == other.id

    override fun areContentsTheSame(other: SubscriptionChannel): Boolean =
        this == other
}
