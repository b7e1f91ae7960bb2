/*
 * Requests and releases media audio focus on API 26 and later through one AudioFocusRequest built
 * once. Because the object is the same, abandonFocus releases exactly the request that was made.
 * The framework result is then mapped to the codes callers receive.
 */
package ru.vellanix.playersdk.atv

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
internal class AudioManagerHelperV26(
    audioManager: AudioManager,
    focusListener: AudioManager.OnAudioFocusChangeListener,
): AudioManagerHelper(audioManager, focusListener) {

    private val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).apply {
        setOnAudioFocusChangeListener(focusListener)
        // Allowing delayed gain means the system may answer DELAYED and later call the listener
        // with a gain.
        setAcceptsDelayedFocusGain(true)
        setAudioAttributes(AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build())
    }.build()

    override fun requestFocus(): Int {
        val result = audioManager.requestAudioFocus(request)
        return when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            // A failure maps to -1, and any unknown code maps to 0.
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> -1
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> AudioManager.AUDIOFOCUS_REQUEST_DELAYED
            else -> 0
        }
    }

    override fun abandonFocus() {
        audioManager.abandonAudioFocusRequest(request)
    }
}
