/*
 * Collects the ad view's state flow with a play state collector that shares the ticker job, the
 * play job reference and the viewer.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView

class AdViewerPlayCollectorLambda(private val view: AdView, private val tickerJob: Job, private val playJob: Ref.ObjectRef<Job?>, private val viewer: AdViewer) {
    suspend operator fun invoke() {
        view.state.collect(AdViewerPlayStateCollector(tickerJob, view, playJob, viewer))
    }
}
