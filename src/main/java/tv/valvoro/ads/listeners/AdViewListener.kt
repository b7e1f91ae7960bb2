package tv.valvoro.ads.listeners

import android.view.KeyEvent
import ru.valvoro.interfaces.AdView

/**
 * Listener for ad view events.
 */
open class AdViewListener {
    /**
     * Called when an error occurs on ad view.
     *
     * @param view [AdView]
     */
    open fun onAdError(
        view: AdView
    ) {
    }

    /**
     * Called when ad view is finished.
     *
     * @param view [AdView]
     */
    open fun onAdFinished(
        view: AdView
    ) {
    }

    /**
     * Called when ad view reaches the first quartile.
     *
     * @param view [AdView]
     */
    open fun onAdFirstQuartile(
        view: AdView
    ) {
    }

    /**
     * Called when ad view reaches the midpoint.
     *
     * @param view [AdView]
     */
    open fun onAdMidpoint(
        view: AdView
    ) {
    }

    /**
     * Called when ad view is started.
     *
     * @param view [AdView]
     */
    open fun onAdStart(
        view: AdView
    ) {
    }

    /**
     * Called when ad view reaches the third quartile.
     *
     * @param view [AdView]
     */
    open fun onAdThirdQuartile(
        view: AdView
    ) {
    }

    /**
     * Called when ad view times out.
     *
     * @param view [AdView]
     */
    open fun onAdTimeout(
        view: AdView
    ) {
    }

    /**
     * Called when a key is pressed on ad view.
     *
     * @param keyCode [KeyEvent.getKeyCode]
     * @param event [KeyEvent]
     */
    open fun onKeyPressed(
        keyCode: Int,
        event: KeyEvent?
    ) {
    }
}
