/*
 * Forwards each emitted Boolean to the next control's availability, fetching the fragment's
 * binding at every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector

internal class NextAvailabilityCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.getBindingFor().playerControls.setNextAvailable(value)
    }
}
