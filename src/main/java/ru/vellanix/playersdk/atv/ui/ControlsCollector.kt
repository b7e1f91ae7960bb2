package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * Each value of a controls flow brings the player controls up, when their mode allows it.
 */
internal class ControlsCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        fragment.playersControlsHelper.showPlayerControlsIfAllowed()
    }
}
