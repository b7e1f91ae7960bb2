/*
 * Works like collectPolicyAvailability but is generic over the policy type, so the extractor
 * receives a nullable P instead of Any?.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend inline fun <P : Any?> FlowCollector<Availability>.collectPolicyAvailabilityAlt(
    policyEnabled: Boolean,
    policyFlow: StateFlow<P?>,
    crossinline availabilityFlowExtractor: (P?) -> Flow<Availability>
) {
    if (policyEnabled) {
        // The state flow hands over its current value first, so the extractor runs at once and
        // reruns, cancelling the old inner flow, on each new value.
        emitAll(policyFlow.transformLatest { policy ->
            emitAll(availabilityFlowExtractor(policy))
        })
    } else {
        emit(Availability.NOT_AVAILABLE)
    }
}
