package ru.vellanix.playersdk.atv.utils.ui

import android.os.SystemClock
import android.view.View
import kotlin.math.abs

private const val PROGRESS_UPDATE_INTERVAL_MS = 500L

internal class ProgressViewUpdateHelper(
        private val view: View,
        /*
        * Максимальное значение, которое нужно передавать в [onProgressUpdate].
        */
        private val maxProgress: Int,
        /*
        * Функция для установки текущего значения прогресса.
        * [progress] - от 0 до [maxProgress] включительно.
        */
        private val onProgressUpdate: (progress: Int) -> Unit) {

    private var isVisible = false

    private var startTimeMs = 0L
    private var endTimeMs = 0L

    // One shared instance, so that removeCallbacks cancels the pending update
    private val updateProgressCallback = Runnable { resolveProgressUpdate() }

    fun onAgregatedVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        resolveProgressUpdate()
    }

    fun setTime(startTimeElapsedRealtimeMs: Long, endTimeElapsedRealtimeMs: Long) {
        this.startTimeMs = startTimeElapsedRealtimeMs
        this.endTimeMs = endTimeElapsedRealtimeMs
        resolveProgressUpdate()
    }

    /**
     * Any queued update is removed first, so at most one callback is ever pending.
     */
    private fun resolveProgressUpdate() {
        view.removeCallbacks(updateProgressCallback)

        if (!isVisible) {
            return
        }

        // abs makes the span positive even when the end time comes before the start.
        val totalMs = abs(endTimeMs - startTimeMs)
        // A zero span reports 0 rather than dividing by zero.
        if (totalMs < 1) {
            onProgressUpdate(0)
            return
        }

        // A start time in the future gives a negative elapsed value, which is reported as 0.
        val elapsedMs = (SystemClock.elapsedRealtime() - startTimeMs).coerceAtLeast(0L)
        // Once elapsed time reaches the span, max progress is reported and polling stops.
        if (elapsedMs >= totalMs) {
            onProgressUpdate(maxProgress)
            return
        }

        // Multiplying before dividing keeps Long precision, e.g. max 1000, elapsed 1500 of 6000 ms
        // gives 250.
        onProgressUpdate((maxProgress * elapsedMs / totalMs).toInt())

        view.postDelayed(updateProgressCallback, PROGRESS_UPDATE_INTERVAL_MS)
    }
}
