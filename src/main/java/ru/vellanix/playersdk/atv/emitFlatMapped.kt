/*
 * emitAvailability uses this to forward every item of the flow that callee builds from value.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun <T, R> FlowCollector<R>.emitFlatMapped(value: T, callee: (T) -> Flow<R>) {
  emitAll(callee(value))
}
