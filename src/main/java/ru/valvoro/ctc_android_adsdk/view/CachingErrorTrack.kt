package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.VastVideoModel

/**
 * Sends the MediaFileNotFound error tracking for the model's error URLs.
 */
internal suspend fun VASTVideoView.trackMediaFileNotFound(model: VastVideoModel) {
    // A fresh error instance is built per call and sent to every error URL the model lists.
    val errorTracking = ErrorTracking.MediaFileNotFoundError()
    trackError(errorTracking, model.errors)
}
