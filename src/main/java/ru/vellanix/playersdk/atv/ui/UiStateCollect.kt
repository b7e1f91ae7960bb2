/*
 * Feeds each UiState from the flow into a UiStateCollector bound to the fragment.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

internal suspend fun collectUiState(flow: Flow<UiState>, fragment: PlayerFragment) {
    flow.collect(UiStateCollector(fragment))
}
