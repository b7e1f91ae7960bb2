/*
 * Mirrors each emitted playing flag into two places: the controls' playback state and the
 * fragment's controls helper.
 */
package ru.vellanix.playersdk.ui

import nskobfuscated.uk.b
import ru.vellanix.playersdk.widget.playercontrols.PlayerControls

internal class PlaybackStateCollector(
    private val fragment: PlayerFragment
) : b<Boolean> {
    override suspend fun emit(isPlaying: Boolean) {
        // True maps to PLAYING and false to NOT_PLAYING, and no other state is produced here.
        fragment.bindingFor.controls.playbackState = if (isPlaying) {
            PlayerControls.PlaybackState.PLAYING
        } else {
            PlayerControls.PlaybackState.NOT_PLAYING
        }
        fragment.playersControlsHelper.setPlaying(isPlaying)
    }
}
