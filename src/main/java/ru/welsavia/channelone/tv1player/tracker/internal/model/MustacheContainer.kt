/*
 * Collects the per-event values used to fill Mustache placeholders in a tracking request. Most
 * setters write into one EnumMap and skip null input, so an earlier value stays in place. Timer
 * and ad counter values live in two separate nullable maps that are replaced whole on each set.
 * eventName falls back to a fixed text when no name was set.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import java.util.EnumMap
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.toString

class MustacheContainer {
    val mustachesForRequest = EnumMap<Mustache, String>(Mustache::class.java)

    /**
     * Stays null until setTimers runs, and then holds the snapshot that TimeCountsResolver
     * returned at that moment.
     */
    var timeCounterMustaches: Map<Mustache, String>? = null

    var adCounterMustaches: Map<Mustache, String>? = null

    val eventName: String
        get() = mustachesForRequest[Mustache.EVENT_NAME] ?: UNKNOWN_EVENT

    fun setEventName(eventName: String) {
        mustachesForRequest.put(
            Mustache.EVENT_NAME,
            eventName
        )
    }

    /**
     * Stores the event time twice: as whole epoch seconds, where the millis are divided by 1000
     * with truncation, and as epoch milliseconds. Each value comes from its own clock read.
     */
    fun refreshTime() {
        mustachesForRequest[Mustache.EVENT_TS] = MustacheUtils.currentUserTime
        mustachesForRequest[Mustache.EVENT_TS_MSEC] = MustacheUtils.currentUserTimeMsec
    }

    /**
     * Keeps the class name after its last dot, so java.io.IOException gives IOException. A name
     * with no dot yields an empty title.
     */
    fun setErrorTitle(throwable: Throwable) {
        mustachesForRequest[Mustache.ERROR_TITLE] = throwable.javaClass.name.substringAfterLast(".", "")
    }

    /**
     * A null message leaves any earlier title untouched, and the error id and code setters below
     * behave the same way.
     */
    fun setErrorTitle(message: String?) {
        message?.let { mustachesForRequest[Mustache.ERROR_TITLE] = message }
    }

    fun setErrorId(errorId: String?) {
        errorId?.let { mustachesForRequest[Mustache.ERROR_ID] = errorId }
    }

    fun setIndividualErrorCode(individualErrorCode: String?) {
        individualErrorCode?.let { mustachesForRequest[Mustache.INDIVIDUAL_ERROR_CODE] = individualErrorCode }
    }

    fun setApiUrl(apiUrl: String) {
        if (apiUrl.isNotEmpty()) {
            mustachesForRequest[Mustache.API_URL] = apiUrl
        }
    }

    /**
     * Builds "SimpleName:message. File:line File:line ..." with the message cut to 59 characters,
     * trims it and caps the whole at 200 characters. For example, an IOException with message
     * "timeout" thrown at Foo.kt:10 gives "IOException:timeout. Foo.kt:10". A null throwable
     * leaves the builder empty, and the unknown-error text is stored instead.
     */
    fun setErrorAdv(throwable: Throwable?) {
        val builder = StringBuilder()
        throwable?.let {
            builder.append("${it.javaClass.simpleName}:")
            builder.append(it.message?.take(59) ?: "No message")
            builder.append(".")

            for (item in it.stackTrace) {
                builder.append(" ${item.fileName ?: "Unknown file"}:${item.lineNumber}")
            }
        }
        val sample = if (builder.isEmpty()) UNKNOWN_ERROR else builder.toString().trim()
        mustachesForRequest[Mustache.ERROR_ADV] = sample.take(200)
    }

    /**
     * Only fields that are present overwrite entries, so absent fields keep earlier values. Ad
     * types other than the three roll types leave AD_POSITION unchanged.
     */
    fun setAdData(adTrackingData: AdTrackingData?) {
        adTrackingData ?: return
        adTrackingData.vastUrl?.let { mustachesForRequest[Mustache.VAST_URL] = it }
        adTrackingData.contentUrl?.let { mustachesForRequest[Mustache.CREATIVE_SRC_URL] = it }
        adTrackingData.contentType?.let { mustachesForRequest[Mustache.CREATIVE_SRC_TYPE] = it }
        adTrackingData.bannerId?.let { mustachesForRequest[Mustache.AD_CREATIVE_BANNER_ID] = it }
        when (adTrackingData.adType) {
            AdType.PREROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PREROLL
            AdType.MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_MIDROLL
            AdType.PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] = TYPE_PAUSEROLL
            else -> Unit
        }
        adTrackingData.adTrackingUrl?.let { mustachesForRequest[Mustache.AD_TRACKING_URL] = it }
        adTrackingData.adTrackingFailedHttpStatus?.let {
            mustachesForRequest[Mustache.AD_TRACKING_FAILED_HTTP_STATUS] = it.toString()
        }
        adTrackingData.adTrackingFailedErrorCount?.let {
            mustachesForRequest[Mustache.AD_TRACKING_FAILED_ERROR_COUNT] = it.toString()
        }
    }

    fun setAdLoadingTime(msec: Long) {
        mustachesForRequest[Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC] = msec.toString()
    }

    fun setTimers(timersContainer: TimeCountsResolver) {
        timeCounterMustaches = timersContainer.getTimerValues()
    }

    /**
     * A null count is rendered by toString as the text "null".
     */
    fun setAdCounters(playAdCount: Int?, requestAdCount: Int?) {
        adCounterMustaches = mutableMapOf(
            Mustache.CREATIVE_NUM to playAdCount.toString(),
            Mustache.AD_REQUEST_NUM to requestAdCount.toString(),
        )
    }

    fun setNoBanner(isNoBanner: Boolean) {
        mustachesForRequest.put(Mustache.NO_BANNER, if (isNoBanner) "1" else "0")
    }

    fun setErid(erid: String) {
        mustachesForRequest.put(Mustache.ERID, erid)
    }

    /**
     * Null is treated like false and stored as "0".
     */
    fun setIsAdPod(isAdPod: Boolean?) {
        mustachesForRequest.put(Mustache.IS_AD_POD, if (isAdPod == true) "1" else "0")
    }

    companion object {
        private const val UNKNOWN_EVENT = "unknown event"
        private const val UNKNOWN_ERROR_CODE = "000000"
        private const val UNKNOWN_ERROR = "unknown error"
        private const val TYPE_PREROLL = "preroll"
        private const val TYPE_MIDROLL = "midroll"
        private const val TYPE_PAUSEROLL = "pauseroll"
    }
}
