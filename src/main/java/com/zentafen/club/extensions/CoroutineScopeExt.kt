package com.zentafen.club.extensions

import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.managers.analytics.AnalyticsManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Extension function for launching coroutines with built-in error handling.
 *
 * This function wraps a suspending block in a try-catch block to intercept and handle
 * any thrown [Throwable]s. Crucially, it accounts for coroutine lifecycle by rethrowing
 * [CancellationException] to prevent swallowing internal coroutine cancellation signals.
 * Other errors are logged and reported to [analyticsManager] as an [ErrorEvent].
 *
 * @param T The return type of the coroutine block.
 * @param block The suspending function to execute.
 * @param onError A suspending callback invoked when a [Throwable] other than
 * [CancellationException] occurs.
 * @return A [Job] representing the coroutine execution, allowing for lifecycle management.
 */
fun <T> CoroutineScope.catchingLaunch(
    analyticsManager: AnalyticsManager,
    onError: suspend () -> Unit = {},
    block: suspend CoroutineScope.() -> T,
): Job =
    launch {
        // The block's result is discarded, since launch yields a Job, so onSuccess only passes it
        // through. CancellationException is rethrown so that cancelling the scope still stops the
        // coroutine instead of being logged and reported as an error event.
        runCatching { block() }.fold(
            onSuccess = { it },
            onFailure = { error ->
                if (error is CancellationException) throw error
                Timber.d(error)
                analyticsManager.trackEvent(ErrorEvent(error.message))
                onError()
            }
        )
    }
