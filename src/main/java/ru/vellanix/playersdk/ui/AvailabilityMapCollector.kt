/*
 * Turns each availability value into a Boolean for the downstream collector; only NOT_AVAILABLE
 * becomes false.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.policies.Availability

internal class AvailabilityMapCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Availability> {
    override suspend fun emit(value: Availability) {
        downstream.emit(value != Availability.NOT_AVAILABLE)
    }
}
