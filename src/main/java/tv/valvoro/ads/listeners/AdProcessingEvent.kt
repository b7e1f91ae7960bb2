/*
 * Defines the closed set of events raised while an ad is handled. Each per-ad event carries its
 * AdData, and the error variants also carry a Throwable.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

sealed class AdProcessingEvent {
    data class StartPlayingAd(val ad: AdData) : AdProcessingEvent()
    data class EndPlayingAd(val ad: AdData) : AdProcessingEvent()
    data class EndProcessingAd(val ad: AdData) : AdProcessingEvent()
    data class GotWrapperAd(val ad: AdData) : AdProcessingEvent()
    data class GotErrorWhileUnwrap(val ad: AdData, val error: Throwable) : AdProcessingEvent()
    data class AdError(val ad: AdData, val error: Throwable) : AdProcessingEvent()
    data class GotNoBannerWhileUnwrap(val ad: AdData) : AdProcessingEvent()
    /**
     * The error is nullable, so a tracking failure may arrive with no cause attached.
     */
    data class TrackingFailed(val ad: AdData, val error: Throwable?) : AdProcessingEvent()
    data class CreativeLoaded(val ad: AdData) : AdProcessingEvent()
    /**
     * Skip, Close and GoTo are singletons with no ad attached, so `is` checks and `==` match the
     * one shared instance.
     */
    object Skip : AdProcessingEvent()
    object Close : AdProcessingEvent()
    object GoTo : AdProcessingEvent()
}
