/*
 * Reacts to ad view states during playback. Stopped tears down the ticker, the view, the play job
 * and the viewer. An interaction in progress cancels only the ticker, Playing is only logged, and
 * key clicks are ignored.
 */
package ru.valvoro.ctc_android_adsdk

import android.util.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.AdViewState

class AdViewerPlayStateCollector(private val tickerJob: Job, private val view: AdView, private val playJob: Ref.ObjectRef<Job?>, private val viewer: AdViewer) : FlowCollector<AdViewState> {
    override suspend fun emit(state: AdViewState) {
        if (state is AdViewState.Stopped) {
            tickerJob.cancel()
            view.stopAd()
            // The play job reference may still be null, and then nothing is cancelled here.
            playJob.element?.cancel()
            viewer.cancel()
            Log.d("AdViewer", "Ad stopped")
        } else if (state !is AdViewState.KeyClicked) {
             if (state is AdViewState.Playing) {
                 Log.d("AdViewer", "Ad playing")
             } else if (state is AdViewState.Interaction) {
                 if (state.isInteracting) {
                     Log.d("AdViewer", "Ad Interaction")
                     tickerJob.cancel()
                 }
             }
        }
    }
}
