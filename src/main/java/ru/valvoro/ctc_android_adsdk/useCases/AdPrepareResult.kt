package ru.valvoro.ctc_android_adsdk.useCases

import tv.valvoro.ads.entries.AdData

/**
 * Steps of unwrapping and preparing a VAST document, as the holder view reports them.
 */
sealed class AdPrepareResult {
    object Empty : AdPrepareResult()
    class AdInline(val adData: AdData) : AdPrepareResult()
    class GotWrapperAd(val adData: AdData) : AdPrepareResult()
    class NoBannerWhileUnwrap(val adData: AdData) : AdPrepareResult()
    class EndProcessingAd(val adData: AdData) : AdPrepareResult()
    class ErrorWhileUnwrap(val adData: AdData, val exception: Throwable) : AdPrepareResult()
    class AdError(val adData: AdData, val exception: Throwable) : AdPrepareResult()
}
