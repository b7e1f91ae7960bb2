/*
 * For each received list, forwards true downstream when it has elements and false when it is
 * empty. A non-list value throws ClassCastException.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class TvGuideAvailableCollector<T : Any>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as List<*>).isNotEmpty())
    }
}
