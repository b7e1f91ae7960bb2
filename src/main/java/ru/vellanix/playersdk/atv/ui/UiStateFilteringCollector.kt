/*
 * Forwards a UiState downstream only when it is an EndScreenState or a RegularState. Any other
 * state is dropped without emitting.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateFilteringCollector(
    private val collector: FlowCollector<UiState>,
) : FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        // Any other UiState subtype reaches the else branch and is filtered out unless it is
        // listed here.
        val emitEnabled = when (value) {
            is UiState.EndScreenState -> true
            is UiState.RegularState -> true
            else -> false
        }

        if (emitEnabled) {
            collector.emit(value)
        }
    }
}
