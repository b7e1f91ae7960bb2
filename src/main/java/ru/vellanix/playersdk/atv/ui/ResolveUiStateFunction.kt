/*
 * Wraps a PlayerViewModel so that its resolveUiState can be called as a suspend function value.
 * The wrapper passes the state, item, content and enabled flag through unchanged and returns the
 * resulting UiState.
 */
package ru.vellanix.playersdk.atv.ui

import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.PlayerState

/*
    Suspend adapter for PlayerViewModel.resolveUiState
 */
internal class ResolveUiStateFunction(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke(
            state: PlayerState,
            item: MediaItem,
            content: AdditionalContent,
            enabled: Boolean): UiState {
        return viewModel.resolveUiState(state, item, content, enabled)
    }
}
