/*
 * Writes each Boolean it receives straight into the fragment's player controls as the progress bar
 * visibility, with no filtering of repeats.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ProgressBarVisibleCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.progressBarVisible = value
    }
}
