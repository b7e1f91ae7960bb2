/*
 * Writes each Boolean it receives straight into the fragment's player controls as the TV guide
 * button visibility, with no filtering.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class TvGuideButtonVisibleCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.tvGuideButtonVisible = value
    }
}
