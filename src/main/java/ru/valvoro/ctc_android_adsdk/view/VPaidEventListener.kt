/*
 * Receives the VPAID creative events that VPaidEventController forwards from the page, and
 * VPaidView implements it. Each method stands for one creative event, and only onAdClickThru
 * carries data.
 */
package ru.valvoro.ctc_android_adsdk.view

interface VPaidEventListener {
    fun onAdStarted()
    fun onAdVideoFirstQuartile()
    fun onAdVideoMidpoint()
    fun onAdVideoThirdQuartile()
    fun onAdVideoComplete()
    fun onAdUserAcceptInvitation()
    fun onAdUserMinimize()
    fun onAdDurationChange()
    fun onAdExpandedChange()
    fun onAdLoaded()
    fun onAdSkipped()
    fun onAdClickThru(url: String?, id: String?, playerHandles: Boolean)
    fun onAdPaused()
    fun onAdError()
    fun onAdPlaying()
    fun onAdUserClose()
    fun onAdStopped()
    fun onAdImpression()
    fun onAdVolumeChange()
    fun onAdRemainingTimeChanged()
    fun onAdInteraction()
}
