/*
 * Holds the creatives of one VAST response and plays them one at a time inside this layout.
 * prepare casts the data to VAST, builds an AdPrepareUseCase, starts a collector that relays
 * preparation results to the event buses, and then calls prepareAd. Each play call takes the next
 * prepared creative, makes it the only child view, posts StartPlayingAd, plays it, and mirrors its
 * state into this view's own state until it reports Stopped. The metadata getters read the
 * creative now playing and fall back to the first prepared one. Every method that touches
 * adPrepareUseCase needs a successful prepare first.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareResult
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareUseCase
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Extension
import ru.valvoro.models.FileType
import ru.valvoro.models.VAST

import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.utils.AdCounter

/**
 * The view is its own CoroutineScope, so launch and async here run on Main under a SupervisorJob,
 * and a failing child does not cancel its siblings.
 */
class VASTHolderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdView, CoroutineScope {

    init {
        // Requests to fill its parent in both dimensions.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var vast: VAST
    /**
     * This reads coroutineContext while the object is being built, so job must be declared above
     * it. Creative state collectors launched here are therefore children of the same job.
     */
    private val collectorScope = CoroutineScope(coroutineContext)
    /**
     * This is the collector for the playing creative's state. play joins it, so it decides when
     * play returns.
     */
    private var collectorJob: Job? = null
    private var prepareCollectorJob: Job? = null
    internal var settings: VastSettings? = null

    internal lateinit var adPrepareUseCase: AdPrepareUseCase

    private var currentCreative: AdView? = null
    /**
     * Index of the next creative to play. It is incremented on every play call, even when no
     * creative exists at that index.
     */
    private var currentIndex = 0

    /**
     * Starts on first access and maps each prepared ad to a meta. An ad gets NoBannerMeta when its
     * first creative has no media file of a supported type listed in settings.fileTypes; with null
     * settings, contains yields null and so false. Exclusive comes from the first Exclusive
     * extension and defaults to false.
     */
    private val vastMetas: Deferred<List<AdMeta>> by lazy {
        async {
            return@async adPrepareUseCase.vastAds.await().map {
                val creative = it?.creatives?.firstOrNull()
                val mediaFile = creative?.mediaFiles?.firstOrNull { file ->
                    file.fileType != FileType.NOT_SUPPORTED && settings?.fileTypes?.contains(file.fileType) ?: false
                }
                if (creative == null || mediaFile == null) {
                    NoBannerMeta
                } else {
                    val exclusive =
                        it?.extensions?.filterIsInstance<Extension.Exclusive>()?.firstOrNull()?.value ?: false
                    VastAdMeta(
                        exclusive
                    )
                }
            }
        }
    }

    /**
     * Picks the first meta that is not NoBannerMeta. For example, [NoBannerMeta, VastAdMeta(true)]
     * gives VastAdMeta(true); an empty list, or one with only NoBannerMeta, gives NoBannerMeta.
     */
    private val metaPromise: Deferred<AdMeta> by lazy {
        async {
            vastMetas.await().firstOrNull { it !is NoBannerMeta } ?: NoBannerMeta
        }
    }

    override fun beginCaching() {
        // do nothing
    }

    /**
     * Cancels both collectors, then releases every prepared creative on the main thread.
     */
    override fun release() {
        collectorJob?.cancel()
        prepareCollectorJob?.cancel()
        launch(Dispatchers.Main) {
            adPrepareUseCase.creatives.forEach { (adView) -> adView.release() }
        }
    }

    /**
     * Cancelling the collector lets a suspended play call return. The current creative is also in
     * creatives, so it receives stopAd twice.
     */
    override suspend fun stopAd() {
        currentCreative?.stopAd()
        collectorJob?.cancel()
        adPrepareUseCase.creatives.forEach { it.adView.stopAd() }
    }

    /**
     * The first call starts the lazy chain above, which needs adPrepareUseCase from prepare.
     */
    override suspend fun getMeta(): AdMeta = metaPromise.await()

    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        // A non-VAST data object fails this cast. When adSettings is not VastSettings, the method
        // returns with no use case, and later calls that read adPrepareUseCase fail as
        // uninitialized.
        vast = data as VAST
        val settings = adSettings as? VastSettings ?: return
        this.settings = settings

        adPrepareUseCase = AdPrepareUseCase(vast, settings, context)

        // The collector starts before prepareAd so that it is already listening when results
        // arrive. It runs on Default and stays active until release.
        prepareCollectorJob = launch(Dispatchers.Default) {
            adPrepareUseCase.state.collect {
                when (it) {
                    is AdPrepareResult.Empty -> {}
                    is AdPrepareResult.AdError -> {
                        // Preparation errors go to the view event bus; every other result goes to
                        // the processing event bus.
                        settings.adViewEventBus?.post(AdViewEvent.AdError(this@VASTHolderView))
                    }
                    is AdPrepareResult.EndProcessingAd -> {
                        settings.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(it.adData))
                    }
                    is AdPrepareResult.ErrorWhileUnwrap -> {
                        // An unwrap error is posted twice, as GotErrorWhileUnwrap and then as
                        // AdError, with the same data and exception.
                        settings.adProcessingEventBus?.post(
                            AdProcessingEvent.GotErrorWhileUnwrap(
                                it.adData,
                                it.exception
                            )
                        )
                        settings.adProcessingEventBus?.post(
                            AdProcessingEvent.AdError(
                                it.adData,
                                it.exception
                            )
                        )
                    }
                    is AdPrepareResult.GotWrapperAd -> {
                        settings.adProcessingEventBus?.post(AdProcessingEvent.GotWrapperAd(it.adData))
                    }
                    is AdPrepareResult.NoBannerWhileUnwrap -> {
                        settings.adProcessingEventBus?.post(AdProcessingEvent.GotNoBannerWhileUnwrap(it.adData))
                    }
                    is AdPrepareResult.AdInline -> {}
                }
            }
        }

