/*
 * Forwards each emitted Boolean to the seek availability of the player controls, fetching the
 * fragment's binding at every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector

internal class SeekAvailabilityCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.getBindingFor().playerControls.setSeekAvailable(value)
    }
}
