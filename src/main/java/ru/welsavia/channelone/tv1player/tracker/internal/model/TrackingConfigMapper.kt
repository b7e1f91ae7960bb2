/*
 * Turns the optional tracking config into a TrackingInfo the tracker can use without null checks.
 * mapConfigToInfo either builds a default instance or maps each part, passing events to
 * mapEventsToEventsInfo and periods to mapPeriod. Every URL list goes through normalizeUrls, so
 * consumers always get non-null lists of non-empty strings.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import ru.welsavia.channelone.tv1player.api.entries.Events
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.util.DefaultValues

object TrackingConfigMapper {
    @JvmStatic
    fun mapConfigToInfo(trackingConfig: Tracking?): TrackingInfo {
        // A null config yields empty event lists, both periods set to NOT_VALID_VALUE and the
        // frequency from DefaultValues; a present config passes its frequency through as is.
        return if (trackingConfig == null) {
            TrackingInfo(
                events = EventsInfo.createEmptyEventsInfo(),
                heartbeatPeriodSec = TrackingInfo.NOT_VALID_VALUE,
                heartbeatTnsPeriodSec = TrackingInfo.NOT_VALID_VALUE,
                adTrackingFailedSendingFrequency = DefaultValues.AD_TRACKING_FAILED_SENDING_FREQUENCY
            )
        } else {
            TrackingInfo(
                events = mapEventsToEventsInfo(trackingConfig.events),
                heartbeatPeriodSec = mapPeriod(trackingConfig.heartbeatPeriodSec),
                heartbeatTnsPeriodSec = mapPeriod(trackingConfig.heartbeatTnsPeriodSec),
                adTrackingFailedSendingFrequency = trackingConfig.adTrackingFailedSendingFrequency
            )
        }
    }

    /**
     * A null Events gives the same empty EventsInfo as a null config.
     */
    fun mapEventsToEventsInfo(events: Events?): EventsInfo {
        if (events == null) {
            return EventsInfo.createEmptyEventsInfo()
        }

        // Each target field reads one source list, and the names do not always match
        // (playerErrorUrls reads apiError, vastTagUrls reads adCreativeVastLoaded), so follow the
        // argument rather than the field name when editing.
        return EventsInfo(
            adsErrorsUrl = events.adsError.normalizeUrls(),
            advertClickUrls = events.advertClick.normalizeUrls(),
            adBlockEndUrls = events.adBlockEnd.normalizeUrls(),
            adBlockSkipUrls = events.adBlockSkip.normalizeUrls(),
            creativeEndUrls = events.creativeEnd.normalizeUrls(),
            adRequestNoWrapperUrls = events.adRequestNoWrapper.normalizeUrls(),
            contentEndUrls = events.contentEnd.normalizeUrls(),
            errorUrls = events.error.normalizeUrls(),
            heartbeatUrls = events.heartbeat.normalizeUrls(),
            heartbeatTnsUrls = events.heartbeatTns.normalizeUrls(),
            initCompleteUrls = events.initComplete.normalizeUrls(),
            pauseStartUrls = events.pauseStart.normalizeUrls(),
            pauseEndUrls = events.pauseEnd.normalizeUrls(),
            creativeStartUrls = events.creativeStart.normalizeUrls(),
            tvisRequestUrls = events.tvisRequest.normalizeUrls(),
            tvisCreativeStartUrls = events.tvisCreativeStart.normalizeUrls(),
            tvisCreativeEndUrls = events.tvisCreativeEnd.normalizeUrls(),
            tvisErrorUrls = events.tvisError.normalizeUrls(),
            tvisCreativeExpandedUrls = events.tvisCreativeExpanded.normalizeUrls(),
            blackoutStartUrls = events.blackoutStart.normalizeUrls(),
            firstPlayOrAdsUrls = events.firstPlayOrAd.normalizeUrls(),
            blackoutEndUrls = events.streamFail.normalizeUrls(),
            playerErrorUrls = events.apiError.normalizeUrls(),
            vastTagUrls = events.adCreativeVastLoaded.normalizeUrls(),
            adCreativeLoadedUrls = events.adCreativeLoaded.normalizeUrls(),
            adTrackingFailedUrls = events.adTrackingFailed.normalizeUrls(),
            socdemRequestUrls = events.socdemRequest.normalizeUrls(),
            socdemLoadUrls = events.socdemLoad.normalizeUrls(),
            socdemErrorUrls = events.socdemError.normalizeUrls(),
            firstPlayUrls = events.firstPlay.normalizeUrls()
        )
    }

    /**
     * Converts seconds to milliseconds: 30 becomes 30000L, while 0 or a negative value becomes
     * NOT_VALID_VALUE; multiplying by 1000L does the math in Long, so large inputs do not overflow
     * Int.
     */
    private fun mapPeriod(periodInSec: Int): Long {
        return if (periodInSec <= 0) {
            TrackingInfo.NOT_VALID_VALUE
        } else {
            periodInSec * 1000L
        }
    }

    // Drops null and empty urls; a missing list becomes an empty one
    private fun List<String?>?.normalizeUrls(): List<String> {
        // The result is always a new list that keeps the order of the kept entries, e.g. ["a",
        // null, "", "b"] gives ["a", "b"].
        val result = ArrayList<String>()
        this?.forEach {
            if (!it.isNullOrEmpty()) {
                result.add(it)
            }
        }
        return result
    }
}
