package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState

/**
 * Marks the view state as stopped after a skip.
 */
internal fun VASTVideoView.markSkipStopped() {
    // Only the state changes here; no finish event is posted.
    _state.value = AdViewState.Stopped
}
