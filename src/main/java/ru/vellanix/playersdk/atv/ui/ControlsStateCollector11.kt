package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the controls state flow: each value brings the player controls up, when their
 * mode allows it.
 */
internal class ControlsStateCollector11(
    private val fragment: PlayerFragment
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        fragment.playersControlsHelper.showPlayerControlsIfAllowed()
    }
}
