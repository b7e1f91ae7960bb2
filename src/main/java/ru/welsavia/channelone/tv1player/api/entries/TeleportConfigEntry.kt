/*
 * Gson fills this holder from JSON; every field is nullable, so callers must handle any key the
 * payload omits.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class TeleportConfigEntry(
    @SerializedName("scriptUrl") val scriptUrl: String?,
    @SerializedName("apiKey") val apiKey: String?,
    @SerializedName("segmentTypes") val segmentTypes: List<String>?,
    @SerializedName("segmentTypesV2") val segmentTypesV2: SegmentTypesV2?
)
