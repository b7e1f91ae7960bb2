/*
 * Maps a flow of lists to booleans that tell whether each list reaches minItemsCount, using a new
 * MinSizeCollector on every collect.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MinSizeFlow<T>(private val source: Flow<T>, private val minItemsCount: Int) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(MinSizeCollector(collector, minItemsCount))
  }

}
