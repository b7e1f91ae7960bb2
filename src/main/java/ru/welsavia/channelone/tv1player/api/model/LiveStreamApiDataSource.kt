/*
 * Data class grouping the URLs a live stream needs: streams, HLS session, EPG, ad injection and
 * restrictions.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.player.model.AdType

/**
 * adInjectionUrl and adSkipButtonDisabledPositions are nullable, so callers must handle their
 * absence.
 */
data class LiveStreamApiDataSource(
    val streamsApiUrl: String,
    val streamsApiUrls: List<String>,
    val hlsSessionUrl: String,
    val hlsSessionUrls: List<String>,
    val epgUrl: String,
    val adInjectionUrl: String?,
    val restrictionsApiUrl: String,
    val adSkipButtonDisabledPositions: List<AdType>?
)
