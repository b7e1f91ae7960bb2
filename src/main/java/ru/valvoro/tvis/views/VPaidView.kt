/*
 * Plays a VPAID creative inside a transparent WebView and turns the creative's callbacks into
 * tracking hits and listener calls. prepare builds the WebView and its bridge, play loads a
 * generated HTML page and then suspends on the shared ended deferred, and the bridge methods run
 * on the main thread through this view's scope. The ad ends when stop or skip arrives, when the
 * creative's script fails or reports an error, or when release is called, and ended guards against
 * reporting that end twice. prepare must run before play, getMeta or any bridge call, because
 * model is lateinit.
 */
package ru.valvoro.tvis.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.valvoro.models.TrackingEvent.EventType
import ru.valvoro.tvis.adstate.AdMeta
import ru.valvoro.tvis.adstate.VastAdMeta
import ru.valvoro.tvis.brackets.AdBracketsResolver
import ru.valvoro.tvis.extensions.MulticastDelegate
import ru.valvoro.tvis.interfaces.AdView
import ru.valvoro.tvis.models.Extension
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.models.GeneralVpaidError
import ru.valvoro.tvis.models.UnableFetchNonLinearAds
import ru.valvoro.tvis.models.VPAIDEvents
import ru.valvoro.tvis.models.VPaidModel
import ru.valvoro.tvis.network.NetworkManager
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.tracking.ErrorTracker

/**
 * Shows one VPAID NonLinear creative: a transparent WebView loads the creative's script, which
 * reports the VPAID events back through the JS bridge [JS_BRIDGE]. play() returns once the ad
 * stopped, was skipped or failed.
 */
@SuppressLint("ViewConstructor")
internal class VPaidView(context: Context) : FrameLayout(context), AdView, CoroutineScope {

