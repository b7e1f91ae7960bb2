/*
 * Filters a Boolean flow down to its true values. Each collect call wraps the downstream collector
 * in a TrueValueCollector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrueValueFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(TrueValueCollector(collector))
    }
}
