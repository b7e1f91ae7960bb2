/*
 * Connects a VPAID creative's JavaScript events to a Kotlin listener. registerEvents injects one
 * JavaScript callback per event and subscribes it on window.vpaidAd. When the creative fires an
 * event, its callback calls the matching method on this object, which VPaidView exposes to the
 * page under jsNsVpaidEvents, and that method forwards to VPaidEventListener. registerEvents must
 * run after window.vpaidAd is assigned; VPaidView's startJs does that just before calling it. The
 * WebView invokes the bridge methods on its own background thread, not the main thread.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.webkit.JavascriptInterface
import android.webkit.WebView
import ru.valvoro.extensions.executeJs
import ru.valvoro.models.VPAIDEvents

class VPaidEventController(private val webView: WebView, private val eventListener: VPaidEventListener) {

    /**
     * Subscribes the nineteen parameterless events, then AdClickThru and AdError, which need
     * callbacks that pass arguments through.
     */
    fun registerEvents() {
        registerEventWithoutParams(VPAIDEvents.AD_LOADED)
        registerEventWithoutParams(VPAIDEvents.AD_STOPPED)
        registerEventWithoutParams(VPAIDEvents.AD_SKIPPED)
        registerEventWithoutParams(VPAIDEvents.AD_PAUSED)
        registerEventWithoutParams(VPAIDEvents.AD_PLAYING)
        registerEventWithoutParams(VPAIDEvents.AD_STARTED)
        registerEventWithoutParams(VPAIDEvents.AD_USER_CLOSE)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_FIRST_QUARTILE)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_MID_POINT)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_THIRD_QUARTILE)
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_COMPLETE)
        registerEventWithoutParams(VPAIDEvents.AD_USER_ACCEPT_INVITATION)
        registerEventWithoutParams(VPAIDEvents.AD_USER_MINIMIZE)
        registerEventWithoutParams(VPAIDEvents.AD_EXPAND_CHANGE)
        registerEventWithoutParams(VPAIDEvents.AD_DURATION_CHANGE)
        registerEventWithoutParams(VPAIDEvents.AD_IMPRESSION)
        registerEventWithoutParams(VPAIDEvents.AD_VOLUME_CHANGE)
        registerEventWithoutParams(VPAIDEvents.AD_REMAINING_TIME_CHANGED)
        registerEventWithoutParams(VPAIDEvents.AD_INTERACTION)
        registerAdClickThruEvent()
        registerOnAdErrorEvent()
    }

    @JavascriptInterface
    fun onAdStartedEvent() {
        eventListener.onAdStarted()
    }

    @JavascriptInterface
    fun onAdVideoFirstQuartileEvent() {
        eventListener.onAdVideoFirstQuartile()
    }

    @JavascriptInterface
    fun onAdVideoMidpointEvent() {
        eventListener.onAdVideoMidpoint()
    }

    @JavascriptInterface
    fun onAdVideoThirdQuartileEvent() {
        eventListener.onAdVideoThirdQuartile()
    }

    @JavascriptInterface
    fun onAdVideoCompleteEvent() {
        eventListener.onAdVideoComplete()
    }

    @JavascriptInterface
    fun onAdUserAcceptInvitationEvent() {
        eventListener.onAdUserAcceptInvitation()
    }

    @JavascriptInterface
    fun onAdUserMinimizeEvent() {
        eventListener.onAdUserMinimize()
    }

    @JavascriptInterface
    fun onAdDurationChangeEvent() {
        eventListener.onAdDurationChange()
    }

    @JavascriptInterface
    fun onAdExpandedChangeEvent() {
        eventListener.onAdExpandedChange()
    }

    @JavascriptInterface
    fun onAdLoadedEvent() {
        eventListener.onAdLoaded()
    }

    @JavascriptInterface
    fun onAdSkippedEvent() {
        eventListener.onAdSkipped()
    }

    /**
     * playerHandles arrives as a string. Only the text true, in any letter case, gives true; any
     * other text or null gives false.
     */
    @JavascriptInterface
    fun onAdClickThruEvent(url: String?, id: String?, playerHandles: String?) =
        eventListener.onAdClickThru(url, id, playerHandles?.toBoolean() ?: false)

    @JavascriptInterface
    fun onAdPausedEvent() {
        eventListener.onAdPaused()
    }

    /**
     * message holds the JSON text of the creative's error, but the listener is only told that an
     * error happened.
     */
    @JavascriptInterface
    fun onAdErrorEvent(message: String) {
        eventListener.onAdError()
    }

    @JavascriptInterface
    fun onAdPlayingEvent() {
        eventListener.onAdPlaying()
    }

    @JavascriptInterface
    fun onAdUserCloseEvent() {
        eventListener.onAdUserClose()
    }

    @JavascriptInterface
    fun onAdStoppedEvent() {
        eventListener.onAdStopped()
    }

    @JavascriptInterface
    fun onAdImpressionEvent() {
        eventListener.onAdImpression()
    }

    @JavascriptInterface
    fun onAdVolumeChangeEvent() {
        eventListener.onAdVolumeChange()
    }

    @JavascriptInterface
    fun onAdRemainingTimeChangedEvent() {
        eventListener.onAdRemainingTimeChanged()
    }

    @JavascriptInterface
    fun onAdInteractionEvent() {
        eventListener.onAdInteraction()
    }

    /**
     * Defines a global on<Name>Callback that calls on<Name>Event on the bridge object, then
     * subscribes that callback on the creative under the event name. Each Kotlin bridge method
     * must therefore be named on + event name + Event, so AdLoaded reaches onAdLoadedEvent. A name
     * with no matching method is never delivered.
     */
    private fun registerEventWithoutParams(eventName: String) {
        webView.executeJs("""
            var on${eventName}Callback = function(){
                $jsNsVpaidEvents.on${eventName}Event()
            }
            """
        )
        webView.executeJs("$vpaidJsVar.subscribe(on${eventName}Callback, \"$eventName\", null)")
    }

    /**
     * AdClickThru hands url, id and playerHandles to its subscriber, so this callback forwards all
     * three arguments.
     */
    private fun registerAdClickThruEvent() {
        webView.executeJs("""
            var onAdClickThruCallback = function(url, id, playerHandles){
                $jsNsVpaidEvents.onAdClickThruEvent(url, id, playerHandles)
            }
            """
        )
        webView.executeJs("$vpaidJsVar.subscribe(onAdClickThruCallback, \"AdClickThru\", null)")
    }

    /**
     * JSON.stringify turns the error into text, so an object or a string crosses the bridge as one
     * String.
     */
    private fun registerOnAdErrorEvent() {
        webView.executeJs("""
            var onAdErrorCallback = function(message){
                $jsNsVpaidEvents.onAdErrorEvent(JSON.stringify(message));
            }
            """
        )
        webView.executeJs("$vpaidJsVar.subscribe(onAdErrorCallback, \"AdError\", null)")
    }
}
