/*
 * Base callback class whose hooks mirror the AdProcessingEvent variants by name and payload. Every
 * hook defaults to a no-op, so subclasses override only what they need.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

open class AdProcessingListener {
    open fun onStartPlayingAd(ad: AdData) {}
    open fun onEndPlayingAd(ad: AdData) {}
    open fun onEndProcessingAd(ad: AdData) {}
    open fun onGotWrapperAd(ad: AdData) {}
    /**
     * The deprecation message says some errors are duplicated with onAdError, so overriding both
     * may see one error twice.
     */
    @Deprecated(
        "Use new onAdError(ad: AdData, error: Throwable) method. " +
                "Some errors will be duplicated with onAdError",
        replaceWith = ReplaceWith(
            "onAdError(ad, error)"
        )
    )
    open fun onGotErrorWhileUnwrap(ad: AdData, error: Throwable) {}
    open fun onAdError(ad: AdData, error: Throwable) {}
    open fun onGotNoBannerWhileUnwrap(ad: AdData) {}
    /**
     * The error may be null, matching TrackingFailed.
     */
    open fun onTrackingFailed(ad: AdData, error: Throwable?) {}

    open fun onCreativeLoaded(ad: AdData) {}
    /**
     * These user-action hooks take no ad, like their singleton events.
     */
    open fun onSkip() {}
    open fun onClose() {}
    open fun onGoTo() {}
}
