/*
 * Turns a flow of string lists into a Boolean flow, wrapping the downstream in an
 * AvailabilityMapCollector that compares each list's size with count.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityMapFlow(
    private val upstream: Flow<List<String>?>,
    private val count: Int
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AvailabilityMapCollector(collector, count))
    }
}
