/*
 * Applies each emitted playing flag to both the fragment's player controls view and its controls
 * helper, in that order, keeping the two in step.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PlayingStateCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.setPlaying(value)
        fragment.playersControlsHelper.setPlaying(value)
    }
}
