/*
 * Forwards each Boolean emitted by a flow to the player controls, showing or hiding the moment
 * selector each time.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding

internal class MomentSelectorVisibilityCollector(private val ui: PlayerSdkFragmentPlayerBinding): FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        ui.playerControls.setMomentSelectorVisible(value)
    }
}
