/*
 * Groups one SubscriptionInfo with optional AdditionalInfo and an optional list of ListPpv.
 */
package com.zentafen.club.data.model.subscription

import com.zentafen.club.data.model.ListPpv

data class SubscriptionInfoWrapper(
    val subscriptionInfo : SubscriptionInfo,
    val additionalInfo: AdditionalInfo?,
    val ppvList: List<ListPpv>?,
)
