/*
 * Keeps the scheduled pushes as one JSON body in a row with a fixed id, and reads the list back
 * from that body.
 */
package nskobfuscated.mapper

import com.zentafen.club.managers.push.PushMessage
import nskobfuscated.entity.SubscriptionsEntity

/** The scheduled pushes, in the `scheduled_pushes` table. */
class PushMessageMapper {
    fun toEntity(pushes: List<PushMessage>) = SubscriptionsEntity(EntityJson.toBody(pushes), ID)

    /**
     * The element type comes from the declared return type, so fromBody builds PushMessage
     * objects.
     */
    fun toPushMessages(entity: SubscriptionsEntity): List<PushMessage> = EntityJson.fromBody(entity.body)

    private companion object {
        const val ID = "scheduled_pushes"
    }
}
