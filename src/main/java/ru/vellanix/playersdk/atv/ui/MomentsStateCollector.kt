/*
 * Pushes each emitted array of moments into the player controls as the moment items, replacing the
 * earlier set on every emission.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.databinding.PlayerSdkFragmentPlayerBinding
import ru.vellanix.playersdk.atv.widget.MomentsView

class MomentsStateCollector(private val ui: PlayerSdkFragmentPlayerBinding): FlowCollector<Array<MomentsView.Moment>> {

    override suspend fun emit(value: Array<MomentsView.Moment>) {
        ui.playerControls.setMomentItems(value)
    }
}
