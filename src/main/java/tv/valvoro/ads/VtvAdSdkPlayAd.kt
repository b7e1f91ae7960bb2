/*
 * Plays the current ad's creatives in order while the shared time budget lasts, subtracting each
 * creative's measured play time, then advances the queue.
 */
package tv.valvoro.ads

import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView
import tv.valvoro.ads.utils.measureAdLoadingTime

internal suspend fun VtvAdSdk.playAdQueue(adTimeLeft: Ref.LongRef) {
    // A negative budget drops every queued ad without playing anything.
    if (adTimeLeft.element < 0) {
        adQueue.clear()
        return
    }

    adQueue.currentAd?.prepareAd()
    adQueue.currentAd?.getAllViews()?.let {
        for (view: AdView in it) {
            // Stop once the remaining time can't fit the next creative
            if (adTimeLeft.element < view.getAdDuration()) {
                adQueue.iterate()
                return
            }
            adTimeLeft.element -= measureAdLoadingTime {
                playCreative(adTimeLeft.element)
            }
        }
    }
    adQueue.iterate()
}
