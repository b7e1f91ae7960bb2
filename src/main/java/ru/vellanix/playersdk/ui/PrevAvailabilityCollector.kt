/*
 * Forwards each emitted Boolean to the previous control's availability, fetching the fragment's
 * binding at every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector

internal class PrevAvailabilityCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.getBindingFor().playerControls.setPrevAvailable(value)
    }
}
