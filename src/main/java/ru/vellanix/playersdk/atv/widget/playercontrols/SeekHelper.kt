/*
 * Turns held rewind and fast-forward keys into an accelerating seek on a position it keeps itself.
 * It reports each new position, and the start and end of the seek session, to one Listener. A
 * press jumps 10 s at once; after 700 ms, steps follow every 32 ms, each 2.56% larger up to a cap
 * derived from the total duration. All timing runs through one main-looper handler, whose pending
 * messages serve as the state, and short cancel and leave delays let a quick new press continue
 * the session.
 */
package ru.vellanix.playersdk.atv.widget.playercontrols

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlin.math.max
import kotlin.math.min

internal class SeekHelper {

    interface Listener {
        fun onSeekingChanged(isSeeking: Boolean)
        fun onPositionChanged(positionMs: Long)
    }

    var listener: Listener? = null

    val isSeeking get() = isSeekingInternal
    private var isSeekingInternal = false

    /**
     * Seek target. The owner overwrites it with player positions only while no session runs.
     */
    var positionMs: Long = 0

    var maxSeekPosition: Long = Long.MAX_VALUE

    /**
     * Together with maxSeekPosition this caps every seek. With totalDuration 0, every seek lands
     * on 0.
     */
    var totalDuration: Long = 0

    private var rewindKeyPressed: Boolean = false
    private var fastForwardKeyPressed: Boolean = false

    private var autoSeekStep: Long = 0
    private var autoSeekMaxStep: Long = 0
    private var isForwardSeek: Boolean = true

    private val handler = Handler(Looper.getMainLooper(), this::handleMessage)

    fun onRewindPress(isPressCompleted: Boolean) {
        onSeekKeyPress(isFastForward = false, isPressCompleted = isPressCompleted)
    }

    fun onFastForwardPress(isPressCompleted: Boolean) {
        onSeekKeyPress(isFastForward = true, isPressCompleted = isPressCompleted)
    }

    private fun onSeekKeyPress(isFastForward: Boolean, isPressCompleted: Boolean) {
        val wasPressed = if (isFastForward) fastForwardKeyPressed else rewindKeyPressed
        val isPressed = !isPressCompleted
        if (isFastForward) {
            this.fastForwardKeyPressed = isPressed
        } else {
            this.rewindKeyPressed = isPressed
        }

        // Repeated key-down events for a held key change nothing and return here.
        if (wasPressed == isPressed) {
            // Do nothing
            return
        }
        if (isPressed) {
            onFirstSeekKeyPressed(isFastForward)
        } else {
            onLastSeekKeyReleased(isFastForward)
        }
    }

    private fun onFirstSeekKeyPressed(isFastForward: Boolean) {
        val oppositeKeyPressed = if (isFastForward) rewindKeyPressed else fastForwardKeyPressed
        // While the opposite key is still held, a new press leaves the running seek unchanged.
        if (oppositeKeyPressed) {
            // Do nothing, keep current state
            return
        }

        // Cancel previous autoseek if needed
        if (isFastForward != isForwardSeek) {
            // A change of direction stops the running autoseek. The same direction only drops the
            // pending cancel, so a press within 80 ms of release keeps the autoseek going.
            cancelAutoseek()
            unscheduleAutoseekCancel()
        } else {
            unscheduleAutoseekCancel()
        }
        isForwardSeek = isFastForward
        enterSeekMode()
        // A pending autoseek message, including during the 700 ms initial wait, counts as running,
        // so no second jump is made.
        if (!isAutoseekRunning()) {
            doSeekJerk(isFastForward)
            startAutoseek()
        }
    }

    private fun onLastSeekKeyReleased(isFastForward: Boolean) {
        // A release of the key whose direction is not current is ignored.
        if (isFastForward != isForwardSeek) {
            // Ignore
            return
        }
        // Autoseek stops 80 ms after release, and the session ends 500 ms after release unless a
        // new press comes first.
        scheduleAutoseekCancel()
        scheduleLeaveSeekMode()
    }

    private fun handleMessage(msg: Message): Boolean = when (msg.what) {
        MESSAGE_AUTOSEEK -> {
            doAutoseekStep()
            true
        }

        MESSAGE_CANCEL_AUTOSEEK -> {
            cancelAutoseek()
            true
        }

        MESSAGE_LEAVE_SEEK_MODE -> {
            leaveSeekMode()
            true
        }

        else -> false
    }

