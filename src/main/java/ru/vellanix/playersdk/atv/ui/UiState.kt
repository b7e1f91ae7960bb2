/*
 * Lists the mutually exclusive states the player UI can be in. Only the end screen and error
 * states carry data, and the end screen gives its autoplay countdown as a Flow of milliseconds
 * rather than a fixed value.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow

import ru.vellanix.playersdk.atv.Badge

internal sealed class UiState {
    data object RegularState : UiState()
    data object ProgressState : UiState()
    data object NotPreparedState : UiState()
    data object AdditionalContentEndState : UiState()

    data class EndScreenState(
        val title: String?,
        val subtitle: String?,
        val badge: Badge?,
        val imageUrl: String?,
        val timeToAutoplayMs: Flow<Long>
    ) : UiState()

    data class ErrorState(
        val errorTitle: String,
        val errorDescription: String?
    ) : UiState()
}
