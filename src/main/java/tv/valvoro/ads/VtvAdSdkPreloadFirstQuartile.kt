/*
 * Casts the event to first-quartile, throwing for other types, then preloads from its view.
 */
package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

internal suspend fun VtvAdSdk.preloadAfterFirstQuartile(event: AdViewEvent) {
    event as AdViewEvent.AdFirstQuartile
    preloadNextCreative(event.view)
}
