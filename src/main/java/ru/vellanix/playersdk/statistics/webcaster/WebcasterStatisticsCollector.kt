/*
 * Reports the playback position to a statistics endpoint about once a minute while media plays. A
 * seek, a new config or new URL parts each restart the send loop, because `transformLatest`
 * cancels the running loop and starts a new one that sends at once. Nothing is sent until both
 * config and URL parts are set. `onStart` parses the current URI and starts collection on a
 * main-thread scope, and every lifecycle hook cancels that scope's children.
 */
package ru.vellanix.playersdk.statistics.webcaster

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

import nskobfuscated.statistics.BaseStatisticsCollector
import nskobfuscated.url.UrlParts
import nskobfuscated.url.UrlPartsParser
import nskobfuscated.webcaster.WebcasterConfig
import nskobfuscated.webcaster.WebcasterStatisticsApi

import ru.vellanix.playersdk.statistics.HttpRequestHelper

class WebcasterStatisticsCollector internal constructor() :
    BaseStatisticsCollector("WebcasterStats", false) {

    /**
     * `Locale.US` fixes the decimal separator as a dot, and the mask keeps up to seven fractional
     * digits with trailing zeros dropped.
     */
    private val formatter = DecimalFormat(POSITION_MASK, DecimalFormatSymbols(Locale.US))

    private val scope    = CoroutineScope(Dispatchers.Main.immediate)
    private val urlParser = UrlPartsParser()
    private val requestHelper = WebcasterStatisticsApi(HttpRequestHelper())
    private val configFlow    = MutableStateFlow<WebcasterConfig?>(null)
    private val urlPartsFlow  = MutableStateFlow<UrlParts?>(null)

    /**
     * There is no replay, so seek signals emitted while nothing collects this flow are dropped.
     */
    private val seekSignals   = MutableSharedFlow<Unit>()

    /**
     * `onStart` seeds one value so that `combine` can emit before any seek happens.
     */
    private val sendJob: Flow<Unit> = combine(
        seekSignals.onStart { emit(Unit) },
        configFlow,
        urlPartsFlow
    ) { _, config, urlParts -> Data(config, urlParts) }
        .transformLatest { (config, urlParts) ->
            if (config == null || urlParts == null) return@transformLatest
            while (currentCoroutineContext().isActive) {
                send(config, urlParts, currentPositionMs())
                delay(TICK_INTERVAL_MS)
            }
            emit(Unit)
        }

    companion object {
        private const val TICK_INTERVAL_MS = 60 * 1000L
        private const val POSITION_MASK = "#.#######"
    }

    private data class Data(val config: WebcasterConfig?, val urlParts: UrlParts?)

    private fun formatMinutes(positionMs: Long): String {
        /**
         * Positions are converted to minutes, for example 90000 ms becomes 1.5, which formats as
         * "1.5". Negative positions clamp to 0.
         */
        val minutes = max(0.0, positionMs.toDouble() / 60000.0)
        return formatter.format(minutes)
    }

    private suspend fun send(
        config: WebcasterConfig,
        urlParts: UrlParts,
        positionMs: Long
    ) {
        // Failed statistics requests are ignored; only cancellation of the caller propagates.
        try {
            requestHelper.sendStatistics(
                config.baseUrl,
                "pass_media",
                config.streamName,
                config.eventId,
                config.pw,
                formatMinutes(positionMs),
                urlParts.query,
                urlParts.path,
                urlParts.host,
                urlParts.scheme
            )
        } catch (e: TimeoutCancellationException) {
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that `transformLatest` and the hooks can stop the loop.
            // `TimeoutCancellationException` is a subclass, but it is caught earlier and
            // swallowed, so the loop keeps running.
            throw e
        } catch (e: Throwable) {
        }
    }

    // ── Lifecycle hooks ──────────────────────────────────────────────────────

    override fun onStart() {
        super.onStart()

        // Cancels any earlier collection so that repeated starts never run two loops.
        scope.coroutineContext.cancelChildren()

        val urlParts = currentUri()?.let { urlParser.parse(it.toString()) }
        urlPartsFlow.value = urlParts

        // Without URL parts no collection starts, so a config set later sends nothing until the
        // next start.
        if (urlParts != null) {
            sendJob.launchIn(scope)
        }
    }

    override fun onSeek(fromMs: Long, toMs: Long) {
        super.onSeek(fromMs, toMs)
        // `emit` suspends, so it needs a coroutine on the scope.
        scope.launch {
            seekSignals.emit(Unit)
        }
    }

    fun setConfig(config: WebcasterConfig?) {
        configFlow.value = config
    }

    override fun onStop() {
        super.onStop()
        // Stops the loop, while the config and URL values stay in their flows.
        scope.coroutineContext.cancelChildren()
    }

    override fun onRelease() {
        super.onRelease()
        scope.coroutineContext.cancelChildren()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        scope.coroutineContext.cancelChildren()
    }
}
