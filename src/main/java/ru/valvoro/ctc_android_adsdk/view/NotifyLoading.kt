/*
 * Pushes one buffering flag to both the overlay tracking bus and the overlay view; each target is
 * skipped when null.
 */
package ru.valvoro.ctc_android_adsdk.view

import tv.valvoro.ads.listeners.AdOverlayTrackingEvent

internal fun VASTVideoView.notifyLoading(value: Boolean) {
    settings?.adOverlayTrackingEvent?.post(AdOverlayTrackingEvent.Buffering(value))
    vastViewOverlay?.isLoading(value)
}
