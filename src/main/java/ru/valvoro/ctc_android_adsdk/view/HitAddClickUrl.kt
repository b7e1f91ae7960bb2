/*
 * Passes the add-click extension's value to hitUrl with the view's settings and tracking-failure
 * callback.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.Extension

internal suspend fun VASTVideoView.hitAddClickUrl(addClick: Extension.AddClick) {
    hitUrl(addClick.value, settings, onTrackingFailed)
}
