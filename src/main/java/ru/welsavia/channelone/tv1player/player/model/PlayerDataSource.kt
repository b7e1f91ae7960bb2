/*
 * Bundles what a player session needs to play one video: the stream source with optional DRM and
 * peer-to-peer settings, ad lists and timing, geo and restriction data, loading properties and
 * display flags. Every field except sourceInfo and videoId is read-only once the instance is
 * built. Checking restriction settings is handed to restrictionsApiInfo.
 */
package ru.welsavia.channelone.tv1player.player.model

import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.DefaultValues
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

data class PlayerDataSource @JvmOverloads constructor(
    var sourceInfo: SourceInfo,
    val drmInfo: DrmInfo? = null,
    val valvoroTeleportConfiguration: ValvoroTeleportConfiguration? = null,
    var videoId: Int = 0,
    val title: String,
    val videoPlaybackPosition: PlaybackPosition = PlaybackPosition.emptyPlaybackPosition,
    val isAutoPlaybackMainVideo: Boolean,
    val pauseRollDelay: Int,
    val tvisServerUrl: String,
    val tvisDisplayAtMaxGapSec: Int,
    val preRollUrls: ArrayList<AdObject>,
    val pauseRollUrls: ArrayList<AdObject>,
    val midRollUrls: ArrayList<AdObject>,
    val isUsingAdInjections: Boolean = false,
    val isAdSendCookies: Boolean,
    val isPlayingInBackground: Boolean,
    val needToShowPreRollSlot: Boolean,
    val needToShowProgressBar: Boolean,
    val adfoxGetIdUrl: String,
    val advertInjectionsRepository: AdvertInjectionsRepository? = null,
    val restrictionsRepository: RestrictionsRepository? = null,
    val adScheduleRefreshPeriod: Int = DefaultValues.DEFAULT_AD_SCHEDULE_REFRESH_PERIOD,
    val adMidrollTimeout: Long = DefaultValues.DEFAULT_MIDROLL_TIMEOUT,
    val geoInfo: GeoInfo = GeoInfo.createEmptyGeoInfo(),
    val restrictionsApiInfo: RestrictionsApiInfo,
    val geoBlockApiInfo: GeoBlockApiInfo,
    val loadControlsProperties: LoadControlsProperties,
    val isEnableTnsHeartbeatDuringAds: Boolean,
    val isAdGoToWarningEnabled: Boolean = true,
    val useTvisModule: Boolean = true,
    val mustacheParams: Map<String, String> = HashMap(),
    val bracketParams: Map<String, String> = HashMap(),
    val epgId: String,
    val adSkipButtonDisabledPositions: List<AdType>
) {
    // Returns restrictionsApiInfo.isValid() as is; no other field of this class affects the
    // result.
    fun isValidRestrictionApiConfigData(): Boolean =
        restrictionsApiInfo.isValid()
}
