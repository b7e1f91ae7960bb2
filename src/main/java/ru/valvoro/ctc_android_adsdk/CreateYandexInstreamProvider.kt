/*
 * Creates a Yandex instream content provider for the AdViewer; if creation throws, it posts an
 * AdRequestError carrying the page and category ids and returns null.
 */
package ru.valvoro.ctc_android_adsdk

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.YandexInstreamContentProvider
import tv.valvoro.ads.listeners.AdsBlockEvent

internal fun AdViewer.createYandexInstreamProvider(
    pageId: String,
    categoryId: String,
    params: Map<String, String>,
    adSettings: AdSettings
): YandexInstreamContentProvider? {
    try {
        return YandexInstreamContentProvider.create(pageId, categoryId, params, context)
    } catch (ex: Exception) {
        adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError("pageId:$pageId; categoryId:$categoryId", ex))
        return null
    }
}
