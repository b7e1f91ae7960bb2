/*
 * Builds a cold Boolean flow over a Unit flow. Each collection subscribes to the upstream again
 * and turns every Unit into false.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun PlayerViewModelAutoplayTimerMapFlow(
    upstream: Flow<Unit>
) : Flow<Boolean> = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayerViewModelAutoplayTimerMapCollector(collector))
    }
}
