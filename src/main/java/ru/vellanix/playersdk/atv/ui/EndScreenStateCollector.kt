/*
 * Maps each UiState to true when it is an EndScreenState and false otherwise, then forwards the
 * result to the wrapped collector.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class EndScreenStateCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        collector.emit(value is UiState.EndScreenState)
    }
}
