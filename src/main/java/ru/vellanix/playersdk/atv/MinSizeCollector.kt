/*
 * Turns each list value into whether it holds at least minItemsCount items; for example, three
 * items with a minimum of 2 emit true.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

class MinSizeCollector<T>(private val downstream: FlowCollector<Boolean>, private val minItemsCount: Int) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    downstream.emit((value as List<*>).size >= minItemsCount)
  }

}
