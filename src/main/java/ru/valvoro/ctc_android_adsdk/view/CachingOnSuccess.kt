package ru.valvoro.ctc_android_adsdk.view

import tv.valvoro.ads.listeners.AdProcessingEvent

/**
 * Signals that creative caching completed.
 *
 * Steps:
 * 1) Publish an [AdProcessingEvent.CreativeLoaded] event with current ad data via the event bus.
 */
internal class CachingOnSuccess(
    private val view: VASTVideoView,
) : () -> Unit {
    override fun invoke() {
        // Nothing is posted when settings or the processing bus is null.
        view.settings?.adProcessingEventBus?.post(
            AdProcessingEvent.CreativeLoaded(view.makeAdData())
        )
    }
}
