/*
 * Plays a VPAID ad by loading its creative script into a WebView and driving it through the VPAID
 * JavaScript API. prepare builds the WebView and loads generated HTML. When the page finishes
 * loading, startJs binds window.vpaidAd, registers event callbacks through VPaidEventController
 * and calls initAd. Creative events return over two JavaScript bridges, this view and the event
 * controller, and become VAST tracking hits, host event-bus posts and state changes. Window focus,
 * touches and keys pause or resume the ad or hand interaction to the creative. close tears down
 * the WebView and sets the state to Stopped.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.executeJs
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VPAIDEvents
import ru.valvoro.models.VPaidModel
import ru.valvoro.models.VideoClick
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdOverlayTrackingEvent
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * The view is its own coroutine scope on the main dispatcher. The supervisor job keeps one failed
 * tracking request from cancelling the others, and release cancels them all.
 */
internal class VPaidView(private val context: Context): FrameLayout(context), AdView, VPaidEventListener, CoroutineScope {

    /**
     * Stays null until prepare receives VastSettings, and every bus post guarded by settings?. is
     * skipped while it is null.
     */
    internal var settings: VastSettings? = null

    /**
     * Starts as Playing, moves to Interaction(true) when the remote or the creative takes
     * interaction, and moves to Stopped when close finishes.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)

    override val state: StateFlow<AdViewState> = _state.asStateFlow()

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Set at the start of prepare. Almost every other method reads it, so none of them may run
     * before prepare has accepted a VPaidModel.
     */
    private lateinit var model: VPaidModel

    private lateinit var webView: WebView

    private lateinit var eventController: VPaidEventController

    /**
     * Read from the ValvoroTVIsInteractive extension in prepare, before prepareWebView uses it to
     * set the WebView's click, focus and touch behaviour.
     */
    private var isInteractive: Boolean = false

    /**
     * Set when the window loses focus during playback. onAttachedToWindow consumes it and pauses
     * the creative once.
     */
    private var needsToBePaused = false
    private var isPlaying = false

    /**
     * Seeded from the model in prepare, and replaced by onAdDuration if the page reports a
     * duration.
     */
    private var adDuration = 0

    /**
     * Wall-clock milliseconds: set by onAdStarted and by close respectively.
     */
    private var adStartTime: Long = 0
    private var adEndTime: Long = 0
    /**
     * Updated by the page through onAdRemainingTimeChanged, and overwritten in close with the
     * seconds elapsed since the start.
     */
    private var adRemainingTime: Int = 0
    /**
     * Holds the last volume from onVolumeData. It starts below zero, so the first report can
     * trigger neither AdMute nor AdUnMute.
     */
    private var lastVolume: Double = -1.0

    /**
     * Maps VPAID event names to a VAST tracking event of the matching type. prepare builds it and
     * track reads it.
     */
    private lateinit var vastEventMap: Map<String, TrackingEvent?>

