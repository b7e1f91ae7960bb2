/*
 * Feeds the caller's collector availability derived from a policy state flow, or a single
 * NOT_AVAILABLE when the policy is disabled.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend inline fun FlowCollector<Availability>.collectPolicyAvailability(
    policyEnabled: Boolean,
    policyFlow: StateFlow<Any?>,
    crossinline availabilityFlowExtractor: (Any?) -> kotlinx.coroutines.flow.Flow<Availability>
) {
    if (policyEnabled) {
        // A new policy value cancels the previous inner flow, so only the latest policy's
        // availability reaches the collector.
        emitAll(policyFlow.transformLatest { policy ->
            emitAll(availabilityFlowExtractor(policy))
        })
    } else {
        emit(Availability.NOT_AVAILABLE)
    }
}
