/*
 * Starts caching the model's video URL with success and failure callbacks, and does nothing when
 * there is no model.
 */
package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.CoroutineScope

internal fun VASTVideoView.preCacheVideo(scope: CoroutineScope) {
    val preparedModel = model ?: return
    preLoadingService.preCacheVideo(preparedModel.videoUrl, CachingOnFailure(scope, this, preparedModel), CachingOnSuccess(this))
}
