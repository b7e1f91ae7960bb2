/*
 * Maps each Availability emission to the statistics button's icon state on the fragment's player
 * controls, using the same mapping as the camera button.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.widget.playercontrols.PlayerControls

internal class StatisticsButtonStateCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Availability> {

    override suspend fun emit(value: Availability) {
        fragment.ui.playerControls.setStatisticsButtonState(
            when (value) {
                Availability.AVAILABLE -> PlayerControls.IconButtonState.AVAILABLE
                Availability.NOT_AVAILABLE -> PlayerControls.IconButtonState.HIDDEN
                Availability.ACCESS_REQUEST_NEEDED -> PlayerControls.IconButtonState.NOT_AVAILABLE
            }
        )
    }
}
