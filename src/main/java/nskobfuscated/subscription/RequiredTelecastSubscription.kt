package nskobfuscated.subscription

import com.zentafen.club.data.model.subscription.SubscriptionInfo

/** The first subscription of a telecast the user does not hold (null: none), and all of the service's. */
data class RequiredTelecastSubscription(
    val requiredSubscription: SubscriptionInfo?,
    val allSubscriptions: List<SubscriptionInfo>,
)
