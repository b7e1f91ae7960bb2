/*
 * Writes each Boolean it receives straight into the fragment's player controls as the video
 * quality button visibility, with no filtering of repeats.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.FlowCollector

internal class VideoQualityButtonVisibleCollector(
    private val fragment: PlayerFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.ui.playerControls.videoQualityButtonVisible = value
    }
}
