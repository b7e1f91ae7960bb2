/*
 * Emits NOT_AVAILABLE once when disabled; otherwise it emits the availability flow extracted from
 * the current policy, and that flow restarts whenever the policy changes.
 */
package ru.vellanix.playersdk.atv

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

suspend fun <T> FlowCollector<Availability>.emitAvailability(enabled: Boolean, policyFlow: StateFlow<T>, availabilityFlowExtractor: (T) -> Flow<Availability>) {

  if (enabled) {
    // transformLatest cancels the running inner flow as soon as a new policy value arrives.
    val flow = policyFlow.transformLatest {
      emitFlatMapped<T, Availability>(it, availabilityFlowExtractor)
    }
    emitAll(flow)
  } else {
    emit(Availability.NOT_AVAILABLE)
  }

}
