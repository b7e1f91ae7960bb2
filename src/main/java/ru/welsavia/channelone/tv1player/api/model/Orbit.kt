/*
 * Data class describing an orbit: its restrictions, ad, EPG, streams and heartbeat URLs, plus
 * region, timezone and geo id lists.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

data class Orbit(
    val restrictionsApiUrl: String,
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val adInjectionsUrl: String,
    val epgApiUrl: String,
    val streamsApiUrl: String,
    val streamsApiV2Url: String?,
    val title: String,
    val tnsHeartbeatUrl: String,
    val epgId: Int,
    val adSkipButtonDisabledPositions: List<AdType>?
) {
    companion object {
        /**
         * Sentinel for an epgId with no known EPG id; compare epgId against this constant.
         */
        const val UNKNOWN_EPG_ID = -1
    }
}
