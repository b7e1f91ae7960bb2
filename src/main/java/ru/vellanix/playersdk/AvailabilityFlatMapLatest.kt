/*
 * Adapts a Boolean-to-flow transform for use inside transformLatest, forwarding every item of the
 * inner flow chosen for each value.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ru.vellanix.playersdk.policies.Availability

internal class AvailabilityFlatMapLatest(
    private val transform: (Boolean) -> Flow<Availability>
) {
    suspend operator fun invoke(collector: FlowCollector<Availability>, value: Boolean) {
        collector.emitAll(transform(value))
    }
}
