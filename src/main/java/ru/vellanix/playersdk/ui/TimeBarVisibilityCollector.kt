/*
 * Applies each emitted Boolean as the time bar's visibility, fetching the fragment's binding at
 * every emission.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.FlowCollector

internal class TimeBarVisibilityCollector(private val fragment: PlayerFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.getBindingFor().playerControls.setTimeBarVisible(value)
    }
}
