/*
 * Writes each Boolean it receives straight into the fragment's player controls as the seek
 * availability flag, with no filtering of repeats.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SeekAvailableCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.seekAvailable = value
    }
}
