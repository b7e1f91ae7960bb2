package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

/**
 * Listener for ads block.
 */
open class AdsBlockListener {
    /**
     * Called when the ads block is completed.
     */
    open fun onAdsBlockCompleted() {}

    /**
     * Called when the ads block is started.
     */
    open fun onAdsBlockStarted() {}

    /**
     * Called when the ad is prepared.
     *
     * @param hasCreatives `true` if the ad has creatives, otherwise `false`
     */
    open fun onAdPrepared(
        hasCreatives: Boolean,
    ) {}

    /**
     * Called when the ad is requested.
     *
     * @param adData ad data
     */
    open fun onAdRequest(
        adData: AdData,
    ) {}

    /**
     * Called when ad request error occurs.
     *
     * @param vastUrl url of the VAST
     * @param error exception related to the error
     */
    open fun onAdRequestError(
        vastUrl: String,
        error: Throwable,
    ) {}
}
