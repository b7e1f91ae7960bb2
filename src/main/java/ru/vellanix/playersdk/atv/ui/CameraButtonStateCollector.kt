/*
 * Turns each Availability value from a flow into the camera button's icon state on the player
 * controls, looking up fragment.ui on every emission rather than holding the controls.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal class CameraButtonStateCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Availability> {

    override suspend fun emit(value: Availability) {
        fragment.ui.playerControls.setCameraButtonState(
            when (value) {
                Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
                Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
                Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
            }
        )
    }
}
