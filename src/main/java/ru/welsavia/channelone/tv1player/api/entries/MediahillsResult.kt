/*
 * Holds the parsed JSON of the request MediahillsProvider makes; every field is nullable, so
 * missing keys leave properties null rather than failing.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

internal data class MediahillsResult(
    @SerializedName("mh_vtr_id") val mhVtrId: String?,
    @SerializedName("socio_demographics") val socioDemographics: List<SocioDemographic>?,
    @SerializedName("status") val status: String?,
    @SerializedName("expiry_date") val expiryDate: String?,
    @SerializedName("recheck_on_channel_change") val recheckOnChannelChange: Boolean?
)
