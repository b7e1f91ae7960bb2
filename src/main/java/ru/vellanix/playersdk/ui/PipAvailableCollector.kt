/*
 * Passes each emitted picture-in-picture availability flag straight to the fragment's controls.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.b

internal class PipAvailableCollector(
    private val fragment: PlayerFragment
) : b<Boolean> {
    override suspend fun emit(isPipAvailable: Boolean) {
        fragment.bindingFor.controls.setPipAvailable(isPipAvailable)
    }
}
