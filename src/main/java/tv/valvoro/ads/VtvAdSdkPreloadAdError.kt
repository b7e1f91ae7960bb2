/*
 * Casts the event to an ad error, throwing for other types, then preloads from its view.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

internal suspend fun VtvAdSdk.preloadAfterAdError(event: AdViewEvent) {
    event as AdViewEvent.AdError
    preloadNextCreative(event.view)
}
