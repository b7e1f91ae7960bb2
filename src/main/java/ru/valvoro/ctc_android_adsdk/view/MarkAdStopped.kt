/*
 * Moves the view's backing state to Stopped, posting no event or error.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.AdViewState

internal fun VASTVideoView.markAdStopped() {
    _state.value = AdViewState.Stopped
}
