/*
 * Runs the Yandex instream provider loading body under the viewer's AD_LOADING_TIMEOUT. The result
 * is null if loading exceeds that limit, because withTimeoutOrNull cancels the body, and also null
 * if the body itself returns null.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.withTimeoutOrNull
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider

class AdViewerYandexTimeout(
    private val pageId: String,
    private val categoryId: String,
    private val params: Map<String, String>,
    private val viewer: AdViewer,
    private val adSettings: AdSettings
) {
    suspend operator fun invoke(): YandexInstreamContentProvider? {
        return withTimeoutOrNull(AdViewer.AD_LOADING_TIMEOUT) { AdViewerYandexTimeoutBody(pageId, categoryId, params, viewer, adSettings).invoke() }
    }
}
