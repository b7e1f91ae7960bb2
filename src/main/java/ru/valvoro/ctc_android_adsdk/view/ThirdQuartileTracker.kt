/*
 * A callable that reports an ad reaching its third quartile.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.TrackingEvent
import tv.valvoro.ads.listeners.AdViewEvent

internal class ThirdQuartileTracker(
    private val item: VASTVideoView.PlayerItem,
    private val view: VASTVideoView
) : () -> Unit {

    override fun invoke() {
        item.track(TrackingEvent.EventType.thirdQuartile)
        // Skipped when settings or its bus is null; the item is still tracked above.
        view.settings?.adViewEventBus?.post(AdViewEvent.AdThirdQuartile(view))
    }
}
