/*
 * Presents a UiState flow as a Boolean flow. Each collect call wraps the downstream collector in
 * an EndScreenStateCollector, so the downstream sees, for every state, whether it is an end
 * screen.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class EndScreenStateFlow(
    private val upstream: Flow<UiState>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(EndScreenStateCollector(collector))
    }
}
