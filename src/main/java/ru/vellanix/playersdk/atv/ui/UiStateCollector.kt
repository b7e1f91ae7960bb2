/*
 * Dispatches each UiState to the matching handler on the fragment, one handler per state.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: PlayerFragment) :
    FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        // Children of uiStateScope are cancelled first, so jobs from the previous state's handler
        // do not run on into the new state. The scope itself stays usable.
        fragment.uiStateScope.coroutineContext.cancelChildren() // Отменяем корутины из обработчика предыдущего состояния, если они ещё работают
        // The when covers every UiState case, and the two data-carrying states pass themselves to
        // their handlers.
        when (value) {
            UiState.RegularState -> {
                fragment.onRegularState()
            }

            UiState.NotPreparedState -> {
                fragment.onNotPreparedState()
            }

            is UiState.ErrorState -> {
                fragment.onErrorState(value)
            }

            UiState.ProgressState -> {
                fragment.onProgressState()
            }

            is UiState.EndScreenState -> {
                fragment.onEndScreenState(value)
            }

            UiState.AdditionalContentEndState -> {
                fragment.onAdditionalContentEndState()
            }
        }
    }
}