    /**
     * A SupervisorJob lets one failed child, such as a single tracking hit, fail without
     * cancelling the other coroutines. job.cancel() in release stops every coroutine still
     * pending.
     */
    private val job = SupervisorJob()
    /**
     * JavascriptInterface methods are called on a WebView bridge thread, not the main thread.
     * Every bridge method therefore calls launch here to move onto Main before it touches the
     * WebView, the listeners or ended.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    override val multicast = MulticastDelegate<AdViewListener>()
    private lateinit var model: VPaidModel
    private var settings: ComplexSettings? = null
    private val brackets = AdBracketsResolver(context)
    /**
     * Completes at most once, and any later complete() call returns false and changes nothing.
     * play() waits on it, and the error paths read isCompleted so they report only the first
     * ending.
     */
    private val ended = CompletableDeferred<Unit>()
    private var webView: WebView? = null
    /**
     * This is the URL of the creative's script. It is matched against failing requests and
     * inserted into the page's script tag.
     */
    private var script = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun prepare(data: Any?, adSettings: ComplexSettings) {
        // The cast throws ClassCastException unless data is a VPaidModel.
        model = data as VPaidModel
        settings = adSettings
        // Only the first JS file among the click-through resources is used. If there is none,
        // script is left empty.
        script = model.clickThroughResourceParams.firstOrNull { it.fileType == FileType.JS }?.url.orEmpty()
        webView = WebView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            settings.javaScriptEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            // This makes the @JavascriptInterface methods below callable from the page under the
            // name JS_BRIDGE.
            addJavascriptInterface(this@VPaidView, JS_BRIDGE)
            webViewClient = object : WebViewClient() {
                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                    // An HTTP error ends the ad only when it comes from the creative's own script.
                    // Failures of any other resource are ignored.
                    if (request.url.toString() != script) return
                    launch {
                        if (ended.isCompleted) return@launch
                        ErrorTracker.trackError(UnableFetchNonLinearAds())
                        this@VPaidView.settings?.vastProcessingListener?.gotErrorWhilePlay(UnableFetchNonLinearAds())
                        multicast(VPaidHttpAdError(this@VPaidView))
                        ended.complete(Unit)
                    }
                }

                // The WebView never navigates by itself. Each navigation goes to openLink and the
                // page stays loaded.
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    openLink(request.url.toString())
                    return true
                }
            }
        }
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override suspend fun play() {
        webView?.loadDataWithBaseURL("http://localhost/", html(), "text/html", "utf-8", null)
        // Suspends until stop, skip, an error or release completes ended.
        ended.await()
    }

    override fun release() {
        // Completing ended here lets a play() that is still suspended return.
        ended.complete(Unit)
        webView?.let { removeView(it); it.destroy() }
        webView = null
        job.cancel()
    }

    override suspend fun setMediaPlayHead(mediaPlayHead: Long) {
        // The timestamp is stored in the same resolver that prepareUrl uses for every tracking
        // URL, so hits sent later use it.
        brackets.setFrameTimestamp(mediaPlayHead)
    }

    /**
     * The value comes from the first Exclusive extension, or false when there is none.
     */
    override suspend fun getMeta(): AdMeta =
        VastAdMeta(model.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false)

    /** A VPAID event of the creative, by its name (VPAIDEvents). */
    @JavascriptInterface
    fun onVpaidEvent(name: String) {
        // Names not matched by any branch are ignored.
        launch {
            when (name) {
                // The page only calls initAd. Starting the ad happens here, once the creative
                // reports AdLoaded.
                VPAIDEvents.AD_LOADED -> webView?.evaluateJavascript("window.vpaidAd.startAd()", null)
                VPAIDEvents.AD_STARTED -> {
                    track(EventType.creativeView, EventType.start)
                    multicast { it.onAdStart(this@VPaidView) }
                }
                // An impression hits every impressionUrl and also the value of each CustomTracking
                // extension.
                VPAIDEvents.AD_IMPRESSION -> (model.impressionUrls +
                        model.extensions.filterIsInstance<Extension.CustomTracking>().map { it.value.toString() })
                    .forEach { hit(it) }
                VPAIDEvents.AD_INTERACTIVE_SHOW -> multicast { it.onTvisStart(this@VPaidView) }
                VPAIDEvents.AD_INTERACTIVE_HIDE -> multicast(VPaidPlayTvisFinished(this@VPaidView))
                VPAIDEvents.AD_VIDEO_FIRST_QUARTILE -> {
                    track(EventType.firstQuartile)
                    multicast { it.onAdFirstQuartile(this@VPaidView) }
                }
                VPAIDEvents.AD_VIDEO_MID_POINT -> {
                    track(EventType.midpoint)
                    multicast { it.onAdMidpoint(this@VPaidView) }
                }
                VPAIDEvents.AD_VIDEO_THIRD_QUARTILE -> {
                    track(EventType.thirdQuartile)
                    multicast { it.onAdThirdQuartile(this@VPaidView) }
                }
                VPAIDEvents.AD_VIDEO_COMPLETE -> track(EventType.complete)
                VPAIDEvents.AD_USER_ACCEPT_INVITATION -> track(EventType.acceptInvitation)
                VPAIDEvents.AD_USER_MINIMIZE -> track(EventType.collapse)
                VPAIDEvents.AD_USER_CLOSE -> track(EventType.close)
                VPAIDEvents.AD_PAUSED -> track(EventType.pause)
                VPAIDEvents.AD_PLAYING -> track(EventType.resume)
                VPAIDEvents.AD_MUTE -> track(EventType.mute)
                VPAIDEvents.AD_UNMUTE -> track(EventType.unmute)
                // Skip and stop end the ad the same way, except that skip first sends the skip
                // tracking. For example, AdSkipped hits the skip URLs, sends VPaidPlayFinished and
                // completes ended.
                VPAIDEvents.AD_SKIPPED, VPAIDEvents.AD_STOPPED -> {
                    if (name == VPAIDEvents.AD_SKIPPED) track(EventType.skip)
                    multicast(VPaidPlayFinished(this@VPaidView))
                    ended.complete(Unit)
                }
            }
        }
    }

    @JavascriptInterface
    fun onAdExpanded(expanded: Boolean) {
        launch {
            // The expand state is reported as expand or collapse tracking and is also passed to
            // the tracking listener.
            track(if (expanded) EventType.expand else EventType.collapse)
            settings?.vastTrackingListener?.onExpandedChange(expanded)
        }
    }

    @JavascriptInterface
    fun onAdClickThru(url: String, playerHandles: Boolean) {
        launch {
            model.clickTrackingEvents.forEach { hit(it) }
            // Click tracking is sent even when the player does not handle the click. The link
            // falls back to the first clickUrl when the creative passes a blank or "undefined"
            // URL, and nothing opens if there is no clickUrl either.
            if (playerHandles) openLink(url.takeIf { it.isNotBlank() && it != "undefined" } ?: model.clickUrls.firstOrNull() ?: return@launch)
        }
    }

    @JavascriptInterface
    fun onAdError(message: String) {
        launch {
            // This uses the same once-only guard as the HTTP error path, so an AdError after stop,
            // skip or release is dropped.
            if (ended.isCompleted) return@launch
            ErrorTracker.trackError(GeneralVpaidError())
            settings?.vastProcessingListener?.gotErrorWhilePlay(GeneralVpaidError())
            multicast { it.onAdError(this@VPaidView) }
            ended.complete(Unit)
        }
    }

    private fun openLink(url: String) {
        // The AddClick extension URLs are hit on every opened link. The URL then goes to
        // showUrlHandler, and nothing opens if no handler is set.
        model.extensions.filterIsInstance<Extension.AddClick>().forEach { hit(it.value.toString()) }
        settings?.showUrlHandler?.invoke(url)
    }

    private fun track(vararg types: EventType) {
        // For example, track(creativeView, start) hits the trackUrl of every tracking event of
        // either type and skips events whose trackUrl is null.
        model.trackingEvents.filter { it.type in types }.mapNotNull { it.trackUrl }.forEach { hit(it) }
    }

    private fun hit(url: String) {
        // Macros are resolved before parsing, and each hit runs in its own coroutine in this
        // scope.
        val prepared = Uri.parse(brackets.prepareUrl(url))
        launch { NetworkManager.touch(prepared, settings?.forceHttps == true, settings?.userAgent.orEmpty()) }
    }

    private fun html(): String {
        // Each name is quoted as a JSON string so that the joined list can be pasted into the
        // script as a JS array literal.
        val events = listOf(
            VPAIDEvents.AD_LOADED, VPAIDEvents.AD_STARTED, VPAIDEvents.AD_STOPPED, VPAIDEvents.AD_SKIPPED,
            VPAIDEvents.AD_IMPRESSION, VPAIDEvents.AD_INTERACTIVE_SHOW, VPAIDEvents.AD_INTERACTIVE_HIDE,
            VPAIDEvents.AD_VIDEO_FIRST_QUARTILE, VPAIDEvents.AD_VIDEO_MID_POINT, VPAIDEvents.AD_VIDEO_THIRD_QUARTILE,
            VPAIDEvents.AD_VIDEO_COMPLETE, VPAIDEvents.AD_USER_ACCEPT_INVITATION, VPAIDEvents.AD_USER_MINIMIZE,
            VPAIDEvents.AD_USER_CLOSE, VPAIDEvents.AD_PAUSED, VPAIDEvents.AD_PLAYING, VPAIDEvents.AD_MUTE,
            VPAIDEvents.AD_UNMUTE,
        ).joinToString(",") { JSONObject.quote(it) }
        // vpaidStart runs only after the script tag's onload. It subscribes to every listed event
        // plus click-through, expand change and AdError, then calls initAd with the slot's size,
        // the view mode, a bitrate of -1, the quoted AdParameters, and the slot and video
        // elements. If the script fails to load, onerror reports it through onAdError.
        return """
            <html><head><meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
            <style>html, body, #slot, #video { margin: 0; width: 100%; height: 100%; overflow: hidden; background: transparent; }
            #video { position: absolute; top: 0; left: 0; }</style></head>
            <body><video id="video"></video><div id="slot"></div>
            <script>
            function vpaidStart() {
                var ad = window.getVPAIDAd();
                window.vpaidAd = ad;
                [$events].forEach(function (e) { ad.subscribe(function () { $JS_BRIDGE.onVpaidEvent(e); }, e); });
                ad.subscribe(function (url, id, playerHandles) { $JS_BRIDGE.onAdClickThru(url || '', !!playerHandles); }, 'AdClickThru');
                ad.subscribe(function () { $JS_BRIDGE.onAdExpanded(!!ad.getAdExpanded()); }, ${JSONObject.quote(VPAIDEvents.AD_EXPAND_CHANGE)});
                ad.subscribe(function (message) { $JS_BRIDGE.onAdError(String(message)); }, 'AdError');
                var slot = document.getElementById('slot');
                ad.initAd(slot.clientWidth, slot.clientHeight, ${JSONObject.quote(model.viewMode.value)}, -1,
                    { AdParameters: ${JSONObject.quote(model.adParameters)} },
                    { slot: slot, videoSlot: document.getElementById('video'), videoSlotCanAutoPlay: true });
            }
            </script>
            <script src="${TextUtils.htmlEncode(script)}" onload="vpaidStart()" onerror="$JS_BRIDGE.onAdError('script')"></script>
            </body></html>
        """.trimIndent()
    }

    companion object {
        /**
         * The same name is registered in addJavascriptInterface and written into the generated
         * script, and the two must match.
         */
        const val JS_BRIDGE = "androidTvisVpaid"
    }
}
