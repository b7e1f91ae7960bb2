/*
 * Launches the unwrap-error reporter in a coroutine on the viewer, so callers of invoke never
 * suspend.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.launch

class AdViewerErrorUnwrapHandler(private val viewer: AdViewer) {
    operator fun invoke(adTrackingUrl: String, adTrackingFailedHttpStatus: Int, error: Throwable) {
        viewer.launch {
            AdViewerErrorUnwrapReporter(viewer, adTrackingUrl, adTrackingFailedHttpStatus, error).invoke()
        }
    }
}
