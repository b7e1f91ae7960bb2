package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.Extension

/**
 * Hits the 5-second point tracking URL.
 *
 * Steps:
 * 1) Extract the URL from [Extension.FiveSecondPoint].
 * 2) Hit it with the current settings and the tracking failure handler.
 */
internal suspend fun VASTVideoView.trackFiveSecondPoint(extension: Extension) {
    // The cast throws ClassCastException for any other Extension subtype, so callers must pass
    // only a FiveSecondPoint.
    val url = (extension as Extension.FiveSecondPoint).value
    hitUrl(url, settings, onTrackingFailed)
}
