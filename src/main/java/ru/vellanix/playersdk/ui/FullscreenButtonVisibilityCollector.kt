/*
 * Sets the fullscreen button's visibility on the fragment's player controls for each emitted
 * Boolean, fetching the binding at every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector

internal class FullscreenButtonVisibilityCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.getBindingFor().playerControls.setFullscreenButtonVisible(value)
    }
}
