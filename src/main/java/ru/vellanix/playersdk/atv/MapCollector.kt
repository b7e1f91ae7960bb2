/*
 * A collector that runs callee on each value and passes the result downstream; MapFlow uses it.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

class MapCollector<T, R>(private val downstream: FlowCollector<R>, private val callee: (T) -> R) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    downstream.emit(callee(value))
  }

}
