/*
 * Maps each upstream list to whether its size is at least count; for example, three items with
 * count 2 gives true.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityMapCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val count: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as List<String>
        downstream.emit(value.size >= count)
    }
}
