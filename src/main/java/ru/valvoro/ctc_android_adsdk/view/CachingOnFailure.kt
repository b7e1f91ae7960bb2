package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.valvoro.models.VastVideoModel

/**
 * Handles errors encountered while caching VAST creatives.
 *
 * Steps:
 * 1) On `IO`, send media-not-found tracking via [trackMediaFileNotFound].
 * 2) On `Main`, post an error event via [postMediaFileNotFoundError].
 * 3) Print the throwable's stack trace.
 */
internal class CachingOnFailure(
    private val scope: CoroutineScope,
    private val view: VASTVideoView,
    private val model: VastVideoModel,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Network tracking runs on IO so the caller's thread is not blocked.
        scope.launch(Dispatchers.IO) {
            view.trackMediaFileNotFound(model)
        }
        // The event is posted on Main, so listeners run on the UI thread; the two launches are
        // independent and their order is not guaranteed.
        scope.launch(Dispatchers.Main) {
            view.postMediaFileNotFoundError()
        }
        // This runs right away, before either launched coroutine is likely to finish.
        e.printStackTrace()
    }
}
