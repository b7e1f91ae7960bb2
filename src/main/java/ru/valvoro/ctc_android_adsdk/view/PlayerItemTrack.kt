package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

/**
 * Hits a tracking `uri` with the current settings and the [onTrackingFailed] handler.
 */
internal suspend fun VASTVideoView.hitTrackUrl(url: Uri) {
    // This suspends, so it must be called from a coroutine.
    hitUrl(url, settings, onTrackingFailed)
}
