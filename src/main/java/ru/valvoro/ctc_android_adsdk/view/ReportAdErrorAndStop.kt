/*
 * Reports a media-file playing error with the current ad data, then marks the view stopped.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking
import tv.valvoro.ads.listeners.AdProcessingEvent

internal fun VASTVideoView.reportAdErrorAndStop() {
    settings?.adProcessingEventBus?.post(
        AdProcessingEvent.AdError(
            makeAdData(),
            ErrorTracking.MediaFilePlayingError()
        )
    )
    // Runs even when no bus received the error.
    _state.value = AdViewState.Stopped
}
