/*
 * Reports a failure to unwrap a tracked ad by posting two events to the viewer's ad processing
 * event bus. GotErrorWhileUnwrap goes first and AdError second. Each event carries ad data built
 * only from the tracking URL, the failed HTTP status and the viewer's pod flag.
 */
package ru.valvoro.ctc_android_adsdk

import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent

class AdViewerErrorUnwrapReporter(
    private val viewer: AdViewer,
    private val adTrackingUrl: String,
    private val adTrackingFailedHttpStatus: Int,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        val pod = viewer.getIsAdPodFromView()
        val emptyAdData = AdData(
            adTrackingUrl = adTrackingUrl,
            adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
            isAdPod = pod
        )
        // When the bus is null, neither event is posted.
        viewer.adSettings.adProcessingEventBus?.post(
            AdProcessingEvent.GotErrorWhileUnwrap(emptyAdData, error)
        )
        viewer.adSettings.adProcessingEventBus?.post(
            AdProcessingEvent.AdError(
                ad = AdData(
                    adTrackingUrl = adTrackingUrl,
                    adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
                    isAdPod = pod
                ),
                error = error
            )
        )
    }
}
