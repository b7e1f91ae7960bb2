/*
 * Forwards every value of the given flow until it completes, or emits a single null when no flow
 * is given.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend inline fun <T> FlowCollector<T?>.emitFlattened(
    flow: Flow<T>?
) {
    when {
        flow != null -> emitAll(flow)
        else -> emit(null)
    }
}
