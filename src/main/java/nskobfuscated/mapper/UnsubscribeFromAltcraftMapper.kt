/*
 * Writes the pending unsubscriptions as one JSON list in a fixed-id row and reads them back, with
 * the element type taken from the declared return type.
 */
package nskobfuscated.mapper

import com.zentafen.club.data.model.UnsubscribeFromAltcraftData
import nskobfuscated.entity.DataEntity

/** The push unsubscriptions still to send, in the `unsubscribe_from_altcraft_data` table. */
class UnsubscribeFromAltcraftMapper {
    fun fromDataEntity(entity: DataEntity): List<UnsubscribeFromAltcraftData> = EntityJson.fromBody(entity.body)

    fun toDataEntity(data: List<UnsubscribeFromAltcraftData>) = DataEntity(EntityJson.toBody(data), ID)

    private companion object {
        const val ID = "unsubscribe_from_altcraft_data"
    }
}
