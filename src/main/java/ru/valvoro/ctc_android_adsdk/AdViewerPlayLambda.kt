/*
 * Starts collecting the ad view's state in a child coroutine, stores that job on the viewer, and
 * then asks the view to play for the remaining milliseconds.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import ru.valvoro.interfaces.AdView

class AdViewerPlayLambda(private val viewer: AdViewer, private val view: AdView, private val adMsecLeft: Long, private val tickerJob: Job, private val playJob: Ref.ObjectRef<Job?>) {
    suspend operator fun CoroutineScope.invoke() {
        viewer.collectorJob = launch { AdViewerPlayCollectorLambda(view, tickerJob, playJob, viewer).invoke() }
        view.play(adMsecLeft)
    }
}
