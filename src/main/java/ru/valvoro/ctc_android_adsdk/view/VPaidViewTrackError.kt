/*
 * Hands the prepared error URLs and the view's settings to NetworkManager.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.network.NetworkManager

internal suspend fun VPaidView.trackError(preparedUrls: List<String>) {
    NetworkManager.error(preparedUrls, settings)
}
