/*
 * Creates the NSK content provider from complex ad settings and the viewer's context, and turns
 * any creation failure into an ad request error event and a null result.
 */
package ru.valvoro.ctc_android_adsdk

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import tv.valvoro.ads.listeners.AdsBlockEvent

internal class AdViewerNskProvider(
    private val viewer: AdViewer,
    private val adSettings: AdSettings,
    private val nskSettings: NskSettings
) {
    suspend operator fun invoke(): NskContentProvider? {
        return try {
            // If adSettings is not a ComplexSettings, the cast throws a ClassCastException, which
            // is caught below and reported like any other creation failure.
            val complexSettings = adSettings as ComplexSettings
            NskContentProvider.create(
                nskSettings,
                viewer.context,
                complexSettings.isDebugEnvironment,
                complexSettings.connectTimeoutMs,
                complexSettings.readTimeoutMs,
                complexSettings.writeTimeoutMs,
                adSettings.gaid
            )
        } catch (e: Exception) {
            // The error event is keyed by the NSK stream id so listeners can tell which stream
            // failed.
            adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(nskSettings.streamId, e))
            // Null tells the caller that no provider is available.
            null
        }
    }
}
