package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext

/**
 * What the user (or the overlay) can do with a playing video ad.
 */
internal interface UserPlayerActions {
    var isActive: Boolean
    fun resume()
    fun pause()
    fun goto(context: VastViewGoToContext)
    fun close()
    fun skip()
    fun reset()
}
