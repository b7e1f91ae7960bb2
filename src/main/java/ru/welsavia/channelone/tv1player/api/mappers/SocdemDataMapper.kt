package ru.welsavia.channelone.tv1player.api.mappers

import com.google.gson.JsonObject
import ru.welsavia.channelone.tv1player.api.model.SocioDemographic

/**
 * Turns a successful socdem API answer into stored parameters: for each macro of the config's map
 * the answer's value under the mapped key becomes a "macro;value" property.
 */
internal object SocdemDataMapper {
    private const val RECHECK_ON_CHANNEL_CHANGE = "recheck_on_channel_change"
    private const val EXPIRY_DATE = "expiry_date"
    private const val DATA = "data"

    fun map(socdemData: JsonObject, socdemParamsMap: Map<String, String>): SocioDemographic {
        val data = socdemData.getAsJsonObject(DATA) ?: socdemData
        val properties = socdemParamsMap.mapNotNull { (macro, key) ->
            data.get(key)?.takeIf { it.isJsonPrimitive }?.let { "$macro${SocioDemographic.DELIMITER_MACROS}${it.asString}" }
        }
        return SocioDemographic(
            recheckOnChannelChange = socdemData.get(RECHECK_ON_CHANNEL_CHANGE)?.asBoolean ?: false,
            expiryDate = socdemData.get(EXPIRY_DATE)?.asString.orEmpty(),
            rawSocdemProperties = properties
        )
    }
}
