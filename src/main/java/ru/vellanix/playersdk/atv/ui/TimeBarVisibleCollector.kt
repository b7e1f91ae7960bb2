/*
 * Writes each Boolean it receives straight into the fragment's player controls as the time bar
 * visibility, with no filtering of repeats.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class TimeBarVisibleCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.timeBarVisible = value
    }
}
