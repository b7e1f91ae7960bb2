/*
 * Converts each emitted VideoQuality with the imported map extension before handing it to the
 * fragment's controls.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.mapping.map
import nskobfuscated.media.VideoQuality
import nskobfuscated.uk.b

internal class VideoQualityCollector(
    private val fragment: PlayerFragment
) : b<VideoQuality> {
    override suspend fun emit(videoQuality: VideoQuality) {
        fragment.bindingFor.controls.setVideoQuality(videoQuality.map())
    }
}
