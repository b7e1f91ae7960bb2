/*
 * Writes each Boolean it receives straight into the fragment's player controls as the
 * watch-similar visibility, with no filtering of repeats.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class WatchSimilarVisibleCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.watchSimilarVisible = value
    }
}
