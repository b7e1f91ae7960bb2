/*
 * Passes a prepared URI to NetworkManager.touch for a VPaidView; null settings mean forceHttps
 * false and an empty user agent.
 */
package ru.valvoro.tvis.views

import android.net.Uri

import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.settings.ComplexSettings

private suspend fun VPaidView.hitUrlTouch(
    preparedUri: Uri,
    settings: ComplexSettings?
) {
    NetworkManager.touch(
        preparedUri,
        settings?.forceHttps == true,
        settings?.userAgent.orEmpty()
    )
}
