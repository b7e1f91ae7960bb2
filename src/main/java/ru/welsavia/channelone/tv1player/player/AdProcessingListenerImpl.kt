/*
 * Turns the ad SDK's per-creative events for one slot type into player actions. A start switches
 * the player into ad state, records the first play or ad, and reports adStart. An end reports
 * adEnd, and failures go to creative error statistics. Each event builds a fresh AdTrackingData
 * from the SDK's AdData, tagged with this listener's slot type.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingListener

/** The ad SDK's playback events of one slot, turned into player state, callbacks and statistics. */
internal class AdProcessingListenerImpl(
    private val adType: AdType,
    private val player: ModernValvoroTVPlayer,
    private val completionCallbacks: CompletionCallbacks,
) : AdProcessingListener() {

    private fun trackingData(ad: AdData) = AdTrackingData(
        adType,
        vastUrl = ad.vastUrl,
        creativeUrl = ad.contentUrl,
        mimeType = ad.contentType,
        bannerId = ad.bannerId,
        adTrackingUrl = ad.adTrackingUrl,
        adTrackingFailedHttpStatus = ad.adTrackingFailedHttpStatus,
        erid = ad.erid,
        isAdPod = ad.isAdPod,
        requestAdCount = ad.requestAdCount,
        playAdCount = ad.playAdCount,
    )

    override fun onStartPlayingAd(ad: AdData) {
        player.changeStatePlayerForStartAd(adType)
        player.trackFirstPlayOrAdIfNeed()
        player.valvoroStatisticTracker?.adStart(trackingData(ad))
        completionCallbacks.onAdStarted()
    }

    override fun onEndPlayingAd(ad: AdData) {
        player.valvoroStatisticTracker?.adEnd(trackingData(ad))
        completionCallbacks.onAdCompleted()
    }

    override fun onAdError(ad: AdData, error: Throwable) {
        // Playback errors go through the player, which logs them and notifies the host's onAdError
        // when a slot type is present.
        player.trackCreativeError(trackingData(ad), error)
    }

    override fun onTrackingFailed(ad: AdData, error: Throwable?) {
        // A null tracking error is replaced by a generic exception, since creativeError takes a
        // non-null Throwable.
        player.valvoroStatisticTracker?.creativeError(trackingData(ad), error ?: Exception("tracking failed"))
    }
}
