/*
 * Emits true downstream for each non-empty list value and false for each empty one.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.FlowCollector

class NotEmptyCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    downstream.emit((value as List<*>).isNotEmpty())
  }

}
