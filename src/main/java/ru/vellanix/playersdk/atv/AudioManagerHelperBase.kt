/*
 * Requests music-stream audio focus through the older AudioManager calls. If the first request is
 * not granted, it retries on the main thread every 1.5 seconds and reports a gain to the listener
 * once the request succeeds. The retry loop and abandonFocus share one coroutine scope, so
 * releasing focus also stops any pending retry.
 */
package ru.vellanix.playersdk.atv

import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AudioManagerHelperBase(
    audioManager: AudioManager,
    focusListener: AudioManager.OnAudioFocusChangeListener,
) : AudioManagerHelper(audioManager, focusListener) {

    private companion object {
        const val DELAY_MS = 1500L
    }

    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    override fun requestFocus(): Int {
        @Suppress("DEPRECATION")
        val result = audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN,
        )

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        // Keep retrying in the background until focus is granted or the request is cancelled
        scope.coroutineContext.cancelChildren()
        // The previous retry job is cancelled just before this launch, so at most one loop runs at
        // a time, and the caller gets DELAYED immediately.
        scope.launch {
            if (!isActive) return@launch
            delay(DELAY_MS)

            @Suppress("DEPRECATION")
            while (audioManager.requestAudioFocus(
                    focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN,
                ) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            ) {
                if (!isActive) return@launch
                delay(DELAY_MS)
            }

            if (isActive) {
                // A late grant is passed as GAIN to the same listener, so callers can handle it
                // like any other focus change.
                focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            }
        }

        return AudioManager.AUDIOFOCUS_REQUEST_DELAYED
    }

    override fun abandonFocus() {
        // The retry is cancelled before focus is released so that a pending loop cannot win focus
        // back after the release.
        scope.coroutineContext.cancelChildren()

        @Suppress("DEPRECATION")
        audioManager.abandonAudioFocus(focusListener)
    }
}
