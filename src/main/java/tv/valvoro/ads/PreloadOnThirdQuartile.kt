package tv.valvoro.ads

import tv.valvoro.ads.listeners.AdViewEvent

/**
 * На событие [AdViewEvent.AdThirdQuartile] выполним предзагрузку следующего креатива.
 */
internal suspend fun VtvAdSdk.preloadOnThirdQuartile(it: AdViewEvent) {
    // Unchecked cast: any event other than AdThirdQuartile passed here throws ClassCastException
    // instead of being ignored.
    preloadNextCreative((it as AdViewEvent.AdThirdQuartile).view)
}
