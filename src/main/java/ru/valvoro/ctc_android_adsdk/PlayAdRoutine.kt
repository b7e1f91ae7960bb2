/*
 * Plays one ad by attaching its view to the container, then running a timeout ticker and a
 * playback watcher side by side in the given scope, and suspends until the watcher finishes. The
 * ticker can cancel playback, and the watcher receives the ticker's job.
 */
package ru.valvoro.ctc_android_adsdk

import android.util.Log
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import ru.valvoro.interfaces.AdView
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.tickerFlow

internal class PlayAdRoutine(
    private val viewer: AdViewer,
    private val container: ViewGroup?,
    private val view: AdView,
    private val adMsecLeft: Long
) {
    suspend fun run(scope: CoroutineScope) {
        container?.addView(view as View)
        try {
            // Declared before the ticker so its collector can cancel playback; it stays null until
            // the watcher is launched below.
            var playJob: Job? = null
            // When the ticker reaches zero the ad has timed out: stop playback.
            val tickerJob = scope.launch {
                tickerFlow(adMsecLeft)
                    .cancellable()
                    .collect {
                        if (it == 0L) {
                            viewer.adSettings.adViewEventBus?.post(
                                AdViewEvent.AdTimeout(
                                    view
                                )
                            )
                            playJob?.cancel()
                            view.stopAd()
                            Log.d("AdViewer", "Ad cancelled")
                        }
                    }
            }
            val job = scope.launch {
                playAdWatcher(viewer, view, adMsecLeft, tickerJob)
            }
            playJob = job
            job.join()
        } catch (e: Exception) {
            view.stopAd()
            viewer.cancel()
            Log.d("AdViewer", "Ad exception")
        }
    }
}
