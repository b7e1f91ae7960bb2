/*
 * Declares the navigation contract for overlays over the player: whether any overlay is open and
 * which one is on top, closing one or all of them, and opening each specific overlay screen.
 */
package ru.vellanix.playersdk.atv.ui

import android.os.Bundle

internal interface Router {
    fun getHasOverlayScreens(): Boolean

    fun getTopOverlayScreen(): OverlayScreen?

    fun close()

    fun closeAll(reason: CloseAllOverlaysReason? = null)

    fun showAudioTrackSelector()
    fun showVideoTrackNSpeedSelector()
    fun showSubscriptionPromotion(resultKey: String, payload: Bundle, sendResultToParent: Boolean)
    fun showAdditionalContent()
    fun showSimilarContent()
    fun showGameStatistics()
    fun showTvGuide()
}
