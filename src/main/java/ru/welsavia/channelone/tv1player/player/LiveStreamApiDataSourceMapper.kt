/*
 * Builds a LiveStreamApiDataSource, the set of endpoint URLs used for live streams, in one of two
 * ways. The first uses only the player configuration. The second takes the streams, EPG, ad
 * injection and restrictions URLs and the skip-button positions from an Orbit, but still takes the
 * HLS session URLs from the configuration. Both paths prefer a non-empty v2 streams URL and fall
 * back to an empty string, never null.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.Orbit

object LiveStreamApiDataSourceMapper {

    @JvmStatic
    fun mapFromPlayerConfig(playerConfiguration: PlayerConfiguration): LiveStreamApiDataSource {
        // The v2 URL wins only when it is non-empty. For example, apiV2Url "" with apiUrl null
        // yields "".
        return with(playerConfiguration) {
            LiveStreamApiDataSource(
                streamsApiUrl = apiV2Url?.takeIf { it.isNotEmpty() } ?: (apiUrl ?: ""),
                streamsApiUrls = apiUrls,
                hlsSessionUrl = hlsSessionUrl ?: "",
                hlsSessionUrls = hlsSessionUrls,
                epgUrl = epgUrl,
                adInjectionUrl = adInjectionScheduleUrl,
                restrictionsApiUrl = restrictionsApiUrl,
                adSkipButtonDisabledPositions = adSkipButtonDisabledPositions
            )
        }
    }

    @JvmStatic
    fun mapFromOrbit(playerConfiguration: PlayerConfiguration, orbit: Orbit): LiveStreamApiDataSource {
        // On this path the list of alternate stream URLs is always empty, and only the orbit's
        // single chosen URL is set.
        return with(orbit) {
            LiveStreamApiDataSource(
                streamsApiUrl = getCorrectApiUrl(this),
                streamsApiUrls = emptyList(),
                hlsSessionUrl = playerConfiguration.hlsSessionUrl ?: "",
                hlsSessionUrls = playerConfiguration.hlsSessionUrls,
                epgUrl = epgApiUrl,
                adInjectionUrl = adInjectionsUrl,
                restrictionsApiUrl = restrictionsApiUrl,
                adSkipButtonDisabledPositions = adSkipButtonDisabledPositions
            )
        }
    }

    /**
     * A null or empty v2 URL falls through to streamsApiUrl, which is checked without a null test.
     * When both are empty the result is "".
     */
    private fun getCorrectApiUrl(orbit: Orbit): String = with(orbit) {
        when {
            !streamsApiV2Url.isNullOrEmpty() -> streamsApiV2Url
            streamsApiUrl.isNotEmpty() -> streamsApiUrl
            else -> ""
        }
    }
}
