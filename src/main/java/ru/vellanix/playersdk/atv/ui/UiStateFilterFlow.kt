/*
 * Passes through only EndScreenState and RegularState values from a UiState flow. Each collect
 * call wraps the downstream collector in a UiStateFilteringCollector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UiStateFilterFlow(
    private val upstream: Flow<UiState>,
) : Flow<UiState> {

    override suspend fun collect(collector: FlowCollector<UiState>) {
        upstream.collect(UiStateFilteringCollector(collector))
    }
}
