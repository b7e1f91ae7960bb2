/*
 * Holds one list of statistics URLs per event, each sent as its own request. An empty list means
 * that event sends nothing, because the tracker's send returns at once on it. The fields are var,
 * so one instance can be changed in place after parsing, and the tracker sees the change at the
 * next event.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData

/** Statistics URLs of each event, taken from the remote config's tracking section. */
data class EventsInfo(
    var adsErrorsUrl: List<String>,
    var advertClickUrls: List<String>,
    var adBlockEndUrls: List<String>,
    var adBlockSkipUrls: List<String>,
    var creativeEndUrls: List<String>,
    var adRequestNoWrapperUrls: List<String>,
    var contentEndUrls: List<String>,
    var errorUrls: List<String>,
    var heartbeatUrls: List<String>,
    var heartbeatTnsUrls: List<String>,
    var initCompleteUrls: List<String>,
    var pauseStartUrls: List<String>,
    var pauseEndUrls: List<String>,
    var creativeStartUrls: List<String>,
    var tvisRequestUrls: List<String>,
    var tvisCreativeStartUrls: List<String>,
    var tvisCreativeEndUrls: List<String>,
    var tvisErrorUrls: List<String>,
    var tvisCreativeExpandedUrls: List<String>,
    var blackoutStartUrls: List<String>,
    var firstPlayOrAdsUrls: List<String>,
    var blackoutEndUrls: List<String>,
    var playerErrorUrls: List<String>,
    var vastTagUrls: List<String>,
    var adCreativeLoadedUrls: List<String>,
    var adTrackingFailedUrls: List<String>,
    var socdemRequestUrls: List<String>,
    var socdemLoadUrls: List<String>,
    var socdemErrorUrls: List<String>,
    var firstPlayUrls: List<String>
) {
    /** The orbit (regional variant) of the stream brings its own TNS heartbeat URL. */
    fun replaceEventUrls(orbitTrackingData: OrbitTrackingData) {
        // An empty orbit URL leaves the configured list alone. A non-empty one replaces the whole
        // list: two configured TNS URLs plus an orbit URL leave just that single orbit URL.
        if (orbitTrackingData.tnsHeartbeatUrl.isNotEmpty()) {
            heartbeatTnsUrls = listOf(orbitTrackingData.tnsHeartbeatUrl)
        }
    }

    companion object {
        /**
         * The lists are passed by position, in constructor order, so adding a field means adding
         * an argument here too. A tracker built on this instance sends no events at all.
         */
        @JvmStatic
        fun createEmptyEventsInfo() = EventsInfo(emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList())
    }
}
