/*
 * A base for API-specific audio focus calls that shares the manager and listener and defines the
 * result codes.
 */
package ru.vellanix.playersdk.atv

import android.media.AudioManager

internal abstract class AudioManagerHelper(
    protected val audioManager:AudioManager,
    protected val focusListener:AudioManager.OnAudioFocusChangeListener
) {

    companion object {
        /**
         * A literal -1, unlike the two codes below, which alias AudioManager's own constants.
         */
        const val AUDIOFOCUS_REQUEST_FAILED = -1
        const val AUDIOFOCUS_REQUEST_DELAYED = AudioManager.AUDIOFOCUS_REQUEST_DELAYED
        const val AUDIOFOCUS_REQUEST_GRANTED = AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    abstract fun requestFocus():Int
    abstract fun abandonFocus()
}
