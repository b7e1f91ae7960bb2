/*
 * Turns each availability value into the camera button state on the fragment's player controls.
 */
package ru.vellanix.playersdk.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

internal class CameraStateCollector(private val fragment: PlayerFragment) :
    FlowCollector<Availability> {
    override suspend fun emit(value: Availability) {
        with(fragment.binding().controls) {
            // A pending access request shows the button as unavailable, and only NOT_AVAILABLE
            // hides it. Because this when is exhaustive, a new Availability constant must be
            // mapped here.
            cameraButtonState = when (value) {
                Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
                Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
                Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
            }
        }
    }
}
