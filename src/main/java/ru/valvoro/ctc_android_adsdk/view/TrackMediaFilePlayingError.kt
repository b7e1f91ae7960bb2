/*
 * Passes a fresh media-file playing error and the model's error list, possibly null, to
 * trackError.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.ErrorTracking

internal suspend fun VASTVideoView.trackMediaFilePlayingError() {
    ErrorTracking.MediaFilePlayingError().let { trackError(it, model?.errors) }
}
