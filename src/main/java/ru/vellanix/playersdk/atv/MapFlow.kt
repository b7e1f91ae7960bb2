/*
 * A lazy map operator: each collect subscribes to source through a MapCollector, so callee runs
 * once per emitted value.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapFlow<T, R>(private val source: Flow<T>, private val callee: (T) -> R) : Flow<R> {

  override suspend fun collect(collector: FlowCollector<R>) {
    source.collect(MapCollector(collector, callee))
  }

}
