/*
 * Requests music-stream audio focus, and when focus is refused it keeps retrying every 1500 ms on
 * the main dispatcher until focus is granted, then tells the listener AUDIOFOCUS_GAIN.
 * abandonFocus cancels any pending retry.
 */
package ru.vellanix.playersdk

import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AudioManagerHelperBase(audioManager: AudioManager, focusListener: AudioManager.OnAudioFocusChangeListener) : AudioManagerHelper(audioManager, focusListener) {

    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    override fun abandonFocus() {
        // Cancelling first keeps a running retry loop from taking focus back after it is
        // abandoned.
        scope.coroutineContext.cancelChildren()
        audioManager.abandonAudioFocus(focusListener)
    }

    override fun requestFocus(): Int {
        val requestResult = audioManager.requestAudioFocus(focusListener, STREAM_TYPE, FLAG_GAIN)
        if (requestResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            scope.coroutineContext.cancelChildren() // отменяем корутины, запущенные ранее на получение фокуса
            // For example, a refused request at t=0 returns AUDIOFOCUS_REQUEST_DELAYED at once,
            // and retries then run at 1500 ms, 3000 ms and so on.
            scope.launch {
                if (!isActive) return@launch // корутины отменены - ничего не делаем
                delay(INTERVAL_MILLIS)
                // The request is made before isActive is tested, so each pass asks for focus
                // again; cancellation usually ends the loop by throwing out of delay.
                while (audioManager.requestAudioFocus(focusListener, STREAM_TYPE, FLAG_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && isActive) { // ждем получения фокуса
                    delay(INTERVAL_MILLIS)
                }
                if (isActive) focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
            }
            return AudioManager.AUDIOFOCUS_REQUEST_DELAYED
        }
        return requestResult
    }

    private companion object {
        private const val INTERVAL_MILLIS = 1500L
        private const val STREAM_TYPE = AudioManager.STREAM_MUSIC // Поток, на который ставится фокус
        private const val FLAG_GAIN = AudioManager.AUDIOFOCUS_GAIN
    }

}
