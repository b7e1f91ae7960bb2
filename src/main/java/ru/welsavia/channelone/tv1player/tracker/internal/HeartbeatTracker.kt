/*
 * Runs two independent periodic loops on the IO dispatcher: one calls heartbeat and the other
 * calls heartbeatTns on the optional statistic tracker after each interval. Each loop is an
 * endless flow launched into this scope. Its job is kept in the companion object, so start and
 * stop act on one loop of each kind that all instances share.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.util.Loggi
import kotlin.coroutines.CoroutineContext

class HeartbeatTracker(private val valvoroStatisticTrackers: ValvoroStatisticTracker? = null) :
    CoroutineScope {

    companion object {
        const val HEARTBEAT_TAG = "HEARTBEAT"
        const val HEARTBEAT_TNS_TAG = "HEARTBEAT_TNS"

        const val DEFAULT_HEARTBEAT_INTERVAL = 30 * 1000L // 30 sec

        /**
         * Because these live in the companion, a loop started by one instance is seen and can be
         * stopped by every other instance. A cancelled job has isActive false, which lets the next
         * start launch a fresh loop.
         */
        private var heartbeatJob: Job? = null
        private var heartbeatTnsJob: Job? = null
    }

    /**
     * The context holds no Job, so launched loops have no parent and end only when their own job
     * is cancelled.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.IO

    private val heartbeatFlow: Flow<Nothing?> =
        flow {
            // The loop waits before it emits, so the first tick comes one full interval after
            // launch. Cancellation ends the loop while it is suspended in delay.
            while (true) {
                delay(heartbeatInterval)
                emit(null)
            }
        }

    private val heartbeatTnsFlow: Flow<Nothing?> =
        flow {
            while (true) {
                delay(heartbeatTnsInterval)
                emit(null)
            }
        }

    /**
     * Already in ms (TrackingConfigMapper converts the config's seconds); a value of -1 falls back
     * to the 30 000 default. The flows read this when collected, so the later declaration order is
     * fine.
     */
    private val heartbeatInterval = valvoroStatisticTrackers?.getTrackingInfo()?.heartbeatPeriodSec
        ?.takeIf { it != -1L } ?: DEFAULT_HEARTBEAT_INTERVAL

    private val heartbeatTnsInterval =
        valvoroStatisticTrackers?.getTrackingInfo()?.heartbeatTnsPeriodSec
            ?.takeIf { it != -1L } ?: DEFAULT_HEARTBEAT_INTERVAL

    fun startHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to start heartbeat")
        // Launching is skipped while a loop is still active, so repeated calls never stack two
        // heartbeat loops.
        if (heartbeatJob == null || heartbeatJob?.isActive == false) {
            heartbeatJob =
                heartbeatFlow.onEach { valvoroStatisticTrackers?.heartbeat() }.launchIn(this)
            Loggi.d(HEARTBEAT_TAG, "heartbeat started")
        }
    }

    fun stopHeartbeat() {
        Loggi.d(HEARTBEAT_TAG, "try to stop heartbeat")
        heartbeatJob?.cancel()
    }

    fun startHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to start heartbeat tns")
        if (heartbeatTnsJob == null || heartbeatTnsJob?.isActive == false) {
            heartbeatTnsJob =
                heartbeatTnsFlow.onEach { valvoroStatisticTrackers?.heartbeatTns() }.launchIn(this)
        }
    }

    fun stopHeartbeatTns() {
        Loggi.d(HEARTBEAT_TNS_TAG, "try to stop heartbeat tns")
        heartbeatTnsJob?.cancel()
    }

    /**
     * Sends one heartbeatTns call now and restarts the periodic loop. The next periodic call
     * happens one interval after the restart.
     */
    fun sendSingleHeartbeatTns() {
        // This call runs in its own coroutine, not in heartbeatTnsJob, so the stop below does not
        // cancel it.
        launch { valvoroStatisticTrackers?.heartbeatTns() }
        stopHeartbeatTns()
        startHeartbeatTns()
    }
}
