/*
 * Reports player activity to statistics endpoints through three kinds of request: a view event per
 * started media item, periodic and one-off heartbeats, and click events for user controls.
 * Callbacks from the base collector update the playback state and trigger sends. A configuration
 * flow and a media-parameters flow drive coroutines on the main dispatcher. Heartbeat loops wait
 * until a view event has been sent for the current configuration, which is signalled through a
 * shared boolean flow. Failed sends are dropped, and click events run in their own scope, so
 * cancelling view and heartbeat work on start, finish or error leaves pending clicks alone.
 */
package ru.vellanix.playersdk.statistics.matchtv

import android.os.Build
import java.text.SimpleDateFormat
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import nskobfuscated.statistics.BaseStatisticsCollector
import nskobfuscated.matchtv.MatchTvStatisticConfiguration
import nskobfuscated.matchtv.MediaStatisticsParameters
import nskobfuscated.matchtv.MediaTimeSourceMs
import nskobfuscated.matchtv.MediaTimeSourceSeconds
import nskobfuscated.matchtv.MediaTimeSourceText
import nskobfuscated.matchtv.PlaybackTimer
import nskobfuscated.matchtv.StatisticsClient
import nskobfuscated.player.MediaInfo
import ru.vellanix.playersdk.statistics.HttpRequestHelper

/**
 * timeMs supplies the wall-clock milliseconds that are formatted into the view event's event time.
 */
