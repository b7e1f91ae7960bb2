package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri

/**
 * Hits a skip tracking URL with the current settings and the tracking failure handler.
 */
internal suspend fun VASTVideoView.hitSkipUrl(skipOffsetTracking: Uri) {
    // Tracking failures go to onTrackingFailed rather than being thrown here.
    hitUrl(skipOffsetTracking, settings, onTrackingFailed)
}
