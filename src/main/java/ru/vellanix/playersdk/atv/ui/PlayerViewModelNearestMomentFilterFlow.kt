/*
 * Gives a cold Boolean flow that collects the upstream on each collection and lets only its true
 * values through.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun PlayerViewModelNearestMomentFilterFlow(
    upstream: Flow<Boolean>
) : Flow<Boolean> = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayerViewModelNearestMomentFilterCollector(collector))
    }
}