        adPrepareUseCase.prepareAd()
    }

    override suspend fun getAdDuration(): Int {
        // Before the first play, this reports the first prepared creative's duration. It gives 0
        // only when neither a current nor a prepared creative exists.
        return currentCreative?.getAdDuration() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdDuration()
        ?: 0
    }

    override suspend fun getAdRemainingTime(): Int {
        return currentCreative?.getAdRemainingTime()
            ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getAdRemainingTime() ?: 0
    }

    override suspend fun getVastURL(): String? {
        // Unlike the numeric getters, the string and Boolean getters return null when no creative
        // is available.
        return currentCreative?.getVastURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getVastURL()
    }

    override suspend fun getCreativeURL(): String? {
        return currentCreative?.getCreativeURL() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeURL()
    }

    override suspend fun getCreativeMimetype(): String? {
        return currentCreative?.getCreativeMimetype()
            ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeMimetype()
    }

    override suspend fun getCreativeBannerId(): String? {
        return currentCreative?.getCreativeBannerId()
            ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getCreativeBannerId()
    }

    override suspend fun getErid(): String? {
        return currentCreative?.getErid() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getErid()
    }

    override suspend fun getIsAdPod(): Boolean? {
        return currentCreative?.getIsAdPod() ?: adPrepareUseCase.creatives.firstOrNull()?.adView?.getIsAdPod()
    }

    override suspend fun play(adMsecLeft: Long) {
        // Once the index passes the end, currentCreative becomes null and nothing is launched.
        // With two creatives, the third call plays nothing.
        val creative = adPrepareUseCase.creatives.getOrNull(currentIndex)
        currentCreative = creative?.adView
        currentIndex++

        currentCreative?.beginCaching()
        creative?.let {
            launchVideo(it.ad, it.adView, adMsecLeft)
        }
        // Suspends until the collector ends, either on Stopped or through stopAd or release. It
        // returns at once if that collector has already completed.
        collectorJob?.join()
    }

    override suspend fun getAllViews(): List<AdView> {
        return adPrepareUseCase.creatives.map { it.adView }
    }

    /**
     * Starts as Playing and then follows the state of the creative being played.
     */
    private val _state: MutableStateFlow<AdViewState> = MutableStateFlow(AdViewState.Playing)
    override var state: StateFlow<AdViewState> = _state.asStateFlow()
    private suspend fun launchVideo(ad: Ad.InLine, adView: AdView, adMsecLeft: Long) {
        _state.value = AdViewState.Playing
        // Adding and removing views must run on the main thread. A creative that fails here is
        // reported as an ad error and leaves the holder Stopped with no collector, so a waiting
        // play call then returns at once.
        withContext(Dispatchers.Main) {
            try {
                // Only these three view types are attached to the layout; any other AdView is
                // played without being added.
                when (adView) {
                    is VASTVideoView -> {
                        this@VASTHolderView.removeAllViews()
                        this@VASTHolderView.addView(adView)
                    }
                    is MraidView -> {
                        this@VASTHolderView.removeAllViews()
                        this@VASTHolderView.addView(adView)
                    }
                    is VPaidView -> {
                        this@VASTHolderView.removeAllViews()
                        this@VASTHolderView.addView(adView)
                    }
                }

                AdCounter.onAdPlay()

                settings?.adProcessingEventBus?.post(
                    AdProcessingEvent.StartPlayingAd(
                        adPrepareUseCase.mapAdToAdData(ad, settings?.sessionId)
                    )
                )
                adView.play(adMsecLeft)
                // The collector starts after play. Because the creative's state is a StateFlow,
                // its current value is delivered first, so a Stopped set during play is still
                // seen.
                collectorJob = collectorScope.launch {
                    adView.state.collect {
                        when (it) {
                            is AdViewState.Stopped -> {
                                settings?.adProcessingEventBus?.post(
                                    AdProcessingEvent.EndPlayingAd(
                                        adPrepareUseCase.mapAdToAdData(
                                            ad, settings?.sessionId
                                        )
                                    )
                                )
                                // A StateFlow collect never completes by itself, so the collector
                                // cancels itself here, which ends play's join. No suspension point
                                // follows, so the next line still runs.
                                collectorJob?.cancel()
                                _state.value = AdViewState.Stopped
                            }
                            is AdViewState.KeyClicked -> {
                                // Key presses go out both as this view's state and as a view
                                // event.
                                _state.value = AdViewState.KeyClicked(it.keyCode, it.event)
                                settings?.adViewEventBus?.post(AdViewEvent.KeyPressed(it.keyCode, it.event))
                            }
                            is AdViewState.Playing -> {
                                _state.value = AdViewState.Playing
                            }
                            is AdViewState.Interaction -> {
                                _state.value = AdViewState.Interaction(it.isInteracting)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A cancellation is not reported as an ad error and does not change the state.
                if (e !is CancellationException) {
                    settings?.adViewEventBus?.post(AdViewEvent.AdError(this@VASTHolderView))
                    _state.value = AdViewState.Stopped
                }
            }
        }
    }
}
