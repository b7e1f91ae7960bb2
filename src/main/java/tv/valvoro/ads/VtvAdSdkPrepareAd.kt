package tv.valvoro.ads

internal suspend fun VtvAdSdk.prepareAdQueue() {
    // Skip ads that turn out empty after preparing
    while(!adQueue.isEmpty()) {
        adQueue.currentAd?.prepareAd()
        if (adQueue.currentAd?.isEmpty() == false) {
            break
        }
        adQueue.iterate()
    }
    // Only the first view starts caching. If the queue ran empty, nothing is cached but
    // onAdPrepared still runs.
    adQueue.currentAd?.getAllViews()?.firstOrNull()?.beginCaching()
    onAdPrepared()
}
