/*
 * Sends one prepared tracking request with the view's HTTP client settings and reports failures
 * through onTrackingFailed.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.net.Uri
import ru.valvoro.ctc_android_adsdk.network.NetworkManager

internal suspend fun VPaidView.hitUrl(preparedUri: Uri) {
    NetworkManager.touch(preparedUri, settings?.httpClientSettings, onTrackingFailed)
}
