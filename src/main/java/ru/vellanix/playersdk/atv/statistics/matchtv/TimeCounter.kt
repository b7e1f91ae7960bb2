/*
 * Adds up elapsed time only while started, using the monotonic SystemClock.elapsedRealtime clock,
 * so wall-clock changes don't affect it. Stopping adds the running interval to the total, and
 * reading time while started does the same.
 */
package ru.vellanix.playersdk.atv.statistics.matchtv

import android.os.SystemClock

internal class TimeCounter {

    private var startTimeMs = 0L
    private var timeMs = 0L

    internal val time: Long
        get() {
            if (isStarted) {
                updateTime()
            }
            return timeMs
        }

    internal var isStarted = false
        set(value) {
            // Setting the same value again returns early, so a second start doesn't restart the
            // running interval.
            if (isStarted == value) return
            field = value
            if (value) {
                startTimeMs = SystemClock.elapsedRealtime()
            } else {
                updateTime()
            }
        }
    private fun updateTime() {
        timeMs += (SystemClock.elapsedRealtime() - startTimeMs)
        // Moving the interval start to now keeps the part just added from being counted again on
        // the next read.
        startTimeMs = SystemClock.elapsedRealtime()
    }

    internal fun resetTime() {
        timeMs = 0L
        // If reset while started, counting goes on from zero at this moment.
        startTimeMs = SystemClock.elapsedRealtime()
    }
}
