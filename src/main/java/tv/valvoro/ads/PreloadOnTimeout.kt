package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

/**
 * На событие [AdViewEvent.AdTimeout] выполним предзагрузку следующего креатива.
 */
internal suspend fun VtvAdSdk.preloadOnTimeout(it: AdViewEvent) {
    // The cast assumes the caller dispatches only AdTimeout here; a different event type throws
    // ClassCastException.
    preloadNextCreative((it as AdViewEvent.AdTimeout).view)
}
