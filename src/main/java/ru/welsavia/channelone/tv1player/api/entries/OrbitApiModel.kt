/*
 * Gson maps a configuration of endpoint URLs, region and timezone lists, a title, an EPG id and ad
 * settings onto this model. Callers read the fields directly. getAdSkipButtonDisabledPositions
 * turns the raw skip-button list into AdType values, and isOrbitValid checks that the data is
 * usable.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.player.model.AdType

data class OrbitApiModel(
    @SerializedName("ad_injections_url")
    val adInjectionsUrl: String?,

    @SerializedName("epg_api_url")
    val epgApiUrl: String?,

    @SerializedName("extras")
    val extras: ExtrasApiModel?,

    @SerializedName("restrictions_api_url")
    val restrictionsApiUrl: String?,

    @SerializedName("schedule_api_url")
    val scheduleApiUrl: String?,

    @SerializedName("streams_api_url")
    val streamsApiUrl: String?,

    @SerializedName("streams_api_v2_url")
    val streamsApiV2Url: String?,

    @SerializedName("geoname_ids")
    val geoNameIds: List<Int>?,

    @SerializedName("region_iso3166_2_codes")
    val regionIsoCode: List<String>?,

    @SerializedName("timezones")
    val timezones: List<String>?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("tns_heartbeat_url")
    val tnsHeartbeatUrl: String?,

    @SerializedName("epg_id")
    val epgId: Int?,

    @SerializedName("ad_skip_button_disabled_positions")
    private val _adSkipButtonDisabledPositions: List<String?>?
) {
    /**
     * Uppercases each string and keeps it only if it equals an AdType constant name. Null or
     * unknown entries are dropped, so a list holding only those gives an empty list. The result is
     * null only when the JSON list itself is null.
     */
    fun getAdSkipButtonDisabledPositions(): List<AdType>? {
        return _adSkipButtonDisabledPositions?.mapNotNull { adTypeString ->
            AdType.values().find { adType ->
                adType.name == adTypeString?.uppercase()
            }
        }
    }

    /**
     * Only the restrictions URL and a non-empty timezone list are required here; the other
     * endpoints may still be null.
     */
    fun isOrbitValid(): Boolean = !restrictionsApiUrl.isNullOrEmpty() &&
        !timezones.isNullOrEmpty()
}
