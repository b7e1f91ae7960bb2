package tv.valvoro.ads

internal suspend fun VtvAdSdk.prepareAdQueue() {
    // Skip ads that turn out empty after preparing
    while(!adQueue.isEmpty()) {
        adQueue.getCurrentAd()?.prepareAd()
        if (adQueue.getCurrentAd()?.isEmpty() == false) {
            break
        }
        adQueue.iterate()
    }
    // Only the first view starts caching. If the queue ran empty, nothing is cached but
    // onAdPrepared still runs.
    adQueue.getCurrentAd()?.getAllViews()?.firstOrNull()?.beginCaching()
    onAdPrepared()
}