    /**
     * Failure callback handed to every tracking request. Failures with isVta set are dropped; all
     * others are posted as TrackingFailed with the URL and HTTP status. It yields Unit to fit the
     * expected function type.
     */
    internal val onTrackingFailed =
        { isVta: Boolean, url: String, status: Int, throwable: Throwable? ->
            if (!isVta)
                settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.TrackingFailed(
                        getAdData(url, status),
                        throwable,
                    )
                )
            Unit
        }

    /**
     * Lets the view take focus so that onKeyDown receives remote-control keys.
     */
    init {
        isFocusableInTouchMode = true
        requestFocus()
    }

    /**
     * Builds the AdData attached to bus events from the model and session. erid comes from the
     * first AdTune extension, and both tracking fields stay null unless a failed tracking request
     * supplies them.
     */
    private fun getAdData(
        adTrackingUrl: String? = null,
        adTrackingFailedHttpStatus: Int? = null,
    ) = model.extensions.filterIsInstance<Extension.AdTune>().firstOrNull().let { extension ->
        AdData(
            id = model.adId,
            vastUrl = model.vastUrl,
            vastSessionId = settings?.sessionId,
            contentUrl = model.content,
            contentType = model.contentType,
            bannerId = model.bannerId,
            adTrackingUrl = adTrackingUrl,
            adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
            erid = extension?.token,
            isAdPod = model.isAdPod,
            requestAdCount = AdCounter.requestAdCount,
            playAdCount = AdCounter.playAdCount,
        )
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On an interactive ad, center moves focus into the WebView and reports interaction. Left
        // and right go to the host only while the WebView lacks focus. The key is always passed on
        // to super.
        when {
            keyCode == KeyEvent.KEYCODE_DPAD_CENTER && isInteractive -> {
                webView.requestFocus()
                _state.value = AdViewState.Interaction(true)
            }
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!webView.hasFocus())
                    settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(keyCode, event))
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Losing focus while playing only marks the ad, and the pause happens on the next attach.
        // Regaining focus always sends resume, whether or not the ad was paused.
        if (!hasWindowFocus && isPlaying) {
            needsToBePaused = true
        }
        if (hasWindowFocus) {
            resume()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (needsToBePaused) {
            pause()
            needsToBePaused = false
        }
    }

    /**
     * True only when settings are ComplexSettings whose activity provider returns an Activity with
     * a shown decor view. In every other case it is false, and onAdStarted then pauses the ad.
     */
    private fun isWindowShown(): Boolean = (settings as? ComplexSettings)
        ?.activityContext
        ?.invoke()
        ?.let { context ->
            (context as? Activity)
                ?.window
                ?.decorView
        }
        ?.isShown
        ?: false

    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        // A non-VPaidModel argument returns here and leaves the WebView unbuilt, which is why
        // release checks isInitialized.
        model = data as? VPaidModel ?: return

        adDuration = model.parameters.duration
        settings = adSettings as? VastSettings

        isInteractive = model.extensions
            .filterIsInstance<Extension.ValvoroTVIsInteractive>()
            .firstOrNull()
            ?.value
            ?: false

        settings?.adOverlayTrackingEvent?.post(
            AdOverlayTrackingEvent.SizeChanged(0.0, 0.0, 100.0, 100.0)
        )

        // Built before the page loads, because track looks events up in it as soon as the creative
        // starts firing.
        vastEventMap = generateTrackingEventMap(model.trackingEvents)

        // prepareWebView reads isInteractive, so it must follow the extension lookup above. The
        // WebView's client starts the VPAID setup once this page finishes loading.
        prepareWebView()
        addView(webView)

        val html = generateHTML(model)

        // The base URL gives the generated page an http origin, and the creative script itself is
        // loaded from model.content.
        webView.loadDataWithBaseURL("http://localhost/", html, "text/html", null, null)
        settings?.adProcessingEventBus?.post(AdProcessingEvent.CreativeLoaded(getAdData()))

        return
    }

    /**
     * Scales the stored duration by 1000, so 30 becomes 30000.
     */
    override suspend fun getAdDuration(): Int = adDuration * 1000

    override suspend fun getAdRemainingTime(): Int = adRemainingTime

    /**
     * Bridge method the page may call to report the ad duration; the value replaces the one taken
     * from the model.
     */
    @JavascriptInterface
    fun onAdDuration(ad_duration: Int) {
        adDuration = ad_duration
    }

    override suspend fun getVastURL(): String = model.vastUrl

    override suspend fun getCreativeURL(): String = model.content

    override suspend fun getCreativeMimetype(): String = model.contentType

    override suspend fun getCreativeBannerId(): String? = model.bannerId

    override suspend fun getErid(): String? = model.extensions
        .filterIsInstance<Extension.AdTune>()
        .firstOrNull()
        ?.token

    override suspend fun getIsAdPod(): Boolean = model.isAdPod

    override suspend fun getMeta(): AdMeta = VastAdMeta(
        model
            .extensions
            .filterIsInstance<Extension.Exclusive>()
            .firstOrNull()
            ?.value
            ?: false
    )

    override suspend fun play(adMsecLeft: Long) {
        _state.value = AdViewState.Playing
    }

    override suspend fun getAllViews(): List<AdView> {
        return listOf(this)
    }

    /**
     * Destroys the WebView only if prepare got far enough to build it. It then cancels the scope,
     * so pending tracking coroutines stop and new launches do not run.
     */
    override fun release() {
        if (this::webView.isInitialized) webView.destroy()
        coroutineContext.cancel()
    }

    /**
     * Asks the creative to stop and tears the view down without waiting for its AdStopped event.
     */
    override suspend fun stopAd() {
        stop()
        close()
    }

    /**
     * AdLoaded is the creative's answer to initAd, so playback is started only after
     * initialization.
     */
    override fun onAdLoaded() {
        webView.executeJs("$vpaidJsVar.startAd()")
    }

    /**
     * Hits every SkipAd extension URL, fires skip tracking, then closes the view.
     */
    override fun onAdSkipped() {
        for (extension in model.extensions.filterIsInstance<Extension.SkipAd>())
            extension.value?.let { url ->
                launch {
                    hitUrl(url, settings, onTrackingFailed)
                }
            }

        track("AdSkipped")

        close()
    }

    /**
     * Posts GoTo and fires click tracking for every video click that is not the click-through.
     * Only when the creative leaves link handling to the player does it open a link. It uses the
     * creative's URL unless that is empty or the literal string undefined, otherwise the first
     * click-through URL, or an empty Uri when that is missing.
     */
    override fun onAdClickThru(url: String?, id: String?, playerHandles: Boolean) {
        settings?.adProcessingEventBus?.post(
            AdProcessingEvent.GoTo
        )

        model
            .videoClicks
            .filter { it?.type != VideoClick.ClickType.through }
            .mapNotNull { it?.clickUrl }
            .forEach {
                launch { hitUrl(it, settings, onTrackingFailed) }
            }

        if (!playerHandles) {
            return
        }

        if (!url.isNullOrEmpty() && url != "undefined") {
            val uri = Uri.parse(url!!)
            showDialog(uri)
        } else if (model.videoClicks.isNotEmpty()) {
            val model = model.videoClicks.firstOrNull { it?.type == VideoClick.ClickType.through }
            val clicksThough = model?.clickUrl ?: Uri.parse("")
            showDialog(clicksThough)
        }
    }

    /**
     * Marks the ad as not playing and asks the creative for its remaining time, which comes back
     * through onAdRemainingTimeChanged. It then fires pause tracking.
     */
    override fun onAdPaused() {
        isPlaying = false
        webView.executeJs("$jsNsVpaidView.onAdRemainingTimeChanged($vpaidJsVar.getAdRemainingTime())")
        track("AdPaused")
    }

    /**
     * Any creative error is reported to the host and ends the ad.
     */
    override fun onAdError() {
        settings?.adViewEventBus?.post(
            AdViewEvent.AdError(this)
        )

        close()
    }

    override fun onAdPlaying() {
        isPlaying = true
        track("AdPlaying")
    }

    /**
     * Returns focus from the creative to this view and resumes playback rather than ending the ad.
     */
    override fun onAdUserClose() {
        webView.clearFocus()
        track("AdUserClose")
        resume()
    }

    /**
     * Pauses at once if the host window is not visible, and requests the current volume so
     * onVolumeData gets a baseline. It records the start time for close, fires both the
     * creativeView and start tracking entries, and posts AdStart.
     */
    override fun onAdStarted() {
        isPlaying = true
        if (!isWindowShown()) pause()
        webView.executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
        adStartTime = System.currentTimeMillis()
        track("AdStarted")
        track("AdVideoStart")

        settings?.adViewEventBus?.post(
            AdViewEvent.AdStart(this)
        )
    }

    override fun onAdVideoFirstQuartile() {
        track("AdVideoFirstQuartile")

        settings?.adViewEventBus?.post(
            AdViewEvent.AdFirstQuartile(this)
        )
    }

    override fun onAdVideoMidpoint() {
        track("AdVideoMidpoint")

        settings?.adViewEventBus?.post(
            AdViewEvent.AdMidpoint(this)
        )
    }

    override fun onAdVideoThirdQuartile() {
        track("AdVideoThirdQuartile")

        settings?.adViewEventBus?.post(
            AdViewEvent.AdThirdQuartile(this)
        )
    }

    /**
     * Posts AdFinished but does not close; closing is left to onAdStopped.
     */
    override fun onAdVideoComplete() {
        settings?.adViewEventBus?.post(
            AdViewEvent.AdFinished(this)
        )

        track("AdVideoComplete")
    }

    override fun onAdUserAcceptInvitation() {
        track("AdUserAcceptInvitation")
    }

    override fun onAdUserMinimize() {
        track("AdUserMinimize")
    }

    /**
     * Bridge method called with the creative's expanded flag. The value is ignored and the slot is
     * resized to the current box.
     */
    @JavascriptInterface
    fun onAdExpanded(
        value: Boolean
    ) {
        resizeContainer()
    }

    /**
     * Asks the creative for its expanded flag, which comes back through onAdExpanded.
     */
    override fun onAdExpandedChange() {
        webView.executeJs("$jsNsVpaidView.onAdExpanded($vpaidJsVar.getAdExpanded())")
        track("onAdExpandedChange")
    }

    /**
     * Bridge method receiving the creative's remaining time. It forwards the value to the overlay
     * as a TimeUpdate and keeps it for getAdRemainingTime.
     */
    @JavascriptInterface
    fun onAdRemainingTimeChanged(remainingTime: Int) {
        settings?.adOverlayTrackingEvent?.post(
            AdOverlayTrackingEvent.TimeUpdate(remainingTime)
        )
        adRemainingTime = remainingTime
    }

    /**
     * A duration change is handled by requesting the remaining time again.
     */
    override fun onAdDurationChange() {
        webView.executeJs("$jsNsVpaidView.onAdRemainingTimeChanged($vpaidJsVar.getAdRemainingTime())")
    }

    /**
     * The creative stopping, on its own or after stop(), ends the view.
     */
    override fun onAdStopped() {
        close()
    }

    override fun onAdVolumeChange() {
        webView.executeJs("$jsNsVpaidView.onVolumeData($vpaidJsVar.getAdVolume())")
    }

    override fun onAdRemainingTimeChanged() {
        webView.executeJs("$jsNsVpaidView.onAdRemainingTimeChanged($vpaidJsVar.getAdRemainingTime())")
    }

    /**
     * Interaction inside the creative is treated like the remote's center key.
     */
    override fun onAdInteraction() {
        _state.value = AdViewState.Interaction(true)
    }

    /**
     * Tracks only changes between a positive volume and exactly zero. 0.5 then 0 fires AdMute, 0
     * then 0.3 fires AdUnMute, and 0.5 then 0.3 fires nothing. The first report, while lastVolume
     * is still -1, also fires nothing.
     */
    @JavascriptInterface
    fun onVolumeData(volume: Double) {
        if (lastVolume > 0 && volume == 0.toDouble()) {
            track("AdMute")
        }
        if (lastVolume == 0.toDouble() && volume > 0) {
            track("AdUnMute")
        }
        lastVolume = volume
    }

    /**
     * Hits every CustomTracking extension URL and every VAST impression URL directly rather than
     * through track.
     */
    override fun onAdImpression() {
        val customTrackings = model
            .extensions
            .filterIsInstance<Extension.CustomTracking>()
            .mapNotNull { it.value }

        val impressions = model.impressions
            .mapNotNull { Uri.parse(it) }

        (customTrackings + impressions)
            .forEach { hitUrl(it) }
    }

    /**
     * Looks up the tracking event for the name, then hits the URL of every model tracking event
     * with the same type. If the VAST has two start entries, the map keeps only the last one, yet
     * both URLs are hit. A name with no entry fires nothing, so the literal names passed in must
     * equal the VPAIDEvents keys used in generateTrackingEventMap.
     */
    private fun track(eventName: String) {
        vastEventMap[eventName]?.type?.let { type ->
            model.trackingEvents
                .filter { it?.type == type }
                .mapNotNull { Uri.parse(it?.trackUrl) }
                .forEach { hitUrl(it) }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView() {
        webView = WebView(context)
            .apply {
                setBackgroundColor(Color.TRANSPARENT)
                setLayerType(LAYER_TYPE_HARDWARE, null)

                // A non-interactive ad takes neither clicks nor focus, so remote keys stay with
                // this view.
                isClickable = isInteractive
                isFocusable = isInteractive
                isFocusableInTouchMode = isInteractive

                eventController = VPaidEventController(this, this@VPaidView)
                addJavascriptInterface(this@VPaidView, jsNsVpaidView)
                addJavascriptInterface(eventController, jsNsVpaidEvents)
                // Every layout change sends the slot size to the creative again.
                addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> resizeContainer() }
                webChromeClient = object : WebChromeClient() {}
                // Caching is turned off both here and by LOAD_NO_CACHE below, so the creative and
                // its resources are fetched on every load.
                clearCache(true)
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                isScrollContainer = false
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                setInitialScale(1)
                id = Math.random().toInt()
                // Reads the field declared below. The field is initialized by then, because
                // prepareWebView runs only from prepare, after construction.
                webViewClient = this@VPaidView.webViewClient
                // Returning true swallows the touch. A non-interactive ad gets no touches, and a
                // tap on a paused interactive ad resumes it instead of reaching the creative. Only
                // a playing interactive ad passes touches through.
                setOnTouchListener { _, _ ->
                    when {
                        !isInteractive -> true
                        !isPlaying -> {
                            resume()
                            true
                        }
                        else -> false
                    }
                }

                settings.apply {
                    javaScriptEnabled = true
                    mediaPlaybackRequiresUserGesture = false
                    allowUniversalAccessFromFileURLs = false
                    allowFileAccessFromFileURLs = false
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    setSupportZoom(false)
                    domStorageEnabled = true
                    allowFileAccess = false
                    allowContentAccess = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    mediaPlaybackRequiresUserGesture = false
                }
            }
    }

    /**
     * Intercepts navigation from the creative. Any attempt to leave the page becomes a
     * confirmation dialog for that URL, and the WebView stays on the ad page.
     */
    private val webViewClient = object : WebViewClient() {

        // Becomes true at the first intercepted navigation and is never reset, so any later
        // onPageFinished does not run startJs again.
        private var isRedirect = false

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (!isRedirect) startJs()
        }

        // Both overloads return true so the WebView never navigates by itself; the URL is offered
        // to the user through showDialog instead.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

            val url = Uri.parse(url)
            showDialog(url)

            isRedirect = true

            return true
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            showDialog(request.url)
            isRedirect = true
            return true
        }

        // Only an HTTP error for the creative script URL itself counts, and failures of other
        // resources are ignored. A 404 is reported as a missing media file and any other status as
        // an undefined VAST error. In both cases the ad is closed.
        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse
        ) {
            // If the model's content cannot be parsed, the error is ignored.
            val contentUri = try {
                Uri.parse(model.content)
            } catch (e: Exception) {
                return
            }

            if (request?.url != contentUri) return

            if (errorResponse.statusCode == 404) {
                trackError(ErrorTracking.MediaFileNotFoundError())

                settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.AdError(
                        getAdData(),
                        ErrorTracking.MediaFileNotFoundError(),
                    )
                )
            } else {
                trackError(ErrorTracking.UndefinedVastError())

                settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.AdError(
                        getAdData(),
                        ErrorTracking.UndefinedVastError(),
                    )
                )
            }

            settings?.adViewEventBus?.post(
                AdViewEvent.AdError(this@VPaidView)
            )

            close()
        }
    }

    /**
     * Expands mustache and bracket macros with the host's values, drops empty query parameters,
     * and sends the request on the IO dispatcher.
     */
    private fun hitUrl(uri: Uri) {
        val url = Uri.parse(
            clearEmptyParams(
                prepareUrl(
                    uri.toString(),
                    settings?.valuesForMustaches,
                    settings?.valuesForBrackets,
                )
            )
        )

        launch(Dispatchers.IO) {
            hitUrl(url, settings, onTrackingFailed)
        }
    }

    /**
     * Puts the error code into each VAST error URL. The host's bracket values are copied first, so
     * [ERRORCODE] carries this error's code even if the host supplied one. Brackets are replaced
     * before mustaches, and empty parameters are removed last.
     */
    private fun trackError(error: ErrorTracking) {
        val params = mutableMapOf<String, String>()

        settings?.valuesForBrackets?.let { params.putAll(it) }
        params["[ERRORCODE]"] = error.code.toString()

        val urls = model.errors
            .map { url ->
                clearEmptyParams(
                    processMustaches(
                        processBrackets(
                            url,
                            params,
                        ),
                        settings?.valuesForMustaches,
                    )
                )
            }

        // All URLs are built before the coroutine starts, so the requests use the settings as they
        // were when the error happened.
        launch(Dispatchers.IO) {
            urls.forEach { hitUrl(Uri.parse(it), settings, onTrackingFailed) }
        }
    }

    /**
     * Fires the AddClick extension trackers, then opens the URI through the host's handler or,
     * without one, an ACTION_VIEW intent. With no handler and no activity able to open the URI, it
     * returns before any pause or stop. Otherwise a CloseAct extension set to true finishes and
     * stops the ad, and in every other case the ad stays paused.
     */
    private fun openLink(uri: Uri) {
        for (addClick in model.extensions.filterIsInstance<Extension.AddClick>())
            launch {
                hitUrl(addClick.value, settings, onTrackingFailed)
            }

        val activateExternalPlayerClick = settings?.showUrlHandler

        if (activateExternalPlayerClick != null) {
            activateExternalPlayerClick(uri.toString())
        } else {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = uri

            if (intent.resolveActivity(context.packageManager) == null) {
                return
            }

            context.startActivity(intent)
        }


        if (model.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.value == true) {
            settings?.adViewEventBus?.post(
                AdViewEvent.AdFinished(this)
            )
            stop()
        } else pause()
    }

    /**
     * Pauses first, then the host's confirmation callback either opens the link or resumes.
     * Without a confirmation callback in settings, the ad is left paused.
     */
    private fun showDialog(uri: Uri) {
        pause()

        settings?.adShowConfirmation?.invoke { acceptRedirect ->
            if (acceptRedirect) {
                openLink(uri)
            } else resume()
        }
    }

    /**
     * Runs once the page has loaded. It binds the creative's VPAID object, subscribes to its
     * events, builds the init arguments, sends the handshake and calls initAd. The creative
     * answers with AdLoaded, which leads to startAd.
     */
    private fun startJs() {
        webView.executeJs("$vpaidJsVar = window.getVPAIDAd()")

        eventController.registerEvents()

        // creativeData is pasted into a single-quoted JavaScript literal. Every space, newline and
        // tab is removed, even inside values. Backslashes are doubled before quotes are escaped,
        // so a\b becomes a\\b and it's becomes it\'s without the added backslash being doubled
        // again.
        val creativeData = model.parameters.creativeData.filterNot { it == ' ' || it == '\n' || it == '\t' }
            .replace("\\", "\\\\")
            .replace("'", "\\'")

        webView.executeJs("var creativeData = { AdParameters: '$creativeData'}")

        // These slot ids must match the elements produced by generateHTML.
        webView.executeJs("""
            var environmentVars = { 
                slot: document.getElementById('vpaid-slot'),
                videoSlot: document.getElementById('video-slot'),
                videoSlotCanAutoPlay: true
            };""")
        // The handshake result comes back through onVpaidVersion, which stops the ad if the
        // version is rejected. initAd below is sent without waiting for that check.
        webView.executeJs("$jsNsVpaidView.onVpaidVersion($vpaidJsVar.handshakeVersion('2.0'));")

        val mode = model.parameters.vpaidViewMode.value

        // initAd receives the slot's current size, the view mode, the bitrate, the wrapped
        // AdParameters and the environment.
        val initAD = """
            var box = document.querySelector('#vpaid-slot');
            $vpaidJsVar.initAd(
                box.clientWidth, 
                box.clientHeight, 
                "$mode", 
                ${model.parameters.bitrate}, 
                creativeData, 
                environmentVars
            );
        """.trimIndent()

        webView.executeJs(initAD)
        resizeContainer()
    }

    @JavascriptInterface
    fun onVpaidVersion(version: String) {
        for (success in validVpaidVersions)
            if (success.matches(version)) return

        trackError(ErrorTracking.GeneralVpaidError())

        val error = ErrorTracking.GeneralVpaidError(
            "Incorrect VPAID version \"$version\"",
        )

        settings?.adProcessingEventBus?.post(
            AdProcessingEvent.GotErrorWhileUnwrap(
                getAdData(),
                error,
            )
        )

        settings?.adProcessingEventBus?.post(
            AdProcessingEvent.AdError(
                getAdData(),
                error,
            )
        )

        launch {
            stopAd()
        }
    }

    /**
     * Tells the creative the slot's current size. The window.vpaidAd guard turns calls made before
     * startJs, such as from early layout changes, into no-ops.
     */
    private fun resizeContainer() {
        val resizeJS = """
                if ($vpaidJsVar) {
                    var box = document.querySelector('#vpaid-slot');
                    $vpaidJsVar.resizeAd(box.clientWidth, box.clientHeight, "normal");
                    console.log(box.clientWidth);
                }
            """

        webView.executeJs(resizeJS.trimIndent())
    }

    /**
     * Posts the teardown to the main dispatcher and runs it at once if already there, because
     * bridge callbacks arrive on another thread and views must be removed on the main thread. The
     * empty handler swallows exceptions. adRemainingTime becomes the whole seconds since
     * onAdStarted: a start at 10000 ms and an end at 25400 ms give 15.
     */
    private fun close() {
        launch(Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> }) {
            webView.clearFocus()
            removeView(webView)
            webView.destroy()
            adEndTime = System.currentTimeMillis()
            adRemainingTime = ((adEndTime.toDouble() - adStartTime) / 1000).roundToInt()
            _state.value = AdViewState.Stopped
        }
    }

    /**
     * pause, resume and stop only send commands to the creative. The state changes arrive later as
     * its AdPaused, AdPlaying and AdStopped events.
     */
    private fun pause() {
        webView.executeJs("$vpaidJsVar.pauseAd()")
    }

    private fun resume() {
        webView.executeJs("$vpaidJsVar.resumeAd()")
    }

    private fun stop() {
        webView.executeJs("$vpaidJsVar.stopAd()")
    }

    /**
     * Keys each VAST tracking event by the VPAID event name that triggers it, for example
     * creativeView under AdStarted and resume under AdPlaying. Null and unlisted types are
     * dropped, and a later entry of the same type replaces an earlier one.
     */
    private fun generateTrackingEventMap(listTrackingEvent: List<TrackingEvent?>) =
        mutableMapOf<String, TrackingEvent?>().apply {
            for (trackingEvent in listTrackingEvent) {
                when (trackingEvent?.type) {
                    TrackingEvent.EventType.creativeView -> put(
                        VPAIDEvents.AD_STARTED,
                        trackingEvent
                    )
                    TrackingEvent.EventType.skip -> put(VPAIDEvents.AD_SKIPPED, trackingEvent)
                    TrackingEvent.EventType.start -> put(
                        VPAIDEvents.AD_VIDEO_START,
                        trackingEvent
                    )
                    TrackingEvent.EventType.firstQuartile -> put(
                        VPAIDEvents.AD_VIDEO_FIRST_QUARTILE,
                        trackingEvent
                    )
                    TrackingEvent.EventType.midpoint -> put(
                        VPAIDEvents.AD_VIDEO_MID_POINT,
                        trackingEvent
                    )
                    TrackingEvent.EventType.thirdQuartile -> put(
                        VPAIDEvents.AD_VIDEO_THIRD_QUARTILE,
                        trackingEvent
                    )
                    TrackingEvent.EventType.complete -> put(
                        VPAIDEvents.AD_VIDEO_COMPLETE,
                        trackingEvent
                    )
                    TrackingEvent.EventType.acceptInvitation -> put(
                        VPAIDEvents.AD_USER_ACCEPT_INVITATION,
                        trackingEvent
                    )
                    TrackingEvent.EventType.collapse -> put(
                        VPAIDEvents.AD_USER_MINIMIZE,
                        trackingEvent
                    )
                    TrackingEvent.EventType.close -> put(VPAIDEvents.AD_USER_CLOSE, trackingEvent)
                    TrackingEvent.EventType.pause -> put(VPAIDEvents.AD_PAUSED, trackingEvent)
                    TrackingEvent.EventType.resume -> put(VPAIDEvents.AD_PLAYING, trackingEvent)
                    TrackingEvent.EventType.mute -> put(VPAIDEvents.AD_MUTE, trackingEvent)
                    TrackingEvent.EventType.unmute -> put(VPAIDEvents.AD_UNMUTE, trackingEvent)
                    else -> {}
                }
            }
        }.toMap()


    /**
     * Builds a page with a full-screen video-slot element and a vpaid-slot div that holds the
     * creative script from model.content. startJs and resizeContainer find both elements by these
     * ids.
     */
    private fun generateHTML(model: VPaidModel) = """
        <html>
            <head>
                <meta name="viewport" content="
                    width=device-width
                    height=device-height
                    initial-scale=1.0, 
                    minimum-scale=1.0, 
                    maximum-scale=1.0, 
                    user-scalable=no"></meta>
                <style>
                    html {
                        display: block;
                        overflow: hidden;
                        margin: 0;
                        padding: 0;
                        width: 100vw !important;
                        height: 100vh !important;
                    }
                    body {
                        display: block;
                        overflow: hidden;
                        position: relative;
                        width: 100vw !important;
                        height: 100vh !important;
                        outline: 10px solid #666;
                        margin: 0;
                        padding: 0;
                    }
                    #vpaid-slot {
                        display: block;
                        overflow: hidden;
                        margin: 0 !important;
                        padding: 0 !important;
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0vh !important;
                        left: 0 !important;
                    }
                    
                    #video-slot {
                        display: block;
                        overflow: hidden;
                        margin: 0 !important;
                        padding: 0 !important;
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0vh !important;
                        left: 0 !important;
                    }
                    
                    .valvoro-expanded {
                        width: 100vw !important;
                        height: 100vh !important;
                        position: absolute;
                        top: 0 !important;
                        left: 0 !important;
                    }
                    
                    #iframe-slot {
                        width: 100%;
                        height: 100%
                    }
                    
                </style>
            </head>
            <body>
                <video id="video-slot"></video>
                <div id="vpaid-slot">
                    <script src="${model.content}"></script>
                </div>
            </body>
        </html>
    """

    override fun beginCaching() {}
}

/**
 * Global names under which prepareWebView exposes this view and the event controller to the page.
 */
val jsNsVpaidView = "androidVpaidView"
val jsNsVpaidEvents = "androidVpaidEvents"

/**
 * Window property that holds the creative's VPAID object once startJs has assigned it.
 */
val vpaidJsVar = "window.vpaidAd"

/**
 * Each pattern must match the whole version string, so only single-digit parts are accepted.
 */
val validVpaidVersions = listOf(Regex("\\d\\.\\d"), Regex("\\d\\.\\d\\.\\d"))
