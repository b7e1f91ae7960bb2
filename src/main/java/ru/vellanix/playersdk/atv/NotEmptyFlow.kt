/*
 * Maps a flow of lists to non-emptiness booleans by collecting source through a NotEmptyCollector.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotEmptyFlow<T>(private val source: Flow<T>) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    source.collect(NotEmptyCollector(collector))
  }

}
