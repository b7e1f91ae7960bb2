package ru.vellanix.playersdk.utils.coroutines

import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Allows emits no more than 1 element per [periodMs] in milliseconds.
 * Stream is checked by [android.os.SystemClock.elapsedRealtime]
 *
 * Differs from [debounce] that, it doesn't emit last value automatically.
 * [debounce] always emits last value otherwise.
 */
public fun <T> Flow<T>.throttleFirst(periodMs: Long): Flow<T> {
    // A zero period would drop nothing, so the upstream flow is returned as is.
    if (periodMs == 0L) {
        return this
    }
    require(periodMs >= 0) { "periodMs must be positive" }
    // Created once per call, so every collector of the returned flow shares one throttle window.
    val lastEmit = AtomicLong(Long.MIN_VALUE)
    return flow {
        collect(
            ThrottleFirstCollector(lastEmit, periodMs, this)
        )
    }
}