    // region ASF Helpers

    private fun startAutoseek() {
        autoSeekStep = SEEK_JERK_MS
        // For example, 3_600_000 ms gives 900 * 32 = 28800 ms per step, while 60_000 ms gives 480.
        // The floor is 320.
        autoSeekMaxStep = (totalDuration / 4_000 * 32).coerceAtLeast(AUTOSEEK_MIN_STEP)
        scheduleAutoseekStep(delay = AUTOSEEK_INITIAL_STEP_DELAY_MS)
    }

    private fun isAutoseekRunning(): Boolean {
        return handler.hasMessages(MESSAGE_AUTOSEEK)
    }

    private fun doSeekJerk(isFastForward: Boolean) {
        seekBy(if (isFastForward) SEEK_JERK_MS else -SEEK_JERK_MS)
    }

    private fun doAutoseekStep() {
        // Reschedules first, so the 32 ms rhythm continues until a cancel removes the message.
        scheduleAutoseekStep()
        // For example, 10000 becomes 10256. With a cap of 480, the very first step already drops
        // to 480.
        autoSeekStep += (autoSeekStep * AUTOSEEK_STEP_INC_FRAC).toLong()
        autoSeekStep = min(autoSeekMaxStep, autoSeekStep)
        seekBy(offset = if (isForwardSeek) autoSeekStep else -autoSeekStep)
    }

    private fun scheduleAutoseekStep(delay: Long = AUTOSEEK_STEP_DELAY_MS) {
        handler.sendEmptyMessageDelayed(MESSAGE_AUTOSEEK, delay)
    }

    private fun cancelAutoseek() {
        handler.removeMessages(MESSAGE_AUTOSEEK)
    }

    private fun scheduleAutoseekCancel() {
        handler.removeMessages(MESSAGE_CANCEL_AUTOSEEK)
        handler.sendEmptyMessageDelayed(MESSAGE_CANCEL_AUTOSEEK, AUTOSEEK_CANCEL_DELAY_MS)
    }

    private fun unscheduleAutoseekCancel() {
        handler.removeMessages(MESSAGE_CANCEL_AUTOSEEK)
    }

    private fun enterSeekMode() {
        // A press within 500 ms of release removes the pending leave, so the session continues
        // without a new start callback.
        handler.removeMessages(MESSAGE_LEAVE_SEEK_MODE)
        if (!isSeekingInternal) {
            isSeekingInternal = true
            callOnSeekingChanged()
        }
    }

    private fun leaveSeekMode() {
        if (isSeekingInternal) {
            isSeekingInternal = false
            callOnSeekingChanged()
        }
    }

    private fun scheduleLeaveSeekMode() {
        handler.removeMessages(MESSAGE_LEAVE_SEEK_MODE)
        handler.sendEmptyMessageDelayed(MESSAGE_LEAVE_SEEK_MODE, LEAVE_SEEK_MODE_DELAY_MS)
    }

    private fun unscheduleLeaveSeekMode() {
        handler.removeMessages(MESSAGE_LEAVE_SEEK_MODE)
    }
    // endregion

    private fun seekBy(offset: Long) {
        seekTo(positionMs + offset)
    }

    private fun seekTo(positionMs: Long) {
        // Clamp to the seekable range, never below zero
        this.positionMs = max(0L, min(positionMs, min(maxSeekPosition, totalDuration)))
        callOnPositionChanged()
    }

    private fun callOnPositionChanged() {
        listener?.onPositionChanged(positionMs)
    }

    private fun callOnSeekingChanged() {
        listener?.onSeekingChanged(isSeeking)
    }

    private companion object {
        const val SEEK_JERK_MS = 10000L

        const val AUTOSEEK_CANCEL_DELAY_MS = 80L

        const val AUTOSEEK_STEP_DELAY_MS = 32L
        const val AUTOSEEK_INITIAL_STEP_DELAY_MS = 700L

        const val AUTOSEEK_STEP_INC_FRAC = 0.0256
        const val AUTOSEEK_MIN_STEP = 320L

        const val LEAVE_SEEK_MODE_DELAY_MS = 500L

        const val MESSAGE_AUTOSEEK = 1

        const val MESSAGE_CANCEL_AUTOSEEK = 0

        const val MESSAGE_LEAVE_SEEK_MODE = 2
    }
}