internal class MatchTvStatisticsCollector(
    private val timeMs: () -> Long
) : BaseStatisticsCollector("MatchTvStats") {
    /**
     * Holds view-event and heartbeat coroutines, including the periodic heartbeat job, so
     * cancelling its children stops all of them at once.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Only release cancels this scope, so pending clicks survive the cancellations done on start,
     * finish and error.
     */
    private val clickScope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Formats the event time with a numeric zone offset, using the device's default locale and
     * time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

    private val statisticsClient = StatisticsClient(HttpRequestHelper())

    /**
     * While this is null, heartbeats and view events are skipped or wait, and clicks are dropped.
     */
    private val configFlow = MutableStateFlow<MatchTvStatisticConfiguration?>(null)

    private val mediaParameters = MutableStateFlow<MediaStatisticsParameters?>(null)

    /**
     * Becomes true only after a view event succeeds for the current configuration, and is reset on
     * start and on every configuration change.
     */
    private val viewEventSending = MutableStateFlow(false)

    private val playbackTimer = PlaybackTimer()

    /**
     * Set on each start and cleared by the first play, so only that play delays its first periodic
     * heartbeat.
     */
    private var firstHeartbeat = true

    private val sdkVersion = "PlayerSDK Android 2.10.1"
    private val osVersion = "Android ${Build.VERSION.RELEASE}"

    private var heartbeatJob: Job? = null
    /**
     * Stays null until the first play, pause or finish; postHeartbeat sends nothing while it is
     * null.
     */
    private var playbackState: PlaybackState? = null
    private var mediaInfoProvider: ((MediaInfo) -> MediaStatisticsParameters?)? = null

    // Regenerated on every start
    private var randomId: Long = newRandomId()

    /**
     * The setter clears the sent flag before publishing, so heartbeat collectors restarted by the
     * new value wait for a fresh view event instead of seeing the old true.
     */
    var currentConfig: MatchTvStatisticConfiguration?
        get() = configFlow.value
        set(value) {
            viewEventSending.value = false
            configFlow.value = value
        }

    fun setMediaInfoProvider(provider: (MediaInfo) -> MediaStatisticsParameters?) {
        mediaInfoProvider = provider
    }

    override fun onStart() {
        super.onStart()

        // If there is no media info or no provider, the parameters stay null and neither a view
        // event nor heartbeats are sent for this session.
        val mediaStatisticsParameters = mediaInfo()?.let { mediaInfo ->
            mediaInfoProvider?.invoke(mediaInfo)
        }
        mediaParameters.value = mediaStatisticsParameters
        randomId = newRandomId()
        playbackTimer.reset()
        firstHeartbeat = true
        // Cancels the previous session's view-event and heartbeat coroutines, including a running
        // heartbeat job, before the new view event is launched.
        scope.coroutineContext.cancelChildren()
        viewEventSending.value = false
        if (mediaStatisticsParameters != null) {
            collectAndSendViewEvent(mediaStatisticsParameters)
        }
    }

    override fun onPlay() {
        super.onPlay()
        playbackState = PlaybackState.PLAYING

        // The initial delay should be only in the first heartbeat period,
        // in the subsequent periods the delay is not needed
        val initialDelay = firstHeartbeat
        firstHeartbeat = false

        // Cancelling first means a repeated play does not leave the old loop sending alongside the
        // new one.
        heartbeatJob?.cancel()
        heartbeatJob = startPeriodicHeartbeat(initialDelay = initialDelay)
    }

    override fun onSeek(fromMs: Long, toMs: Long) {
        super.onSeek(fromMs, toMs)
        // A seek reports the new position at once with a single heartbeat, outside the periodic
        // schedule.
        maybeSendSingleHeartbeat()
    }

    override fun onSkip(timeMs: Long) {
        // Example: skipping 25 s ahead gives deltaSeconds 25, ceil(2.5) = 3 TEN_SECONDS_MORE
        // clicks, while -7 s gives one TEN_SECONDS_LESS click and 0 s gives none.
        val deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(timeMs - currentPositionMs())
        val clicksCount = ceil(abs(deltaSeconds) / 10f).toInt()
        val clickType = if (deltaSeconds < 0) ClickEventType.TEN_SECONDS_LESS else ClickEventType.TEN_SECONDS_MORE
        for (i in 0 until clicksCount) {
            sendClickEvent(clickType)
        }
    }

    override fun onReturnToLive() {
        sendClickEvent(ClickEventType.BUTTON_RETURN_IN_LIVE)
    }

    override fun onAudioTrackSelect() {
        sendClickEvent(ClickEventType.SELECT_AUDIOTRACK)
    }

    override fun onAudioTracksOpen() {
        sendClickEvent(ClickEventType.BUTTON_AUDIOTRACKS)
    }

    override fun onCameraSelect(cameraTitle: String) {
        sendClickEvent(ClickEventType.SELECT_CAMERA, cameraTitle)
    }

    override fun onMultiCamOpen() {
        sendClickEvent(ClickEventType.BUTTON_MULTICAM)
    }

    override fun onRelease() {
        super.onRelease()
        scope.coroutineContext.cancelChildren()
        clickScope.coroutineContext.cancelChildren()
    }

    override fun onPlayingContentChange(isPlayingContent: Boolean) {
        // The timer is driven only by this flag, so the elapsed value in heartbeats counts content
        // playback alone.
        playbackTimer.setPlaying(isPlayingContent)
    }

    override fun onPause() {
        super.onPause()
        playbackState = PlaybackState.PAUSED
        // Stopping the loop ends periodic sends while paused, and the single heartbeat that
        // follows reports the paused state.
        heartbeatJob?.cancel()
        heartbeatJob = null
        maybeSendSingleHeartbeat()
        super.onPause()
    }

    override fun onFinish() {
        super.onFinish()
        playbackState = PlaybackState.FINISHED
        // Cancelling before the final heartbeat is launched keeps that last send from being
        // cancelled along with the rest.
        scope.coroutineContext.cancelChildren()
        maybeSendSingleHeartbeat()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        scope.coroutineContext.cancelChildren()
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun collectAndSendViewEvent(statisticsParameters: MediaStatisticsParameters) {
        // Each new configuration cancels an unfinished send for the previous one and posts again;
        // a null configuration sends nothing.
        configFlow
            .transformLatest { configuration ->
                if (configuration != null) {
                    try {
                        postMediaEvent(
                            configuration = configuration,
                            mediaStatisticsParameters = statisticsParameters
                        )
                        // The flag is set only after the post returns, so a failed send keeps
                        // heartbeats blocked until the next configuration or start.
                        viewEventSending.value = true
                    } catch (e: TimeoutCancellationException) {
                        // Failed sends are skipped
                    } catch (e: CancellationException) {
                        // TimeoutCancellationException is a subclass, caught above and dropped;
                        // other cancellations are rethrown so coroutine cancellation still works.
                        throw e
                    } catch (t: Throwable) {
                        // Failed sends are skipped
                    }
                }

                emit(Unit)
            }.launchIn(scope)
    }

    private fun maybeSendSingleHeartbeat() {
        // Values are read when called, and nothing is launched unless both the configuration and
        // the media parameters are present.
        val configuration = currentConfig
        val mediaStatisticsParameters = mediaParameters.value
        if (configuration != null && mediaStatisticsParameters != null) {
            scope.launch {
                try {
                    postHeartbeat(configuration)
                } catch (e: TimeoutCancellationException) {
                    // Failed sends are skipped
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    // Failed sends are skipped
                }
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun startPeriodicHeartbeat(initialDelay: Boolean): Job {
        // Combining the two state flows emits their current pair at once and again on every
        // change, and transformLatest restarts the loop each time.
        val dataFlow = combine(
            configFlow,
            mediaParameters,
            ::Data
        )
        // Shared across all emissions, so the initial delay is applied only once
        var initialDelayApplied = false
        return dataFlow.transformLatest { data ->
            val configuration = data.config
            val mediaStatisticsParameters = data.mediaStatisticsParameters
            // Nothing is sent until a later emission supplies both values.
            if (configuration == null || mediaStatisticsParameters == null) {
                return@transformLatest
            }

            waitViewEventSending()

            // Example: the first play after start waits 30 s before its first heartbeat, while a
            // play after a pause sends one immediately.
            if (initialDelay && !initialDelayApplied) {
                initialDelayApplied = true
                delay(HEARTBEAT_INTERVAL_MS)
            }
            // Runs until a new emission, a pause or a scope cancellation stops it; the 30 s wait
            // follows each attempt, so the spacing is send time plus 30 s.
            while (currentCoroutineContext().isActive) {
                try {
                    postHeartbeat(configuration)
                } catch (e: TimeoutCancellationException) {
                    // Failed sends are skipped
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    // Failed sends are skipped
                }

                delay(HEARTBEAT_INTERVAL_MS)
            }

            emit(Unit)
        }.launchIn(scope)
    }

    private fun sendClickEvent(type: ClickEventType, value: String? = null) {
        clickScope.launch {
            try {
                // The configuration is read when the coroutine runs, and a click made before one
                // is set is dropped.
                val configuration = currentConfig ?: return@launch
                statisticsClient.sendClick(
                    url = configuration.eventUrl(),
                    broadcastId = configuration.broadcastId(),
                    type = type,
                    value = value,
                    userId = configuration.deviceId(),
                    randomid = randomId,
                )
            } catch (e: TimeoutCancellationException) {
                // Failed sends are skipped
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                // Failed sends are skipped
            }
        }
    }

    private suspend fun postHeartbeat(
        configuration: MatchTvStatisticConfiguration
    ) {
        // Returning here also skips the timer reset below, so the elapsed time keeps growing.
        val playbackState = playbackState ?: return
        val elapsedMs = playbackTimer.elapsedMs()
        // Reset straight after reading, so the next heartbeat's elapsed value is measured from
        // this one.
        playbackTimer.reset()

        val duration = run {
            val seconds = durationMs()
            // Values of 1 ms or more become whole seconds by integer division (95_400 gives 95,
            // 500 gives 0); null, zero and negative values pass unchanged.
            if (seconds != null && seconds >= 1) {
                seconds / 1000
            } else {
                seconds
            }
        }
        statisticsClient.sendHeartbeat(
            url = configuration.heartbeatUrl(),
            broadcastId = configuration.broadcastId(),
            userId = configuration.deviceId(),
            randomId = randomId,
            elapsedSeconds = currentPositionMs().toSeconds(),
            playbackState = playbackState,
            durationSeconds = duration,
            elapsed = elapsedMs.toSeconds()
        )
    }

    private suspend fun postMediaEvent(
        configuration: MatchTvStatisticConfiguration,
        mediaStatisticsParameters: MediaStatisticsParameters
    ) {
        var elapsedMs: Long? = null
        var elapsedSeconds: Long? = null
        var elapsedText: String? = null
        // Only the field that matches the source's type is filled, and the other two are sent as
        // null.
        when (val mediaTimeSource = mediaStatisticsParameters.mediaTimeSource()) {
            is MediaTimeSourceMs -> {
                elapsedMs = mediaTimeSource.value()
            }
            is MediaTimeSourceSeconds -> {
                elapsedSeconds = mediaTimeSource.value()
            }
            is MediaTimeSourceText -> {
                elapsedText = mediaTimeSource.value()
            }
        }

        val avcCode = mediaStatisticsParameters.mediaStateCode()
        // The source code, track id, buffering and time-shift fields always carry these fixed
        // values.
        val srcCode = ""
        val trackId = ""
        val compTime = dateFormat.format(timeMs())
        val duration = run {
            val seconds = durationMs()
            if (seconds != null && seconds >= 1) {
                seconds / 1000
            } else {
                seconds
            }
        }
        val isTimeShift = false

        statisticsClient.sendMediaEvent(
            url = configuration.viewUrl(),
            userId = configuration.userId(),
            deviceId = configuration.deviceId(),
            randomId = randomId,
            elapsedMs = elapsedMs,
            elapsedSeconds = elapsedSeconds,
            elapsedText = elapsedText,
            avcCode = avcCode,
            srcCode = srcCode,
            trackId = trackId,
            productId = configuration.productId(),
            appId = configuration.appId(),
            eventTime = compTime,
            sdkVersion = sdkVersion,
            osVersion = osVersion,
            isStream = isPlaying(),
            isBuff = false,
            isView = true,
            isVszcl = false,
            duration = duration,
            isTimeShift = isTimeShift
        )
    }

    private fun Long.toSeconds(): Long {
        // Adding 500 rounds to the nearest second instead of truncating: 1_499 ms gives 1 and
        // 1_500 ms gives 2.
        return TimeUnit.MILLISECONDS.toSeconds(this + 500)
    }

    private suspend fun waitViewEventSending() {
        // Returns at once if the flag is already true, otherwise suspends until it becomes true.
        viewEventSending.filter { it }.first()
    }

    private fun newRandomId(): Long {
        // Random.nextLong(until) gives a value from 0 up to, but excluding, 0xFFFFFFFF.
        return Random.nextLong(0xFFFFFFFFL)
    }

    private companion object {
        /**
         * Used both as the gap between periodic heartbeats and as the initial delay.
         */
        private const val HEARTBEAT_INTERVAL_MS = 30_000L
    }

    /**
     * Carries the latest configuration and parameters as one value for combine.
     */
    private data class Data(
        val config: MatchTvStatisticConfiguration?,
        val mediaStatisticsParameters: MediaStatisticsParameters?
    )
}
