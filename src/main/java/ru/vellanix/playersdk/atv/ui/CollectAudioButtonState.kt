/*
 * Drives the audio button on the fragment's player controls from each emitted availability value.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal suspend fun Flow<Availability>.collectAudioButtonState(fragment: PlayerFragment) {
    collect { availability ->
        fragment.ui.playerControls.audioButtonState = when (availability) {
            Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
            // The button is hidden entirely when audio is not available at all.
            Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
            // Needing an access request still shows the button, but in its not-available state.
            Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
        }
    }
}
