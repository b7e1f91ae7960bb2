/*
 * Sends the viewing position to a Webcaster statistics endpoint once a minute while a URI matching
 * the Webcaster URL pattern is playing. The start, end, error and detach callbacks cancel every
 * job in one main-thread scope. Start then parses the URI into URL parts and launches the sending
 * flow only if parsing succeeds. That flow combines seek events, the configuration and the URL
 * parts. Each new combination restarts a loop that sends the position and then waits. A null
 * configuration or null URL parts pause sending until both are set.
 */
package ru.vellanix.playersdk.atv.statistics.webcaster

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

import ru.vellanix.playersdk.atv.statistics.BaseStatisticsCollector
import ru.vellanix.playersdk.atv.statistics.HttpRequestHelper
import ru.vellanix.playersdk.atv.utils.WebcasterUrlHelper
import ru.vellanix.playersdk.atv.utils.WebcasterUrlParts

class WebcasterStatisticsCollector : BaseStatisticsCollector(
    name = "WebcasterStats",
) {

    /**
     * Prints at most seven fractional digits and drops trailing zeros. US symbols force a dot as
     * the decimal separator on any device locale.
     */
    private val positionFormatter = DecimalFormat(
        /* pattern = */ "#.#######",
        /* symbols = */ DecimalFormatSymbols(Locale.US),
    )

    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private val webcasterUrlHelper = WebcasterUrlHelper()
    private val statisticApiClient = WebcasterStatisticApiClient(HttpRequestHelper())

    private val configurationFlow = MutableStateFlow<WebcasterStatisticConfiguration?>(null)
    private val webcasterUrlPartsFlow = MutableStateFlow<WebcasterUrlParts?>(null)
    /**
     * It has no replay or buffer, so an emit with no active collector is dropped.
     */
    private val seekSignal = MutableSharedFlow<Unit>()
    /**
     * The flow is cold, so each launchIn starts a fresh collection of the same pipeline.
     */
    private val collectAndSend: Flow<Unit> = collectAndSend()

    var configuration: WebcasterStatisticConfiguration?
        get() = configurationFlow.value
        set(value) {
            configurationFlow.value = value
        }

    override fun onPlaybackStart() {
        super.onPlaybackStart()
        // Cancels the previous loop first so two loops never report in parallel for different
        // streams.
        scope.coroutineContext.cancelChildren()
        val webcasterUrlParts = currentPlayingUri?.toString()?.let { webcasterUrlHelper.matchEntire(it) }
        webcasterUrlPartsFlow.value = webcasterUrlParts
        if (webcasterUrlParts != null) {
            collectAndSend.launchIn(scope)
        }
    }

    override fun onSeek(fromMs: Long, toMs: Long) {
        super.onSeek(fromMs, toMs)
        // Each seek restarts the loop through transformLatest. This sends the new position at once
        // and resets the one-minute timer.
        scope.launch { seekSignal.emit(Unit) }
    }

    override fun onPlaybackEnd() {
        super.onPlaybackEnd()
        scope.coroutineContext.cancelChildren()
    }

    override fun onPlaybackError(throwable: Throwable) {
        super.onPlaybackError(throwable)
        scope.coroutineContext.cancelChildren()
    }

    override fun onDetachPlayer() {
        super.onDetachPlayer()
        scope.coroutineContext.cancelChildren()
    }

    private fun collectAndSend(): Flow<Unit> {
        // combine waits until every source has emitted. onStart lets the first report go out
        // without waiting for a seek.
        return combine(
            seekSignal.onStart { emit(Unit) },
            configurationFlow,
            webcasterUrlPartsFlow,
        ) { _, configuration, urlParts ->
            Data(
                config = configuration,
                urlParts = urlParts,
            )
        }.transformLatest { (configuration, urlParts) ->
            if (configuration == null || urlParts == null) return@transformLatest
            while (true) {
                if (!currentCoroutineContext().isActive) {
                    emit(Unit)
                    break
                }
                send(
                    configuration = configuration,
                    urlParts = urlParts,
                    positionMs = currentPositionMs,
                )
                // delay is cancellable, so a restart from transformLatest or a scope cancel stops
                // the loop here.
                delay(SEND_INTERVAL_MS)
            }
        }
    }

    /**
     * Network and other failures are swallowed, so one failed report never ends the loop. The next
     * attempt comes after the usual interval.
     */
    private suspend fun send(configuration: WebcasterStatisticConfiguration, urlParts: WebcasterUrlParts, positionMs: Long) {
        try {
            statisticApiClient.sendWebcasterStatistics(
                url = configuration.url,
                provider = PROVIDER,
                uid = configuration.uid,
                socialId = configuration.userId,
                appId = configuration.appId,
                minutes = formatPosition(positionMs),
                ticket = urlParts.ticket,
                exp = urlParts.exp,
                sign = urlParts.sign,
                outerId = urlParts.eventId,
            )
        } catch (throwable: TimeoutCancellationException) {
            // Do nothing. Let's wait till the next time.
        } catch (throwable: CancellationException) {
            // TimeoutCancellationException extends CancellationException and is caught above. Only
            // other cancellations reach here, and rethrowing them lets the loop stop.
            throw throwable
        } catch (throwable: Throwable) {
            // Do nothing. Let's wait till the next time.
        }
    }

    /**
     * Negative positions become 0. For example, 90_000 ms gives "1.5" and 100_000 ms gives
     * "1.6666667".
     */
    private fun formatPosition(positionMs: Long): String = positionFormatter.format(max(0L, positionMs) / MS_IN_MINUTE)

    /**
     * Fields stay nullable so combine can pass unset values. The transform skips sending when
     * either field is null.
     */
    private data class Data(val config: WebcasterStatisticConfiguration?, val urlParts: WebcasterUrlParts?)

    private companion object {
        private const val PROVIDER = "pass_media"
        private const val SEND_INTERVAL_MS = 60_000L
        private const val MS_IN_MINUTE = 60_000.0
    }
}
