/*
 * Sends playback heartbeats for a player session, driven by the lifecycle callbacks of the base
 * collector. onPrepare asks the provider for parameters built from the current state. onStart then
 * begins a loop that sends one heartbeat at once and then one every 30 seconds, while progress,
 * pause and stop each send one extra heartbeat. All sends run on a main-thread scope and use an
 * advertising identifier that is fetched off the main thread and cached. Every send swallows its
 * errors, except cancellations that are not timeouts.
 */
package ru.vellanix.playersdk.statistics.dorrara

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nskobfuscated.statistics.BaseStatisticsCollector
import nskobfuscated.heartbeat.HeartbeatParameters
import nskobfuscated.heartbeat.StatisticsSender
import nskobfuscated.playback.PlaybackState
import ru.vellanix.playersdk.statistics.HttpRequestHelper

/**
 * Реализация сбора статистики в Dorrara (HTB)
 */
class DorraraStatisticsCollector (
    context: Context,
    private val timeMs: () -> Long,
) : BaseStatisticsCollector("DorraraStats") {

    private val appContext: Context = context.applicationContext

    /**
     * Main.immediate runs launched coroutines at once when already on the main thread.
     * cancelChildren stops the loop and any pending single sends, but leaves the scope usable for
     * later launches.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    private val statisticsSender = StatisticsSender(HttpRequestHelper())

    /**
     * Null provider or null result leaves heartbeats off until the next onPrepare.
     */
    private var parametersProvider: ((PlaybackState) -> HeartbeatParameters?)? = null

    /**
     * Once set, later sends skip the lookup.
     */
    private var adId: String? = null

    /**
     * Set only in onPrepare; while it is null, no send of any kind starts.
     */
    private var heartbeatParameters: HeartbeatParameters? = null

    private var heartbeatJob: Job? = null

    /**
     * The lookup blocks, so it runs on IO; its result, fallback included, is cached.
     */
    private suspend fun getAdId(): String {
        if (adId != null) {
            return adId!!
        }
        return withContext(Dispatchers.IO) {
            val identifier = loadAdvertisingId()
            adId = identifier
            identifier
        }
    }

    private fun loadAdvertisingId(): String {
        try {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
            // The real identifier is used only when ad tracking is not limited; a limit, a null id
            // or any thrown error all fall through to the fixed fallback string.
            if (!advertisingIdInfo.isLimitAdTrackingEnabled) {
                advertisingIdInfo.id?.let { return it }
            }
        } catch (_: Throwable) {
        }
        return "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Get the current time in the media (in seconds) — position in the media, or
     * the time elapsed since playback started.
     */
    private fun getCurrentTimeSeconds() : Long =
        TimeUnit.MILLISECONDS.toSeconds(
            playbackPositionMs() ?: elapsedMs()
        )

    private fun maybeSendSingleHeartbeat() {
        val heartbeatParameters = heartbeatParameters ?: return
        // The job is not kept, so only the scope's cancelChildren can stop it.
        // TimeoutCancellationException is caught before CancellationException, so timeouts are
        // ignored while other cancellations still end the coroutine.
        scope.launch {
            try {
                sendStatistics(getAdId(), heartbeatParameters)
            } catch (_: TimeoutCancellationException) {
                // Ignore timeout
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Throwable) {
                // Ignore other errors
            }
        }
    }

    private suspend fun sendStatistics(advertisingId: String, heartbeatParameters: HeartbeatParameters) {
        // Position falls back to elapsed time, and both times are truncated to whole seconds:
        // 95,400 ms gives 95, and 1,700,000,123,456 ms gives 1,700,000,123.
        statisticsSender.send(
            session = heartbeatParameters.sessionId,
            pos = heartbeatParameters.eventPosition,
            eventLength = heartbeatParameters.eventDuration,
            playbackCurrentTime = getCurrentTimeSeconds(),
            timestamp = TimeUnit.MILLISECONDS.toSeconds(timeMs()),
            eventType = heartbeatParameters.type,
            consumptionType = 3,
            ifa = advertisingId,
            clientName = appContext.packageName,
            channel = heartbeatParameters.channelId,
            programId = heartbeatParameters.programId
        )
    }

    private fun startPeriodicHeartbeat(heartbeatParameters: HeartbeatParameters): Job {
        return scope.launch {
            val advertisingId = getAdId()
            // If cancelled while the identifier was loading, nothing is sent.
            if (!isActive) return@launch
            try {
                sendStatistics(advertisingId, heartbeatParameters)
            } catch (_: TimeoutCancellationException) {
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Throwable) {
            }
            while (true) {
                // The delay starts only after the previous send finished, so each period stretches
                // by that send's duration.
                delay(30000L)
                if (!isActive) break
                try {
                    sendStatistics(advertisingId, heartbeatParameters)
                } catch (_: TimeoutCancellationException) {
                } catch (ce: CancellationException) {
                    throw ce
                } catch (_: Throwable) {
                }
            }
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        // Stops any loop or pending sends from the previous session before the parameters are
        // replaced.
        scope.coroutineContext.cancelChildren()
        heartbeatParameters = parametersProvider?.let { provider -> currentState()?.let { provider(it) } }
    }

    override fun onStart() {
        super.onStart()
        // Cancels a prior loop so repeated starts never leave two loops running.
        heartbeatJob?.cancel()
        heartbeatParameters?.let { heartbeatJob = startPeriodicHeartbeat(it) }
    }

    override fun onProgress(fromMs: Long, toMs: Long) {
        super.onProgress(fromMs, toMs)
        maybeSendSingleHeartbeat()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling first keeps the pause heartbeat launched next from being cancelled too.
        scope.coroutineContext.cancelChildren()
        maybeSendSingleHeartbeat()
    }

    override fun onStop() {
        super.onStop()
        // Unlike pause, only the loop is cancelled, so single sends still in flight keep running.
        heartbeatJob?.cancel()
        heartbeatJob = null
        maybeSendSingleHeartbeat()
        super.onStop()
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        // Stops all running sends, and no final heartbeat is sent.
        scope.coroutineContext.cancelChildren()
    }

    override fun onRelease() {
        super.onRelease()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Takes effect at the next onPrepare; null disables it.
     */
    fun setParametersProvider(provider: ((PlaybackState) -> HeartbeatParameters?)?) {
        parametersProvider = provider
    }
}
