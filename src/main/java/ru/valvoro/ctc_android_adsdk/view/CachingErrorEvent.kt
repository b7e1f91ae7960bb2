package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.ErrorTracking

import tv.valvoro.ads.listeners.AdProcessingEvent

/**
 * Posts a MediaFileNotFound error event to the processing event bus, if settings provide one.
 */
internal fun VASTVideoView.postMediaFileNotFoundError() {
    // A null settings or bus skips the post; makeAdData is then never called.
    settings?.adProcessingEventBus?.post(
        AdProcessingEvent.AdError(makeAdData(), ErrorTracking.MediaFileNotFoundError())
    )
}
