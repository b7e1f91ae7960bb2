/*
 * Defines the closed set of overlay player events, each carrying its own data, so consumers can
 * match every case exhaustively.
 */
package tv.valvoro.ads.listeners

sealed class AdOverlayTrackingEvent {

    data class Buffering(val isBuffered: Boolean) : AdOverlayTrackingEvent()

    @Suppress("unused")
    object Play : AdOverlayTrackingEvent()

    /**
     * The value is whole seconds, so fractions of a second cannot be carried.
     */
    data class TimeUpdate(val durationSec: Int) : AdOverlayTrackingEvent()

    data class SizeChanged(
        val left: Double,
        val top: Double,
        val width: Double,
        val height: Double
    ) : AdOverlayTrackingEvent()

    object Expanded : AdOverlayTrackingEvent()
}
