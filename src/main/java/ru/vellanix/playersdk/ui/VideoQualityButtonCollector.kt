/*
 * Passes each emitted flag to the controls as the visibility of the video quality button.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.b

internal class VideoQualityButtonCollector(
    private val fragment: PlayerFragment
) : b<Boolean> {
    override suspend fun emit(shouldShowVideoQualityButton: Boolean) {
        fragment.bindingFor.controls.setVideoQualityButtonVisible(shouldShowVideoQualityButton)
    }
}
