/*
 * Ad view callbacks as one sealed event type, so a collector can match every case; playback
 * milestones carry the AdView, and key presses carry the key code and a nullable KeyEvent.
 */
package tv.valvoro.ads.listeners

import android.view.KeyEvent
import ru.valvoro.interfaces.AdView

sealed class AdViewEvent {
    data class AdStart(val view: AdView) : AdViewEvent()
    data class AdFirstQuartile(val view: AdView) : AdViewEvent()
    data class AdMidpoint(val view: AdView) : AdViewEvent()
    data class AdThirdQuartile(val view: AdView) : AdViewEvent()
    data class AdFinished(val view: AdView) : AdViewEvent()
    data class AdTimeout(val view: AdView) : AdViewEvent()
    data class AdError(val view: AdView) : AdViewEvent()
    data class KeyPressed(val keyCode: Int, val event: KeyEvent?) : AdViewEvent()
}
