/*
 * Collects playback and UI statistics and reports them to a statistics server whose URLs come from
 * a configuration that may arrive late. A playback start picks per-media parameters, a fresh
 * playback id and a view event that waits for the configuration. Resume starts a periodic
 * heartbeat loop, while pause, seek and end send one-off heartbeats. UI callbacks send single
 * events. Long-lived work is split between two Main-thread scopes: playback work is cancelled on
 * each start, end, error or detach, and UI events are cancelled only on detach.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

import android.os.Build
import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.statistics.BaseStatisticsCollector
import ru.vellanix.playersdk.atv.statistics.HttpRequestHelper
import ru.vellanix.playersdk.atv.utils.WebcasterUrlHelper

/**
 * Accumulates statistics and sends it to MatchTV configured statistics server
 */
class MatchTvStatisticsCollector (
        private val timeMs: () -> Long
) : BaseStatisticsCollector("MatchTvStats") {
    companion object {
        private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        /**
         * Random.nextLong treats this bound as exclusive, so ids range from 0 to one below it.
         */
        private const val MAX_PLAYBACK_ID = 0xFFFFFFFFL // uint32 max
        private const val HEARTBEAT_INTERVAL_MS = 30_000L
    }
    /**
     * Holds the view-event collection, the heartbeat loop and one-off heartbeats; cancelChildren
     * here stops all of them together.
     */
    private val playbackScope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Kept apart from playbackScope so UI events already in flight are not cancelled when a new
     * playback starts.
     */
    private val playerScope = CoroutineScope(Dispatchers.Main.immediate)
    private val timeFormatter = SimpleDateFormat(TIME_FORMAT)
    private val webcasterUrlHelper = WebcasterUrlHelper()
    private val statisticApiClient = MatchTvStatisticApiClient(HttpRequestHelper())

    /**
     * Backed by configurationFlow, so assigning a configuration later wakes a pending view event
     * and restarts any running heartbeat loop with the new value.
     */
    var configuration: MatchTvStatisticConfiguration?
        get() = configurationFlow.value
        set(value) { configurationFlow.value = value }
    private val configurationFlow = MutableStateFlow<MatchTvStatisticConfiguration?>(null)

    var mediaStatisticsParametersSupplier: ((MediaItem) -> MediaStatisticsParameters)? = null
    /**
     * Null when no supplier is set or there was no current item at playback start. It then blocks
     * the view event, the heartbeat loop and one-off heartbeats.
     */
    private val mediaStatisticsParamsFlow = MutableStateFlow<MediaStatisticsParameters?>(null)
    private var nextMediaItem: MediaItem? = null
    private var isChained = false
    /**
     * True from playback start until the next resume, so only the first resume after a start
     * delays its first heartbeat.
     */
    private var isFirstPlayAfterStart = true
    private var playbackId: Long = newPlaybackId()
    private val playbackTimeCounter = TimeCounter()
    private var playbackState: PlaybackState? = null
    private var periodicHeartbeatJob: Job? = null

    private val playerName = "PlayerSDK AndroidTV 1.4.0"
    private val softwareVersion = "Android " + Build.VERSION.RELEASE

    /**
     * Marks the playback as chained only when the new item is the one announced through
     * onPlayNextItemRequested. Any other transition clears the flag, which is later reported in
     * the view event.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem) {
        super.onMediaItemTransition(mediaItem)
        if (mediaItem == nextMediaItem) {
            nextMediaItem = null
            isChained = true
        } else {
            isChained = false
        }
    }

    /**
     * Order matters here. The parameters and the new playbackId must be set before the old
     * playback work is cancelled and the new view-event collection is launched, because that
     * collection reads both.
     */
    override fun onPlaybackStart() {
        super.onPlaybackStart()
        mediaStatisticsParamsFlow.value =
                mediaStatisticsParametersSupplier?.let { currentMediaItem?.let(it::invoke) }
        playbackId = newPlaybackId()
        playbackTimeCounter.resetTime()
        isFirstPlayAfterStart = true
        playbackScope.coroutineContext.cancelChildren()
        mediaStatisticsParamsFlow.value?.let { collectAndSendViewEvent(it) }
    }

    /**
     * The flag is read and cleared in one step, and any earlier loop is cancelled first, so only
     * one heartbeat loop runs per resume.
     */
    override fun onResume() {
        super.onResume()
        playbackState = PlaybackState.PLAYING
        val isFirstPlayAfterStart = this.isFirstPlayAfterStart.also { this.isFirstPlayAfterStart = false }
        periodicHeartbeatJob?.cancel()
        periodicHeartbeatJob = startPeriodicHeartbeat(isFirstPlayAfterStart)
    }

    /**
     * The one-off heartbeat reports the time played since the last heartbeat with state PAUSED.
     */
    override fun onPause() {
        super.onPause()
        playbackState = PlaybackState.PAUSED
        periodicHeartbeatJob?.cancel()
        periodicHeartbeatJob = null
        maybeSendSingleHeartbeat()
        super.onPause()
    }

    override fun onSeek(fromMs: Long, toMs: Long) {
        super.onSeek(fromMs, toMs)
        maybeSendSingleHeartbeat()
    }

    /**
     * Cancelling first stops the loop before the final heartbeat is launched, so the FINISHED
     * heartbeat is the last one queued in playbackScope.
     */
    override fun onPlaybackEnd() {
        super.onPlaybackEnd()
        playbackState = PlaybackState.FINISHED
        playbackScope.coroutineContext.cancelChildren()
        maybeSendSingleHeartbeat()
    }

    override fun onPlaybackError(throwable: Throwable) {
        super.onPlaybackError(throwable)
        playbackScope.coroutineContext.cancelChildren()
    }

    /**
     * Play time counts only while content is actually playing; sendHeartbeat drains it.
     */
    override fun onIsPlayingContentChanged(isPlayingContent: Boolean) {
        playbackTimeCounter.isStarted = isPlayingContent
    }

    override fun onDetachPlayer() {
        super.onDetachPlayer()
        playbackScope.coroutineContext.cancelChildren()
        playerScope.coroutineContext.cancelChildren()
    }

    /**
     * Remembered only until the matching onMediaItemTransition consumes it.
     */
    override fun onPlayNextItemRequested(mediaItem: MediaItem) {
        nextMediaItem = mediaItem
    }

    override fun onPlayPauseClick() {
        sendEvent(EventType.PLAY_PAUSE)
    }

    override fun onWatchMoreClick() {
        sendEvent(EventType.BUTTON_WATCH_MORE)
    }

    override fun onWatchSimilarClick() {
        sendEvent(EventType.SHOW_SIMILAR)
    }

    override fun onReturnToLiveClick() {
        sendEvent(EventType.BUTTON_RETURN_IN_LIVE)
    }

    override fun onCameraSelectorButtonClick() {
        sendEvent(EventType.BUTTON_MULTICAM)
    }

    override fun onCameraSelected(cameraTitle: String) {
        sendEvent(EventType.SELECT_CAM, cameraTitle)
    }

    override fun onAudioTrackSelectorButtonClick() {
        sendEvent(EventType.BUTTON_AUDIOTRACKS)
    }

    override fun onAudioTrackSelected(trackTitle: String) {
        sendEvent(EventType.SELECT_AUDIOTRACK, trackTitle)
    }

    override fun onGameStatisticsButtonClick() {
        sendEvent(EventType.BUTTON_STATS)
    }

    /**
     * The three tab callbacks share one event type and differ only in the name sent with it.
     */
    override fun onGameStatisticsTabSelected() {
        sendEvent(EventType.SELECT_STATS, "stats")
    }

    override fun onGameEventsTabSelected() {
        sendEvent(EventType.SELECT_STATS, "events")
    }

    override fun onGamePlayersTabSelected() {
        sendEvent(EventType.SELECT_STATS, "players")
    }

    override fun onVideoQualityButtonClick() {
        sendEvent(EventType.BUTTON_QUALITY)
    }

    override fun onVideoTrackSelected(trackTitle: String) {
        sendEvent(EventType.SELECT_QUALITY, trackTitle)
    }

    override fun onSpeedSelected(speedName: String) {
        sendEvent(EventType.SELECT_SPEED, speedName)
    }

    override fun onMomentClick() {
        sendEvent(EventType.SELECT_HIGHTLIGHT)
    }

    override fun onShowAllSimilarContentRequest(contentType: ContentType) {
        sendEvent(EventType.BUTTON_SIMILAR, contentType.typeName())
    }

    override fun onSimilarContentItemClick() {
        sendEvent(EventType.SELECT_EVENT_SIMILAR)
    }

    override fun onShowAllAdditionalContentRequest(contentType: ContentType) {
        sendEvent(EventType.BUTTON_MORE, contentType.typeName())
    }

    override fun onAdditionalContentItemClick() {
        sendEvent(EventType.SELECT_EVENT_MORE)
    }

    override fun onEndScreenWatchMore() {
        sendEvent(EventType.BUTTON_ENDSCREEN_WATCH_MORE)
    }

    override fun onEndScreenPlayNext() {
        sendEvent(EventType.ENDSCREEN_PLAY)
    }

    override fun onSubscriptionPromoSubscriptionButtonClick() {
        sendEvent(EventType.BUTTON_NOSUB_SUBSCRIPTION)
    }

    override fun onSubscriptionPromotionContinueWatchingButtonClick() {
        sendEvent(EventType.BUTTON_NOSUB_CANCEL)
    }

    /**
     * Gives the lowercase name sent with the BUTTON_SIMILAR and BUTTON_MORE events.
     */
    private fun ContentType.typeName(): String =
        when(this) {
            ContentType.VIDEO -> "video"
            ContentType.BROADCAST -> "broadcast"
            ContentType.CHANNEL -> "channel"
        }

    /**
     * transformLatest restarts the send whenever the configuration changes, so a config set during
     * a slow send cancels that send and retries with the new config. A null config just waits.
     */
    private fun collectAndSendViewEvent(mediaStatisticsParameters: MediaStatisticsParameters) {
        // collect and send view event as soon as the configuration is available
        // cancel collection on playback start/stop
        configurationFlow
                .transformLatest { config ->
                    if (config != null) {
                        // TimeoutCancellationException is a subclass of CancellationException, so
                        // it must be caught first to be swallowed rather than rethrown.
                        try {
                            sendViewEvent(config, mediaStatisticsParameters)
                        } catch (e: TimeoutCancellationException) {
                            // timeouts are ignored
                        } catch (e: CancellationException) {
                            // cancellation is propagated
                            throw e
                        } catch (e: Throwable) {
                            // other errors are ignored
                        }
                    }
                    // The emitted Unit carries no data; launchIn only needs the flow to be
                    // collected.
                    emit(Unit)
                }
                .launchIn(playbackScope)
    }

    private suspend fun sendViewEvent(config: MatchTvStatisticConfiguration, mediaStatisticsParameters: MediaStatisticsParameters) {
        // The exhaustive when yields the id only for WebcasterId content ids.
        val webcasterId = when (val contentId = mediaStatisticsParameters.contentMediaId) {
            is WebcasterId ->  contentId.id
        }
        // The server table comes from matching the media URI. A non-matching or missing URI
        // throws, and the caller's catch-all drops the view event.
        val webcasterMatchResult = currentMediaItem?.uri?.let(webcasterUrlHelper::matchEntire)
        val server = webcasterMatchResult?.table
                ?: throw UnsupportedOperationException("MatchTVStatisticsCollector not supported non webcaster media url")

        // The timestamp is the injected clock formatted as "yyyy-MM-dd'T'HH:mm:ssZ". Autostart,
        // muted and ads flags are always false and the referer is always empty.
        statisticApiClient.sendViewEvent(
                viewUrl = config.viewUrl,
                userAgentId = config.userAgentId,
                playbackId = playbackId,
                webcasterId = webcasterId,
                mediaStateCode = mediaStatisticsParameters.mediaStateCode,
                url = currentPlayingUri?.toString() ?: "",
                referer = "",
                userId = config.userId,
                userPassportId = config.userPassportId,
                userLocalTime = timeMs().let(timeFormatter::format),
                playerVersion = playerName,
                softwareVersion = softwareVersion,
                playbackIsLive = isContentDynamic,
                playbackIsChained = isChained,
                playbackIsAutostart = false,
                playbackIsMuted = false,
                playbackBitrateKbps = bitrateKbps(),
                hasAdsMonetisation = false,
                webcasterTable = server
        )
    }

    /**
     * The returned Job is the flow collection in playbackScope, so cancelling either the job or
     * the scope's children stops the loop.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun startPeriodicHeartbeat(delayFirstHeartbeat: Boolean): Job {
        // Local to each call, so the initial delay happens at most once per job. Later config or
        // parameter changes restart the loop without that delay.
        var heartbeatWasDelayed = false

        // Both sources are StateFlows, so combine emits at once and again on every change to
        // either, and transformLatest cancels the running loop each time.
        return combine(configurationFlow, mediaStatisticsParamsFlow, ::Data)
                .transformLatest { data ->
                    if (data.config == null || data.mediaStatisticsParameters == null) return@transformLatest
                    if (delayFirstHeartbeat && !heartbeatWasDelayed) {
                        // the first heartbeat is delayed by one interval only once per job
                        heartbeatWasDelayed = true
                        // Skips the first heartbeat interval after a playback start, leaving it to
                        // the view event.
                        delay(HEARTBEAT_INTERVAL_MS)
                    }
                    var lastHeartbeatMs: Long
                    // The loop normally ends only through cancellation, which also interrupts
                    // delay.
                    while (coroutineContext.isActive) {
                        lastHeartbeatMs = SystemClock.elapsedRealtime()
                        try {
                            sendHeartbeat(data.config)
                        } catch (e: TimeoutCancellationException) {
                            // timeouts are ignored
                        } catch (e: CancellationException) {
                            // cancellation is propagated
                            throw e
                        } catch (e: Throwable) {
                            // other errors are ignored
                        }
                        // Subtracts the send time to keep a 30 s cadence. A send taking 4000 ms
                        // gives a 26000 ms delay; a send over 30 s gives a non-positive delay,
                        // which returns at once.
                        delay(HEARTBEAT_INTERVAL_MS - (SystemClock.elapsedRealtime() - lastHeartbeatMs))
                    }
                    emit(Unit)
                }
                .launchIn(playbackScope)
    }

    /**
     * Captures the configuration at call time. It sends nothing without both configuration and
     * parameters.
     */
    private fun maybeSendSingleHeartbeat() {
        val config = configuration
        if (config != null && mediaStatisticsParamsFlow.value != null) {
            playbackScope.launch {
                try {
                   sendHeartbeat(config)
                } catch (e: TimeoutCancellationException) {
                    // timeouts are ignored
                } catch (e: CancellationException) {
                    // cancellation is propagated
                    throw e
                } catch (e: Throwable) {
                    // other errors are ignored
                }
            }
        }
    }

    /**
     * Sends nothing before the first resume sets playbackState. The play-time counter is read and
     * reset together, so each heartbeat reports only the seconds played since the previous one.
     */
    private suspend fun sendHeartbeat(configuration: MatchTvStatisticConfiguration) {
        val state = playbackState ?: return
        val timeDiffMs = playbackTimeCounter.time.also { playbackTimeCounter.resetTime() }
        statisticApiClient.sendHeartbeat(
                heartbeatUrl = configuration.heartbeatUrl,
                userAgentId = configuration.userAgentId,
                playbackId = playbackId,
                positionS = toSecondsWithRounding(currentPositionMs),
                playbackState = state,
                playbackBitrateKbps = bitrateKbps(),
                playbackSeconds = toSecondsWithRounding(timeDiffMs)
        )
    }

    /**
     * The configuration is read inside the coroutine, so a missing configuration silently drops
     * the event. The current playbackId is also attached.
     */
    private fun sendEvent(eventType: EventType, name: String? = null) {
        playerScope.launch {
            try {
                val config = configuration ?: return@launch
                statisticApiClient.sendEvent(config.eventUrl, config.userAgentId, playbackId, eventType, name)
            } catch (e: TimeoutCancellationException) {
                // timeouts are ignored
            } catch (e: CancellationException) {
                // cancellation is propagated
                throw e
            } catch (e: Throwable) {
                // other errors are ignored
            }
        }
    }

    /**
     * Divides by 1000 for values of at least 1, so 2_500_000 becomes 2500; smaller values and null
     * pass through unchanged.
     */
    private fun bitrateKbps() = currentBitrate?.let { if (it >= 1) it / 1000 else it }

    private fun newPlaybackId() = Random.nextLong(MAX_PLAYBACK_ID)

    /**
     * Adds 500 ms before truncating, so the value is rounded to the nearest second: 1499 ms gives
     * 1, and 1500 ms gives 2.
     */
    private fun toSecondsWithRounding(durationMs: Long) = TimeUnit.MILLISECONDS.toSeconds(durationMs + 500)

    /**
     * Pairs the two combined flow values so the heartbeat loop can null-check both at once.
     */
    private data class Data(val config: MatchTvStatisticConfiguration?, val mediaStatisticsParameters: MediaStatisticsParameters?)

}
