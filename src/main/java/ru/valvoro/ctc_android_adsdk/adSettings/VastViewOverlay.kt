package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View

/**
 * Where the user clicked to go to the advertiser: the ad label or the ad itself.
 */
enum class VastViewGoToContext {
    Label,
    Ad
}

/**
 * The overlay's buttons report to the video ad through this listener.
 */
interface VastViewOverlayListener {
    fun onSkip()
    fun onClose()
    fun onGoto(context: VastViewGoToContext)
    fun onPlay()
}

/**
 * Controls drawn over a playing video ad (skip, close, countdown, go-to link); an app may give
 * its own through the ad's overlay producer.
 */
interface VastViewOverlay {
    fun getView(): View?
    fun setActionListener(listener: VastViewOverlayListener)
    fun isPlaying(isPlaying: Boolean)
    fun isLoading(isLoading: Boolean)
    fun isInteractive(isInteractive: Boolean)
    fun canSkip(canSkip: Boolean)
    fun canClose(canClose: Boolean)
    fun canGoToByLabel(canGoTo: Boolean)
    fun adTitleText(text: String?)
    fun adLinkText(text: String?)
    fun setTuneMenu(show: Boolean, token: String?, advertiserInfo: String?)
    fun updateCounter(current: Double, total: Double)
}
