/*
 * Returns a task, run in the viewer's scope, that loads an ad in three steps: it fetches data and
 * prepares a fresh view on the main thread, reports the duration as slot length, then stores the
 * meta as state.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.NoBannerMeta

internal class PrepareAdDeferred(private val viewer: AdViewer) : () -> Deferred<Unit> {
    override fun invoke() = viewer.async {
        viewer.contentProvider = viewer.preprocessDeferred()

        viewer.contentProvider
            ?.getData()?.await()
            .let { data ->
                withContext(Dispatchers.Main) {
                    viewer.view = viewer.contentProvider?.adView() as AdView?
                    viewer.view?.prepare(data, viewer.adSettings)
                }
            }

        viewer.view
            ?.getAdDuration()
            ?.toInt()
            .let {
                // Integer division by 1000, so 15500 gives 15; with no view or duration it reports
                // 0.
                viewer.adSettings.slotLengthInterface
                    ?.updateSlotLength((it ?: 0) / 1000L)
            }

        viewer.contentProvider
            ?.getMeta()
            ?.await()
            .let {
                viewer.state = it ?: NoBannerMeta
            }
    }
}
