/*
 * Forwards a value downstream only if none has been forwarded yet, or if at least periodMs have
 * passed on the elapsed-realtime clock since the last forwarded value.
 */
package ru.vellanix.playersdk.utils.coroutines

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.FlowCollector

internal class ThrottleFirstCollector<T>(
    private val lastEmit: AtomicLong,
    private val periodMs: Long,
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val last = lastEmit.get()
        val now = SystemClock.elapsedRealtime()
        // Long.MIN_VALUE means nothing has passed yet; with periodMs 500 and last 1000, values
        // before 1500 are dropped.
        if (last != Long.MIN_VALUE && now - last < periodMs) {
            return
        }
        lastEmit.set(now)
        downstream.emit(value)
    }
}
