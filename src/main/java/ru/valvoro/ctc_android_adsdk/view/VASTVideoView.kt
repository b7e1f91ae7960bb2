/*
 * Plays one VAST video ad inside a FrameLayout and reports its progress through tracking URLs and
 * event buses. prepare stores the model, settings and overlay and creates a PlayerItem, and it
 * must run before play. play attaches the overlay and suspends until _state leaves Playing.
 * PlayerItem receives the PlayerLayerView callbacks, fires tracking URLs, and turns skip, close
 * and go-to flags on at playback time points. Close, skip and error each emit Stopped. Overlay
 * button actions come back through the VastViewOverlayListener methods and are forwarded to the
 * PlayerItem. All coroutines run in this view's own scope, which release cancels.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.valvoro.ctc_android_adsdk.PlayerLayerView
import ru.valvoro.ctc_android_adsdk.PlayerLayerView.PointHandler
import ru.valvoro.ctc_android_adsdk.PlayerLayerView.PointHandler.Once
import ru.valvoro.ctc_android_adsdk.PlayerLayerViewDelegate
import ru.valvoro.ctc_android_adsdk.PlayerState
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener
import ru.valvoro.ctc_android_adsdk.cache.VideoPreLoadingService
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.processBrackets
import ru.valvoro.extensions.processMustaches
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VastVideoModel
import ru.valvoro.models.VideoClick
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdOverlayTrackingEvent
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * Отображение рекламного ролика типа VAST
 */
internal class VASTVideoView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VastViewOverlayListener, AdView, CoroutineScope {

    /**
     * A SupervisorJob keeps one failing tracking coroutine from cancelling its siblings or the
     * view's scope. A launch with no explicit dispatcher runs on Dispatchers.Default.
     */
    private val job = SupervisorJob()
    private val scope = Dispatchers.Default + job

    /**
     * Creative duration in milliseconds, set in prepare. For example, 15.5 seconds becomes 15500,
     * and a missing duration becomes 0.
     */
    private var duration: Int = 0

    internal var vastViewOverlay: VastViewOverlay? = null

    internal var model: VastVideoModel? = null

    /**
     * Объект воспроизведения рекламного ролика
     */
    private var playerItem: PlayerItem? = null

    internal var settings: VastSettings? = null

    override val coroutineContext: CoroutineContext
        get() = scope

    /**
     * Starts as Playing. PlayerItem.play sets it back to Playing and then waits for any other
     * value, while close, skip and error emit Stopped.
     */
    internal val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state = _state.asStateFlow()

    private val player_layer: PlayerLayerView

