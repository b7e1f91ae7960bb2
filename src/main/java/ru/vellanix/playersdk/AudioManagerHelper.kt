package ru.vellanix.playersdk

import android.media.AudioManager

/**
 * Requests and gives up the audio focus for the player; [focusListener] hears the changes.
 */
internal abstract class AudioManagerHelper(
    protected val audioManager: AudioManager,
    protected val focusListener: AudioManager.OnAudioFocusChangeListener,
) {
    abstract fun requestFocus(): Int

    abstract fun abandonFocus()
}
