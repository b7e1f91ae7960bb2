package ru.valvoro.ctc_android_adsdk.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.valvoro.models.Extension

/**
 * Launches a coroutine to send the 5‑second point.
 *
 * Steps:
 * 1) Launch in the view scope.
 * 2) Delegate to [trackFiveSecondPoint].
 */
internal class PlayerItemPreparePlayerForNewAdFivePointLauncher(
    private val view: VASTVideoView,
    private val extension: Extension,
) : () -> Unit {
    /**
     * The cast throws if the view is not a CoroutineScope, and the launched tracking is bound to
     * that scope's lifetime.
     */
    override fun invoke() {
        (view as CoroutineScope).launch { view.trackFiveSecondPoint(extension) }
    }
}
