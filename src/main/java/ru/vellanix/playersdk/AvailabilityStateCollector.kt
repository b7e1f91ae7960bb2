/*
 * Produces availability states for a collector. When enabled, it follows the Boolean upstream and
 * forwards the flow the transform picks for the latest value. Otherwise it emits NOT_AVAILABLE
 * once.
 */
package ru.vellanix.playersdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import ru.vellanix.playersdk.policies.Availability

internal class AvailabilityStateCollector(
    private val upstream: Flow<Boolean>,
    private val transform: (Boolean) -> Flow<Availability>
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun collectAvailability(collector: FlowCollector<Availability>, enabled: Boolean) {
        if (enabled) {
            // transformLatest cancels the previous value's inner flow when a new value arrives, so
            // only the newest value's flow keeps emitting.
            val flow: Flow<Availability> = upstream.transformLatest { value ->
                AvailabilityFlatMapLatest(transform)(this, value)
            }
            collector.emitAll(flow)
        } else {
            collector.emit(Availability.NOT_AVAILABLE)
        }
    }
}
