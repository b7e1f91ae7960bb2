package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.interfaces.AdView
import ru.valvoro.models.AdViewState

import tv.valvoro.ads.listeners.AdViewEvent

/**
 * Sets the view state to [AdViewState.Stopped] and posts [AdViewEvent.AdFinished] to the event bus.
 */
internal fun VASTVideoView.finishPlayback() {
    // State is set before the event is posted, so AdFinished listeners see Stopped.
    _state.value = AdViewState.Stopped
    // With no settings or no event bus, the post is skipped silently.
    settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this as AdView))
}
