/*
 * Sealed ad block events: start and completion are singletons with no data, while request events
 * carry the ad data or the failing VAST URL with its error.
 */
package tv.valvoro.ads.listeners

import tv.valvoro.ads.entries.AdData

sealed class AdsBlockEvent {
    object AdsBlockCompleted : AdsBlockEvent()
    object AdsBlockStarted : AdsBlockEvent()
    data class AdPrepared(val hasCreatives: Boolean) : AdsBlockEvent()
    data class AdRequest(val adData: AdData) : AdsBlockEvent()
    data class AdRequestError(val vastUrl: String, val error: Throwable) : AdsBlockEvent()
}
