/*
 * Keeps audio focus in step with playback and turns focus changes into volume multipliers or a
 * pause request. updateAudioFocus requests focus while playback should run and abandons it
 * otherwise, and the focusRequested flag makes repeated calls no-ops. The system listener maps
 * focus changes to normal, duck or mute multipliers, and the owner hears only real changes. A full
 * loss invokes onPause instead.
 */
package ru.vellanix.playersdk.atv

import android.media.AudioManager
import android.os.Build
import com.google.android.exoplayer2.Player

internal class AudioFocusManager(audioManager:AudioManager) {

    private companion object {
        const val VOLUME_MULTIPLIER_NORMAL = 1.0f
        const val VOLUME_MULTIPLIER_DUCK = 0.18f
        const val VOLUME_MULTIPLIER_MUTE = 0.0f
    }

    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> setVolumeMultiplier(
                VOLUME_MULTIPLIER_NORMAL
            )
            AudioManager.AUDIOFOCUS_LOSS -> onPause?.invoke()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> setVolumeMultiplier(
                VOLUME_MULTIPLIER_MUTE
            )
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolumeMultiplier(
                VOLUME_MULTIPLIER_DUCK
            )
        }
    }
    /**
     * The helper is chosen once by API level, with O (26) and above using the V26 helper. The
     * listener must be initialized above this line because it is passed in here.
     */
    private val audioManagerHelper:AudioManagerHelper =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioManagerHelperV26(audioManager, audioFocusListener)
        } else {
            AudioManagerHelperBase(audioManager, audioFocusListener)
        }
    private var volumeMultiplier = VOLUME_MULTIPLIER_NORMAL
    private var focusRequested = false

    internal var onVolumeMultiplierChanged:((Float) -> Unit)? = null
    internal var onPause:(() -> Unit)? = null

    /**
     * Equal values are dropped, so two CAN_DUCK events in a row report 0.18 only once.
     */
    private fun setVolumeMultiplier(volumeMultiplier:Float) {
        if (this.volumeMultiplier == volumeMultiplier) {
            return
        }
        this.volumeMultiplier = volumeMultiplier
        onVolumeMultiplierChanged?.invoke(volumeMultiplier)
    }

    internal fun updateAudioFocus(playWhenReady:Boolean, @Player.State playbackState:Int) {
        // Focus is held only when playWhenReady is true and the state is neither idle nor ended;
        // for example, buffering with playWhenReady set still requests it.
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady) {
            abandonAudioFocus()
        } else {
            requestFocus()
        }
    }

    private fun requestFocus() {
        if (focusRequested) {
            return
        }
        focusRequested = true
        val result = audioManagerHelper.requestFocus()
        // A delayed grant starts muted until AUDIOFOCUS_GAIN restores 1.0, and every other result
        // sets normal volume.
        setVolumeMultiplier(
            if (result == AudioManagerHelper.AUDIOFOCUS_REQUEST_DELAYED) {
                VOLUME_MULTIPLIER_MUTE
            } else {
                VOLUME_MULTIPLIER_NORMAL
            }
        )
    }

    private fun abandonAudioFocus() {
        if (!focusRequested) {
            return
        }
        focusRequested = false
        audioManagerHelper.abandonFocus()
    }

    internal fun release() {
        abandonAudioFocus()
    }
}
