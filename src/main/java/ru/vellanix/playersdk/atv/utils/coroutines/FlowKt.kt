/*
 * Flow extensions: throttleFirst drops values that arrive too soon, and two helpers launch
 * collection in a scope and return its Job for cancelling.
 */
package ru.vellanix.playersdk.atv.utils.coroutines

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Emits a value and then drops every following value until [periodMs] have passed.
 */
internal fun <T> Flow<T>.throttleFirst(periodMs: Long): Flow<T> {
  // Zero turns throttling off and returns the source as is, while a negative value fails the
  // require.
  if (periodMs == 0L) return this // fast path
  require(periodMs > 0) { "periodMs must be positive" }
  // Made once per throttleFirst call, so every collector of the returned flow shares this
  // timestamp.
  val lastEmissionTime = AtomicLong(Long.MIN_VALUE)
  return flow {
    collect { value ->
      val currentTime = SystemClock.elapsedRealtime()
      val lastTime = lastEmissionTime.get()
      // MIN_VALUE means nothing was emitted yet. With period 500 and last 1000, a value at 1400 is
      // dropped and one at 1500 is emitted.
      if (lastTime == Long.MIN_VALUE || currentTime - lastTime >= periodMs) {
        lastEmissionTime.set(currentTime)
        emit(value)
      }
    }
  }
}

internal fun <T> Flow<T>.collectWith(scope: CoroutineScope, action: suspend (T) -> Unit): Job {
  return scope.launch {
    collect { action.invoke(it) }
  }
}

/**
 * Unlike collectWith, a new value cancels the action still running for the previous one.
 */
internal fun <T> Flow<T>.collectLatestWith(
  scope: CoroutineScope,
  action: suspend (T) -> Unit,
): Job {
  return scope.launch {
    collectLatest { action.invoke(it) }
  }
}
