/*
 * Exposes an availability flow as a Boolean flow; each collect subscribes to the source through
 * AvailabilityMapCollector.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.policies.Availability

internal class AvailabilityMapFlow(private val source: Flow<Availability>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AvailabilityMapCollector(collector))
    }
}