    /**
     * The layout is attached to this view, and player_layer must be looked up here because
     * PlayerItem and the focus handling both use it directly.
     */
    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_vast_v, this, true)
        player_layer = requireViewById(R.id.player_layer)
    }

    /**
     * Passed to every hitUrl call. Only failures are posted, as TrackingFailed with an AdData that
     * carries the failing URL and its HTTP status.
     */
    @Suppress("UNUSED")
    val onTrackingFailed: (success: Boolean, adTrackingUrl: String, adTrackingFailedHttpStatus: Int, error: Throwable?) -> Unit = { success, adTrackingUrl, adTrackingFailedHttpStatus, error ->
        if (!success) {
            settings?.adProcessingEventBus?.post(
                AdProcessingEvent.TrackingFailed(
                    makeAdData(
                        adTrackingUrl, adTrackingFailedHttpStatus
                    ), error
                )
            )
        }
    }

    /**
     * Builds an AdData from the current model and settings, so its fields are null before prepare
     * runs. The erid is the token of the first AdTune extension.
     */
    internal fun makeAdData(adTrackingUrl: String? = null, adTrackingFailedHttpStatus: Int? = null) = AdData(
        id = model?.adId,
        vastUrl = model?.vastUrl,
        vastSessionId = settings?.sessionId,
        contentUrl = model?.videoUrl,
        contentType = model?.contentType,
        bannerId = model?.bannerId,
        adTrackingUrl = adTrackingUrl,
        adTrackingFailedHttpStatus = adTrackingFailedHttpStatus,
        erid = model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token,
        isAdPod = model?.isAdPod,
        requestAdCount = AdCounter.requestAdCount,
        playAdCount = AdCounter.playAdCount)

    override suspend fun getIsAdPod(): Boolean? = model?.isAdPod

    /**
     * Posts Skip, then PlayerItem.skip tracks the skip, resets the player and emits Stopped, which
     * ends the suspended play call.
     */
    override fun onSkip() {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.Skip)
        playerItem?.skip()
    }

    override fun onClose() {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.Close)
        playerItem?.close()
    }

    /**
     * The bus event is posted even when PlayerItem.goto then refuses the click because its flags
     * are off.
     */
    override fun onGoto(context: VastViewGoToContext) {
        settings?.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
        playerItem?.goto(context)
    }

    /**
     * Resumes after the player was paused, for example by a loss of window focus or by openAd, and
     * tells the overlay that playback is on again.
     */
    override fun onPlay() {
        settings?.adOverlayTrackingEvent?.post(AdOverlayTrackingEvent.Play)
        playerItem?.resume()
        vastViewOverlay?.isPlaying(true)
    }

    /**
     * Detaches the overlay from whatever parent holds it, disposes the preloading service and
     * cancels the scope. Any launch on this view after this point is cancelled immediately.
     */
    override fun release() {
        playerItem?.reset()
        if (vastViewOverlay?.getView() != null) {
            (vastViewOverlay?.getView()?.parent as ViewGroup?)?.removeView(vastViewOverlay?.getView())
        }
        preLoadingService.dispose()
        coroutineContext.cancelChildren()
        coroutineContext.cancel()
    }

    /**
     * Stopping is handled as a skip, so skip tracking, the SkipAd URLs and AdFinished are all
     * sent.
     */
    override suspend fun stopAd() {
        playerItem?.skip()
    }

    /**
     * The cast throws if data is not a VastVideoModel. A settings object of another type becomes
     * null, and every settings-driven event is then skipped.
     */
    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        model = data as VastVideoModel
        duration = ((model?.creativeDuration ?: 0.0) * 1000).toInt()
        playerItem = PlayerItem()

        settings = adSettings as? VastSettings

        // Uses the overlay from the settings producer if one is given, and otherwise the default
        // AdSDKVastViewOverlay.
        vastViewOverlay =
            settings?.vastViewOverlayProducer?.invoke() ?: AdSDKVastViewOverlay(context)
        vastViewOverlay?.setActionListener(this)
    }

    override suspend fun getAdDuration(): Int = duration

    override suspend fun getAdRemainingTime(): Int = 0

    override suspend fun getVastURL() = model?.vastUrl
    override suspend fun getCreativeURL() = model?.videoUrl
    override suspend fun getCreativeMimetype() = model?.contentType
    override suspend fun getCreativeBannerId() = model?.bannerId
    override suspend fun getErid() = model?.extensions?.filterIsInstance<Extension.AdTune>()?.firstOrNull()?.token

    override suspend fun getAllViews(): List<AdView> = listOf(this)

    /**
     * Posts the key to the bus but still lets FrameLayout handle it, so the return value is
     * unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(keyCode, event))
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The overlay is removed from any previous parent first, because addView rejects a child that
     * already has a parent.
     */
    override suspend fun play(adMsecLeft: Long) {
        if (vastViewOverlay?.getView() != null) {
            (vastViewOverlay?.getView()?.parent as ViewGroup?)?.removeView(vastViewOverlay?.getView())
        }
        addView(vastViewOverlay?.getView())

        // The join suspends until PlayerItem's job sees a state other than Playing.
        playerItem?.play()?.join()
    }

    override suspend fun getMeta(): AdMeta {
        // The ad counts as not exclusive when no Exclusive extension is present.
        val isExclusive = model?.extensions?.filterIsInstance<Extension.Exclusive>()?.firstOrNull()?.value ?: false
        return VastAdMeta(isExclusive = isExclusive)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Losing focus pauses the player and shows the overlay as paused. Regaining focus does not
        // resume on its own, and onPlay from the overlay is needed.
        if (!hasWindowFocus) {
            player_layer.pause()
            vastViewOverlay?.isPlaying(false)
        }
    }

    /**
     * Реализация объекта воспроизведения рекламного ролика
     */
    inner class PlayerItem : UserPlayerActions, PlayerLayerViewDelegate {
        /**
         * Ид последней проигранной рекламы
         */
        private var lastAdId: String? = null

        /**
         * Setting true registers this PlayerItem as the player's listener, and setting false
         * unregisters it and pauses. The init block sets it true, so callbacks arrive from
         * construction on.
         */
        override var isActive = false
            set(value) {
                field = value
                if (value) {
                    player.setListener(this)
                } else {
                    player.setListener(null)
                    player.pause()
                }
            }

        /**
         * Определяет, кнопка close доступна для показа или нет
         */
        private var canClose = false
            /**
             * The overlay is updated in a Main launch, so it is touched on the UI thread whichever
             * thread changes the flag, for example a point handler.
             */
            private set(value) {
                field = value
                launch(Dispatchers.Main) {
                    vastViewOverlay?.canClose(value)
                }
            }

        /**
         * Определяет, кнопка skip доступна для показа или нет
         */
        private var canSkip = false
            private set(value) {
                field = value
                launch(Dispatchers.Main) {
                    vastViewOverlay?.canSkip(value)
                }
            }

        /**
         * Определяет, запущено сейчас воспроизведение медиа объекта или нет
         */
        private var isPlaying = false

        private var canGoTo = false

        private var canGoToByLabel = false
            set(value) {
                // A TV player never gets label go-to. The field is written first, so the overlay
                // receives the combined value.
                val tvPlayer = settings?.isTvPlayer ?: false
                field = value && !tvPlayer

                launch(Dispatchers.Main) {
                    vastViewOverlay?.canGoToByLabel(field)
                }
            }

        /**
         * Определяет, загружаются ли сейчас данные
         */
        private var isLoading: Boolean = true
            set(value) {
                field = value
                launch(Dispatchers.Main) {
                    notifyLoading(value)
                }
            }

        /**
         * Определяет, разрешать ли взаимодействие рекламному блоку с пользователем
         */
        private var interactive = false
            get() = isClickable
            set(value) {
                field = value
                isClickable = value
                vastViewOverlay?.isInteractive(value)
            }

        /**
         * The same PlayerLayerView instance as the outer player_layer.
         */
        internal val player = player_layer

        init {
            isActive = true
        }

        override fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState) {
            when (state) {
                PlayerState.BufferFinished -> {
                    isLoading = false
                }

                PlayerState.Buffering -> {
                    // Buffering shows the loader only while the player is playing, so a paused
                    // player that buffers does not show a spinner.
                    isLoading = player.isPlaying
                }

                PlayerState.ReadyToPlay -> {
                    val model = model ?: return

                    // ReadyToPlay can arrive more than once for the same ad. Impressions, start
                    // and creativeView are sent once per adId, while interactive and AdStart
                    // repeat on every arrival.
                    if (lastAdId != model.adId) {
                        lastAdId = model.adId

                        // Joins the CustomTracking extension URIs with the parsed impression
                        // strings, and each one gets its own coroutine.
                        val trackingURLS = model.extensions.mapNotNull { (it as? Extension.CustomTracking)?.value } + model.impression.mapNotNull {
                            Uri.parse(it)
                        }

                        trackingURLS.forEach { url ->
                            launch {
                                settings?.let { hitUrl(url, it, onTrackingFailed) }
                            }
                        }

                        track(TrackingEvent.EventType.start)
                        track(TrackingEvent.EventType.creativeView)
                    }

                    interactive = true
                    settings?.adViewEventBus?.post(AdViewEvent.AdStart(this@VASTVideoView))
                }

                PlayerState.Error -> {
                    error()
                }

                PlayerState.PlayedToTheEnd -> {
                    success()
                }

                else -> {}
            }
        }

        override fun playerBitrateChanged(player: PlayerLayerView, oldBitrate: Double, newBitrate: Double) {
        }

        override fun playerLoadedTimeDidChange(player: PlayerLayerView, loadedDuration: Double, totalDuration: Double) {
        }

        override fun playerPlayTimeDidChange(player: PlayerLayerView, currentTime: Double, totalTime: Double) {
        }

        override fun playerIsPlaying(player: PlayerLayerView, playing: Boolean) {
            isPlaying = playing
        }

        /**
         * Tracks resume on every call, even if the player is already playing.
         */
        override fun resume() {
            track(TrackingEvent.EventType.resume)
            player.play()
        }

        override fun pause() {
            track(TrackingEvent.EventType.pause)
            player.pause()
        }

        /**
         * Every context needs canGoTo, and the Label context also needs canGoToByLabel. A refused
         * click returns without showing the dialog.
         */
        override fun goto(context: VastViewGoToContext) {
            when {
                !canGoTo -> return
                context == VastViewGoToContext.Label && !canGoToByLabel -> return
            }

            showDialog(context)
        }

        /**
         * Unlike skip, close posts no AdFinished here. openAd posts it itself before it calls
         * close.
         */
        override fun close() {
            track(TrackingEvent.EventType.close)
            reset()
            launch {
                _state.emit(AdViewState.Stopped)
            }
        }

        override fun skip() {
            track(TrackingEvent.EventType.skip)

            // Each SkipAd extension that has a URI is pinged in addition to the skip tracking
            // events.
            model?.extensions?.filterIsInstance<Extension.SkipAd>()?.forEach {
                it.value?.let { uri ->
                    launch {
                        settings?.let { vastSettings -> hitUrl(uri, vastSettings, onTrackingFailed) }
                    }
                }
            }
            reset()
            settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this@VASTVideoView))
            launch {
                _state.emit(AdViewState.Stopped)
            }
        }

        /**
         * Pauses and releases the player but leaves isActive and the listener unchanged.
         */
        override fun reset() {
            player.pause()
            this.player.releasePlayer()
            isPlaying = false
        }

        /**
         * Error URLs go out on IO with the UndefinedVastError code. The player is reset only after
         * Stopped and AdError have been dispatched.
         */
        fun error() {
            launch(Dispatchers.IO) {
                trackError(ErrorTracking.UndefinedVastError(), model?.errors)
            }
            launch {
                _state.emit(AdViewState.Stopped)
            }
            settings?.adViewEventBus?.post(AdViewEvent.AdError(this@VASTVideoView))
            reset()
        }

        /**
         * Трекинг события
         * @param type тип события
         */
        internal fun track(type: TrackingEvent.EventType) {
            // Only tracking events whose type matches are sent, and each URL goes out in its own
            // coroutine.
            model?.trackingEvents?.filter { it.type == type }?.mapNotNull {
                Uri.parse(it.trackUrl)
            }?.forEach { url ->
                launch {
                    settings?.let { hitUrl(url, it, onTrackingFailed) }
                }
            }
        }

        fun play(): Job {
            // The state is set before the launch, so the first wait below does not stop at once on
            // a Stopped value left from an earlier run.
            _state.value = AdViewState.Playing
            return launch(Dispatchers.Main) {
                preparePlayerForNewAd()
                player.play()
                // Ждём, пока показ рекламы не завершится
                _state.first { it != AdViewState.Playing }
            }
        }

        /**
         * Sends complete tracking, then finishPlayback, then resets the player.
         */
        private fun success() {
            track(TrackingEvent.EventType.complete)
            finishPlayback()
            reset()
        }

        /**
         * Подготовка плеера в воспроизведению нового ролика
         */
        internal fun preparePlayerForNewAd() {
            // Nothing is prepared when there is no model.
            val model = model ?: return

            updateCounter(0.0, model.creativeDuration)

            // Every flag is reset so that nothing from the previous run carries over. Each setter
            // also pushes its value to the overlay.
            player.pause()
            isActive = true
            canSkip = false
            canClose = false
            isLoading = true
            interactive = false
            // The ad is clickable only if its first IsClickable extension says so, and it is not
            // clickable by default.
            canGoTo = model.extensions.filterIsInstance<Extension.IsClickable>().firstOrNull()?.value ?: false
            // Label go-to is allowed at once only for a clickable ad without a StartTime. For
            // example, with IsClickable true and StartTime 3.0, the label is enabled at 3 seconds
            // by the handler added below.
            canGoToByLabel = if (canGoTo == true) {
                model.extensions.none { it is Extension.StartTime }
            } else false

            vastViewOverlay?.adTitleText(resources.getText(R.string.default_ad_title).toString())

            // The quartile points are fractions of the creative duration, so a 20-second creative
            // gives 5, 10 and 15. The Any handler receives every time update and refreshes the
            // counter.
            player.pointsHandlers.addAll(
                arrayListOf(
                    Once(model.creativeDuration * 0.25, FirstQuartileTracker(this, this@VASTVideoView)),
                    Once(model.creativeDuration * 0.5, MidpointTracker(this, this@VASTVideoView)),
                    Once(model.creativeDuration * 0.75, ThirdQuartileTracker(this, this@VASTVideoView)),
                    PointHandler.Any { updateCounter(it, model.creativeDuration) }
                )
            )

            // skipOffset and SkipTime each add a handler that enables skip, and whichever point is
            // reached first turns it on.
            model.skipOffset?.let {
                player.pointsHandlers.add(Once(it) { canSkip = true })
            }
            model.extensions.forEach {
                when (it) {
                    is Extension.LinkTxt -> {
                        vastViewOverlay?.adLinkText(it.value)
                    }

                    is Extension.AdTitle -> {
                        vastViewOverlay?.adTitleText(it.makeAdTitle())
                    }

                    is Extension.AdTune -> {
                        vastViewOverlay?.setTuneMenu(it.show, it.token, it.advertiserInfo)
                    }

                    is Extension.SkipTime -> {
                        player.pointsHandlers.add(Once(it.value) { canSkip = true })
                    }

                    is Extension.SkipTime2 -> {
                        // SkipTime2 enables the close button, not skip.
                        player.pointsHandlers.add(Once(it.value) { canClose = true })
                    }

                    is Extension.FiveSecondPoint -> {
                        // Fires once at the fixed 5-second mark, and only if the extension carries
                        // a URI.
                        player.pointsHandlers.add(Once(5.0) {
                            it.value?.let { uri ->
                                launch {
                                    settings?.let { vastSettings -> hitUrl(uri, vastSettings, onTrackingFailed) }
                                }
                            }
                        })
                    }

                    is Extension.StartTime -> {
                        if (canGoTo) {
                            player.pointsHandlers.add(Once(it.value) { canGoToByLabel = true })
                        }
                    }

                    else -> {}
                }
            }

            // The listener is set again, the video is loaded through the shared preloading
            // service, and playback is positioned at 0.0.
            player.setListener(this)
            player.prepareCacheUrl(model.videoUrl, settings?.isSoftwareRender ?: false, preLoadingService)
            player.seek(0.0)
        }

        /**
         * Открыть рекламную ссылку
         * @param goToContext источник клика
         */
        private fun openAd(goToContext: VastViewGoToContext) {
            // Clicks on the label also ping every AddClick URI.
            if (goToContext == VastViewGoToContext.Label) {
                model?.extensions?.filterIsInstance<Extension.AddClick>()?.forEach { click ->
                    launch {
                        click.value.let { uri ->
                            settings?.let { vastSettings -> hitUrl(uri, vastSettings, onTrackingFailed) }
                        }
                    }
                }
            }
            // Every click URL that is not of the through type is pinged.
            model?.videoClicks?.filter { it.type != VideoClick.ClickType.through }
                ?.mapNotNull { it.clickUrl }?.forEach { uri ->
                    launch {
                        settings?.let { hitUrl(uri, it, onTrackingFailed) }
                    }
                }
            // Only the first through URL is opened. It goes to showUrlHandler when that is set,
            // and otherwise to an ACTION_VIEW intent. When no activity resolves, the method
            // returns before the close or pause step.
            model?.videoClicks?.find { it.type == VideoClick.ClickType.through }?.clickUrl?.let { clickUrl ->
                settings?.showUrlHandler?.invoke(clickUrl.toString()) ?: let {
                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = clickUrl
                    }
                    intent.resolveActivity(context.packageManager) ?: return
                    context.startActivity(intent)
                }
                // With CloseAct true the ad posts AdFinished and closes, which emits Stopped.
                // Otherwise it pauses so the user can come back and resume.
                if (model?.extensions?.filterIsInstance<Extension.CloseAct>()?.firstOrNull()?.value == true) {
                    settings?.adViewEventBus?.post(AdViewEvent.AdFinished(this@VASTVideoView))
                    close()
                } else {
                    pause()
                }
            }
        }

        /**
         * Показать всплывающее окно перехода по рекламной ссылке
         * @param goToContext источник клика
         */
        private fun showDialog(goToContext: VastViewGoToContext) {
            // When adShowConfirmation is null, nothing happens. A decline calls play, which runs
            // the whole preparation again, including the seek to 0.0.
            settings?.adShowConfirmation?.invoke {
                if (it) {
                    openAd(goToContext)
                } else {
                    play()
                }
            }
        }
    }

    /**
     * Being lazy, this starts caching only once, however many times beginCaching is called. It
     * caches nothing when no model is set yet.
     */
    private val cachingDeferred: Deferred<Unit> by lazy {
        async(Dispatchers.IO) {
            model?.let {
                player_layer.prepareCacheUrl(it.videoUrl, settings?.isSoftwareRender ?: false, preLoadingService)
            }
            Unit
        }
    }
    override fun beginCaching() {
        // Returns at once. The awaiting runs in the background on IO.
        launch(Dispatchers.IO) {
            cachingDeferred.await()
        }
    }
    /**
     * Shared by early caching and playback, and disposed in release.
     */
    internal val preLoadingService = VideoPreLoadingService(context)
    /**
     * TimeUpdate carries whole seconds, truncated, so 7.9 becomes 7. The overlay receives the
     * exact values.
     */
    internal fun updateCounter(current: Double, total: Double) {
        launch(Dispatchers.Main) {
            settings?.adOverlayTrackingEvent?.post(
                AdOverlayTrackingEvent.TimeUpdate(
                    current.toInt()
                )
            )
            vastViewOverlay?.updateCounter(current, total)
        }
    }

    internal suspend fun trackError(tracking: ErrorTracking, errorsUrls: List<String>?) {
        // A null list sends nothing.
        if (errorsUrls == null) return
        val mapReplaceableValue = mutableMapOf<String, String>()
        settings?.valuesForBrackets?.let { mapReplaceableValue.putAll(it) }
        // [ERRORCODE] is written after the settings values, so it overrides any same key supplied
        // there.
        mapReplaceableValue["[ERRORCODE]"] = tracking.code.toString()
        // For each URL, bracket macros are replaced first, then mustache values, and empty query
        // parameters are then removed.
        val urls = errorsUrls.map { urlWithBracketsReplace ->
            val processedBrackets = processBrackets(urlWithBracketsReplace, mapReplaceableValue)
            val final = processMustaches(processedBrackets, settings?.valuesForMustaches)
                .clearEmptyParams()
            final
        }

        NetworkManager.error(urls, settings)
    }
}
