/*
 * Prepares and starts the item's player, turning any exception from either step into an ad error
 * event.
 */
package ru.valvoro.ctc_android_adsdk.view

import tv.valvoro.ads.listeners.AdViewEvent

internal fun VASTVideoView.PlayerItem.playSafely(view: VASTVideoView) {
    try {
        preparePlayerForNewAd()
        player.play()
    } catch (e: Exception) {
        view.settings?.adViewEventBus?.post(AdViewEvent.AdError(view))
    }
}
