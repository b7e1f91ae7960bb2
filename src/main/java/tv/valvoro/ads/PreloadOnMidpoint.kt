package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

/**
 * На событие [AdViewEvent.AdMidpoint] выполним предзагрузку следующего креатива.
 */
internal suspend fun VtvAdSdk.preloadOnMidpoint(it: AdViewEvent) {
    // The cast throws ClassCastException unless this handler is only registered for AdMidpoint
    // events.
    preloadNextCreative((it as AdViewEvent.AdMidpoint).view)
}
