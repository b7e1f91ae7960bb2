/*
 * Works like emitFlatMapped: it builds a flow from value with callee and emits all of that flow's
 * items.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun <T, R> FlowCollector<R>.emitFlatMappedAgain(value: T, callee: (T) -> Flow<R>) {

  emitAll(callee(value))

}
