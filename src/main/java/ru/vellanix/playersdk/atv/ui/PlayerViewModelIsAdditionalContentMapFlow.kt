/*
 * Exposes a cold Boolean flow that subscribes to the upstream on each collection and maps every
 * element through the additional-content collector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun <T> PlayerViewModelIsAdditionalContentMapFlow(
    upstream: Flow<T>
) : Flow<Boolean> = object : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayerViewModelIsAdditionalContentMapCollector(collector))
    }
}
