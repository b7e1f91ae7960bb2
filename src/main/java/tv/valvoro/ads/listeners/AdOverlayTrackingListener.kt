package tv.valvoro.ads.listeners

import android.view.KeyEvent

/**
 * A listener designed to capture various tracking events related to ADS overlay views.
 * Use this to share your custom overlay views to track specific ADS overlay view events
 * such as key presses, size changes, and more.
 */
@Suppress("unused", "UNUSED_PARAMETER")
open class AdOverlayTrackingListener {
    /**
     * Triggered when the app overlay player changes size.
     */
    open fun onSizeChanged(
        left: Double,
        top: Double,
        width: Double,
        height: Double,
    ) {}

    /**
     * Triggered when the app overlay player is expanded.
     */
    open fun onExpanded() {}

    /**
     * Triggered when the app overlay player is buffering.
     */
    open fun onBuffering(isBuffered: Boolean) {}

    /**
     * Triggered when the app overlay player is playing.
     */
    open fun onPlay() {}

    /**
     * Triggered when the app overlay player receives a playback time update.
     * Includes the current playback duration in seconds.
     */
    open fun onTimeUpdate(
        durationSec: Int,
    ) {}

    /**
     * Triggered on a key press in the overlay; the event may be null, so only keyCode is always
     * present.
     */
    open fun onKeyPressed(keyCode: Int, event: KeyEvent?) {}
}
