/*
 * Sets the controls' video quality from each emitted track, null included, through videoQuality.
 */
package ru.vellanix.playersdk.atv.ui

import kotlinx.coroutines.flow.Flow
import ru.vellanix.playersdk.atv.Track

internal suspend fun Flow<Track?>.collectVideoQuality(fragment: PlayerFragment) {
    collect { track ->
        fragment.ui.playerControls.videoQuality = videoQuality(track)
    }
}
