/*
 * Passes backend subscriptions through unchanged, and writes the user's subscription list as one
 * JSON body in a fixed-id row and reads it back.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.subscription.SubscriptionInfo
import nskobfuscated.entity.SubscriptionEntity

/** The user's subscriptions, from the backend and in the `subscriptions` table. */
class SubscriptionMapper {
    fun map(info: SubscriptionInfo): SubscriptionInfo = info

    /**
     * Does the same as mapFromEntity; because map is overloaded by parameter type, it can take
     * either a backend item or a stored row.
     */
    fun map(entity: SubscriptionEntity): List<SubscriptionInfo> = mapFromEntity(entity)

    fun mapFromEntity(entity: SubscriptionEntity): List<SubscriptionInfo> = EntityJson.fromBody(entity.body)

    fun mapToEntities(subscriptions: List<SubscriptionInfo>) = SubscriptionEntity(EntityJson.toBody(subscriptions), ID)

    private companion object {
        const val ID = "subscriptions"
    }
}
