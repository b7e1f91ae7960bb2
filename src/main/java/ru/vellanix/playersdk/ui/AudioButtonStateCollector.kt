/*
 * Turns each emitted Availability into an audio button icon state on the fragment's player
 * controls, looking up the binding again on every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

internal class AudioButtonStateCollector(private val fragment: PlayerFragment) : FlowCollector<Availability> {

    override suspend fun emit(value: Availability) {
        fragment.getBindingFor().playerControls.setAudioButtonState(
            when (value) {
                // A pending access request keeps the button shown as unavailable; only
                // NOT_AVAILABLE hides it.
                Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
                Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
                Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
            }
        )
    }
}
