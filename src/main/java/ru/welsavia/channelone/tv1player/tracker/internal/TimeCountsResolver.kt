/*
 * Measures how long the player spends in each playback phase by keeping one millisecond counter
 * per TimerState. Time since the last change is added to the counter of the current state. Each
 * on... event commits the running interval before it switches state, and getTimerValues commits
 * once more before it turns the counters into placeholder strings. Counters can be cleared singly
 * through resetTimer or all at once, and neither way moves the state or the last-change timestamp.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi

class TimeCountsResolver {

    companion object {
        private const val ONE_SEC: Long = 1000
        private const val SUBTAG = "TRACKER_TIMER"
    }

    private val initBeforeStreamRequest = AtomicLong(0)
    private val initBeforeStreamStart = AtomicLong(0)
    private val bufferingTime = AtomicLong(0)
    private val bufferingCount = AtomicInteger(0)
    private val adTime = AtomicLong(0)
    private val pausedTime = AtomicLong(0)
    private val mainContentTime = AtomicLong(0)
    private val blackOutTime = AtomicLong(0)
    private val backgroundAppTime = AtomicLong(0)

    /**
     * Every assignment is copied into beforeBufferingState, whose setter drops BUFFERING, so that
     * field keeps the last non-buffering state.
     */
    private var currentState = TimerState.INIT_BEFORE_STREAM_REQUEST
        set(value) {
            field = value
            beforeBufferingState = value
        }

    /**
     * For example, in MAIN_CONTENT, onBuffering(true) sets currentState to BUFFERING while this
     * stays MAIN_CONTENT, so onBuffering(false) returns to MAIN_CONTENT.
     */
    private var beforeBufferingState = currentState
        set(value) {
            if (value != TimerState.BUFFERING) {
                field = value
            }
        }

    private var lastChangeTimestamp = System.currentTimeMillis()

    fun resetTimer(mustache: Mustache) {
        when (mustache) {
            Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC -> {
                initBeforeStreamRequest.set(0L)
            }

            Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC -> {
                initBeforeStreamStart.set(0L)
            }

            // Both placeholders read the same counter, so resetting either one clears the other
            // too. A still-running interval is added at the next commit, because
            // lastChangeTimestamp is left unchanged.
            Mustache.BUFFERING_SEC, Mustache.BUFFERING_MSEC -> {
                bufferingTime.set(0L)
            }

            Mustache.BUFFERING_COUNT -> {
                bufferingCount.set(0)
            }

            Mustache.CLIENT_AD_SEC -> {
                adTime.set(0L)
            }

            Mustache.PAUSE_SEC -> {
                pausedTime.set(0L)
            }

            Mustache.CONTENT_SEC -> {
                mainContentTime.set(0L)
            }

            Mustache.BLACKOUT_SEC -> {
                blackOutTime.set(0L)
            }

            else -> {
                // other placeholders have no timer here
            }
        }
    }

    fun getTimerValues(): Map<Mustache, String> {
        // commit timer before getValue()
        commitTimer()

        val bufferingMsec = bufferingTime.get()
        // Seconds are rounded here, so 1500 ms gives 2, while the other second values below are
        // truncated, so 1999 ms of content gives 1.
        val bufferingSec = (bufferingMsec.toDouble() / ONE_SEC).roundToInt()
        return mutableMapOf(
            Mustache.INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC to initBeforeStreamRequest.get().toString(),
            Mustache.STREAM_OR_AD_INITIAL_BEFFERING_MSEC to initBeforeStreamStart.get()
                .toString(),
            Mustache.BUFFERING_SEC to (bufferingSec).toString(),
            Mustache.BUFFERING_MSEC to bufferingMsec.toString(),
            Mustache.BUFFERING_COUNT to bufferingCount.get().toString(),
            Mustache.CONTENT_SEC to (mainContentTime.get() / ONE_SEC).toString(),
            Mustache.CLIENT_AD_SEC to (adTime.get() / ONE_SEC).toString(),
            Mustache.PAUSE_SEC to (pausedTime.get() / ONE_SEC).toString(),
            Mustache.BLACKOUT_SEC to (blackOutTime.get() / ONE_SEC).toString(),
        )
    }

    private fun resetAll() {
        initBeforeStreamRequest.set(0L)
        initBeforeStreamStart.set(0L)
        bufferingTime.set(0)
        adTime.set(0)
        pausedTime.set(0)
        mainContentTime.set(0)
        bufferingCount.set(0)
        blackOutTime.set(0)
        backgroundAppTime.set(0)
    }

    fun onBuffering(isBuffering: Boolean) {
        if (isBuffering) {
            setCurrentTask(TimerState.BUFFERING)
            // This is counted on every true call, including one made while already buffering.
            bufferingCount.incrementAndGet()
        } else {
            //returns to previous state when buffering ended
            setCurrentTask(beforeBufferingState)
        }
    }

    fun onInitialBuffering() {
        setCurrentTask(TimerState.INIT_BEFORE_STREAM_START)
    }

    fun onPlayerInitBeforeStreamStart() {
        setCurrentTask(TimerState.INIT_BEFORE_STREAM_START)
    }

    fun onAdStarted() {
        setCurrentTask(TimerState.AD)
    }

    fun onPaused() {
        setCurrentTask(TimerState.PAUSED)
    }

    fun onMainContentStarted() {
        setCurrentTask(TimerState.MAIN_CONTENT)
    }

    fun onBlackoutStarted() {
        setCurrentTask(TimerState.BLACKOUT)
    }

    fun onClear() {
        resetAll()
    }

    fun onGoToBackground() {
        Loggi.d(SUBTAG, "Player is coming to background, stop all timers")
        // The interval up to now is committed and then cleared along with all counters, so nothing
        // from before backgrounding is reported. The state setter also makes BACKGROUND the state
        // that onBuffering(false) returns to.
        commitTimer()
        resetAll()
        currentState = TimerState.BACKGROUND

    }

    fun onResume() {
        // The timestamp moves without a commit, so time spent in the background is added to no
        // counter. The state stays BACKGROUND until the next on... event.
        lastChangeTimestamp = System.currentTimeMillis()
    }

    fun release() {
        Loggi.d(SUBTAG, "Release timers")
        resetAll()
    }

    /**
     * Every state change passes through here, so the time in the old state is charged to the old
     * state's counter and not to the new one.
     */
    private fun setCurrentTask(newState: TimerState) {
        // commit timer before state change
        commitTimer()

        // change state
        currentState = newState
    }

    private fun commitTimer() {
        // commit timer

        val timestamp = System.currentTimeMillis()
        // The difference is clamped to 0 when the clock went backwards or no time passed, so no
        // counter can decrease.
        val diff = if (timestamp - lastChangeTimestamp <= 0) 0 else timestamp - lastChangeTimestamp
        when (currentState) {
            TimerState.INIT_BEFORE_STREAM_REQUEST -> {
                initBeforeStreamRequest.addAndGet(diff)
            }

            TimerState.INIT_BEFORE_STREAM_START -> {
                initBeforeStreamStart.addAndGet(diff)
            }

            TimerState.BUFFERING -> bufferingTime.addAndGet(diff)
            TimerState.AD -> adTime.addAndGet(diff)
            TimerState.PAUSED -> pausedTime.addAndGet(diff)
            TimerState.MAIN_CONTENT -> mainContentTime.addAndGet(diff)
            TimerState.BLACKOUT -> blackOutTime.addAndGet(diff)
            TimerState.BACKGROUND -> backgroundAppTime.addAndGet(diff)
            else -> Unit // do nothing
        }

        // update last change timestamp
        lastChangeTimestamp = timestamp
    }

    fun onTimeChanged() {
        // Like onResume, this drops the interval since the last change instead of adding it to the
        // current state's counter.
        lastChangeTimestamp = System.currentTimeMillis()
    }
}
