/*
 * Every public event method first updates shared state and then calls send. That state is the
 * timers in timeCountsResolver and the lasting mustache values in mustacheResolver. send builds
 * the event's MustacheContainer and resolves every URL on the caller's thread before it launches
 * anything, so state changed afterwards does not alter an event already queued. The HTTP calls
 * themselves run in this object's own scope on the IO dispatcher. After release cancels the job,
 * sends that have not yet started do not run.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheContainer
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingInfo
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * Sends the player's statistics: each event is a GET of every URL the remote config's tracking
 * section gives for it, with its mustaches filled from the current state, programme and timers;
 * {{EVENT_NAME}} is the event's key in that section.
 */
class ValvoroStatisticTracker(
    private val trackingInfo: TrackingInfo,
    private val httpClient: OkHttpClient,
    private val currentProgram: () -> Program? = { null },
) : CoroutineScope {

    // A SupervisorJob means one failed send coroutine does not cancel its siblings or the scope.
    // Only release cancels it.
    private val job = SupervisorJob()
    // The IO dispatcher keeps the blocking execute calls in send off the caller's thread.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job

    // This one instance is shared by the resolver and by every container's setTimers. Callers that
    // drive it directly change the timer values of all later events.
    val timeCountsResolver = TimeCountsResolver()
    private val mustacheResolver = TrackingMustacheResolver(timeCountsResolver)
    // This is read on each event. EventsInfo lists are var, so a list changed in place, for
    // example by replaceEventUrls, applies to events sent later.
    private val events get() = trackingInfo.events

    // Both flags stay true for the life of the tracker and nothing here resets them, so each of
    // the two events goes out at most once per instance.
    private var firstPlayOrAdSent = false
    private var firstPlaySent = false

    // Only a non-null value reaches the resolver. Setting null clears this field but leaves the
    // resolver's earlier socdem value in use.
    var socdemParams: String? = null
        set(value) {
            field = value
            value?.let { mustacheResolver.setSocdemParams(it) }
        }

    fun getTrackingInfo(): TrackingInfo = trackingInfo

    fun setSdkConfigUrl(url: String) = mustacheResolver.setSdkConfigUrl(url)

    fun setEpgId(epgId: String) = mustacheResolver.setEpgId(epgId)

    fun setStreamFormat(format: String) = mustacheResolver.setStreamFormat(format)

    fun setCdnDomain(domain: String) = mustacheResolver.setCdnDomain(domain)

    fun setStreamPath(path: String) = mustacheResolver.setStreamPath(path)

    fun setGoogleAdId(googleAdId: String) = mustacheResolver.setGoogleAdId(googleAdId)

    fun setBitrate(bitrate: Int) = mustacheResolver.setBitrate(bitrate)

    // Seconds come from integer division, which truncates: 12345678 ms gives "12345" for the
    // timestamp mustache and "12345678" for the msec one.
    fun setStreamTimestamp(timestampMs: Long) {
        mustacheResolver.setTimestampMustache((timestampMs / 1000).toString())
        mustacheResolver.setTimestampMsecMustache(timestampMs.toString())
    }

    fun setStartMidRollSlotTime(timeMs: Long) = mustacheResolver.setStartMidRollSlotTime(timeMs)

    fun clearMidRollSlotTime() = mustacheResolver.clearStartMidRollStartTime()

    // The timer state switches before sending, so the init_end event already carries the timers of
    // that new state.
    fun playerInitComplete() {
        timeCountsResolver.onPlayerInitBeforeStreamStart()
        send(events.initCompleteUrls, "init_end")
    }

    /** The first frame of the stream or of an ad; sent once. */
    fun firstPlayOrAd() {
        if (firstPlayOrAdSent) return
        // The flag is set even when the URL list is empty and send returns at once. The event is
        // then never sent for this tracker, even if URLs appear later.
        firstPlayOrAdSent = true
        send(events.firstPlayOrAdsUrls, "first_play_or_ad")
    }

    /** The first frame of the stream; sent once. */
    fun firstPlay() {
        if (firstPlaySent) return
        firstPlaySent = true
        // Unlike firstPlayOrAd, this also starts main-content timing.
        timeCountsResolver.onMainContentStarted()
        send(events.firstPlayUrls, "first_play")
    }

    // This changes only the timers and sends no request.
    fun mainContentStarted() = timeCountsResolver.onMainContentStarted()

    fun mainContentEnd() = send(events.contentEndUrls, "content_end")

    fun pauseStart() {
        timeCountsResolver.onPaused()
        send(events.pauseStartUrls, "pause_start")
    }

    fun pauseEnd() {
        // Timing returns to main content with no check that a pause was started.
        timeCountsResolver.onMainContentStarted()
        send(events.pauseEndUrls, "pause_end")
    }

    // This only passes the flag to the timers; no request is sent.
    fun buffering(isBuffering: Boolean) = timeCountsResolver.onBuffering(isBuffering)

    fun blackoutStart() {
        timeCountsResolver.onBlackoutStarted()
        // The was-blackouted mustache is set to true and nothing here sets it back, so every later
        // event reports it.
        mustacheResolver.setWasBlackoutedMustache(true)
        send(events.blackoutStartUrls, "client_blackout_start")
    }

    fun blackoutEnd() {
        timeCountsResolver.onMainContentStarted()
        // The end of a blackout goes out under the event name "stream_fail", with blackoutEndUrls.
        send(events.blackoutEndUrls, "stream_fail")
    }

    // This only sets the geoblock mustache that later events carry; it sends nothing itself.
    fun geoBlocked() = mustacheResolver.setWasGeoblocked(true)

    fun heartbeat() = send(events.heartbeatUrls, "heartbeat")

    fun heartbeatTns() = send(events.heartbeatTnsUrls, "heartbeat_tns")

    // The fill block runs after the event name, time and timers are set. Values it sets are added
    // on top of those common ones.
    fun error(title: String, errorCode: String, errorId: ErrorId) = send(events.errorUrls, "error") {
        setErrorTitle(title)
        setIndividualErrorCode(errorCode)
        // The numeric errorId field goes into the mustache as its decimal string.
        setErrorId(errorId.errorId.toString())
    }

    fun apiError(url: String, e: Throwable) = send(events.playerErrorUrls, "apierror") {
        setApiUrl(url)
        setErrorTitle(e)
    }

    fun adStart(data: AdTrackingData) {
        // Timing switches to AD here. adEnd and adSlotEnd do not switch it back; only the calls to
        // onMainContentStarted in the methods above do.
        timeCountsResolver.onAdStarted()
        send(events.creativeStartUrls, "client_creative_start") { setAdData(data) }
    }

    // A request for an ad goes to vastTagUrls under the name ad_creative_vast_loaded.
    fun adRequest(data: AdTrackingData) = send(events.vastTagUrls, "ad_creative_vast_loaded") { setAdData(data) }

    fun adEnd(data: AdTrackingData) = send(events.creativeEndUrls, "client_creative_end") { setAdData(data) }

    fun adSlotEnd(data: AdTrackingData) = send(events.adBlockEndUrls, "client_ad_block_end") {
        setAdData(data)
        // The play and request counts are passed as they are, null included.
        setAdCounters(data.playAdCount, data.requestAdCount)
    }

    fun creativeError(data: AdTrackingData, e: Throwable) = send(events.adsErrorsUrl, "adserror") {
        setAdData(data)
        setErrorAdv(e)
        setIsAdPod(data.isAdPod)
    }

    fun tvisRequest() = send(events.tvisRequestUrls, "tvis_request_no_wrapper")

    fun tvisStart() = send(events.tvisCreativeStartUrls, "tvis_creative_start")

    fun tvisEnd() = send(events.tvisCreativeEndUrls, "tvis_creative_end")

    fun tvisExpanded() = send(events.tvisCreativeExpandedUrls, "tvis_creative_expanded")

    fun tvisError(error: Throwable?) = send(events.tvisErrorUrls, "tvis_error") { setErrorAdv(error) }

    fun socdemRequest() = send(events.socdemRequestUrls, "socdem_request")

    fun socdemLoad() = send(events.socdemLoadUrls, "socdem_load")

    fun socdemError(e: Throwable) = send(events.socdemErrorUrls, "socdem_error") { setErrorTitle(e) }

    // Timers are released first and then the scope is cancelled. Events sent after this still
    // resolve their URLs, but their coroutines do not run.
    fun release() {
        timeCountsResolver.release()
        job.cancel()
    }

    private fun send(urls: List<String>, eventName: String, fill: MustacheContainer.() -> Unit = {}) {
        // With no URLs for the event, no container is built and no timers are read.
        if (urls.isEmpty()) return
        // The container is built fresh for each event, so per-event values such as error titles or
        // ad data never carry over to the next event.
        val container = MustacheContainer().apply {
            setEventName(eventName)
            refreshTime()
            setTimers(timeCountsResolver)
            fill()
        }
        // When no programme is current, an empty Program() fills the programme mustaches instead.
        val program = currentProgram() ?: Program()
        val resolved = urls.map { mustacheResolver.createValidUrl(container, program, it) }
        // All URLs of one event run one after another in a single coroutine. Separate events run
        // concurrently, in no set order.
        launch {
            resolved.forEach { url ->
                try {
                    // close releases the response. The status code is not checked, so an HTTP
                    // error answer is treated like a success and nothing is logged.
                    httpClient.newCall(Request.Builder().url(url).build()).execute().close()
                } catch (e: Exception) {
                    // Each URL has its own try, so one failed request is logged and the remaining
                    // URLs of the event are still sent.
                    Loggi.w("TRACKER", "$eventName not sent: ${e.message}")
                }
            }
        }
    }
}
