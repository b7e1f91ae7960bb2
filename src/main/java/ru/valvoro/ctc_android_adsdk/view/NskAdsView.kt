/*
 * Hosts an NSK SDK ad player inside a RelativeLayout and adapts it to the AdView contract.
 * `prepare` takes an already-initialized NskAds instance from the data wrapper and attaches two
 * listeners. Those listeners turn SDK callbacks into view state, a `prepared` flag and events on
 * the settings' event buses. `prepare` then attaches the SDK's view and loads the stream
 * configuration. `play` suspends until `prepared` is true, then starts playback for the configured
 * ad type. Coroutines run on the main dispatcher under a supervisor job, and `release` cancels
 * that job's children while tearing down the SDK.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlin.coroutines.CoroutineContext
import nsk.ads.sdk.NskAds
import nsk.ads.sdk.interfaces.NskAdsExtendedListener
import nsk.ads.sdk.interfaces.NskMonitoringListener
import nsk.ads.sdk.library.configurator.data.MonitoringError
import nsk.ads.sdk.library.configurator.data.MonitoringParams
import nsk.ads.sdk.library.configurator.enums.TrackerEnum
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.NskContentProvider
import ru.valvoro.ctc_android_adsdk.nsk.AdType
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.AdViewState
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.utils.AdCounter
import tv.valvoro.ads.utils.HttpException

internal class NskAdsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RelativeLayout(context, attrs, defStyle), AdView, CoroutineScope {
    /**
     * A SupervisorJob keeps a failing child coroutine from cancelling its siblings; `release`
     * cancels only the children, so this scope can still launch afterwards.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * Set in `prepare` and nulled in `release`; every use is null-safe, so calls after `release`
     * do nothing.
     */
    internal var nskAds: NskAds? = null
    /**
     * Read by `play` and `onConfigurationDone`; calling `play` before `prepare` throws because it
     * is still uninitialized.
     */
    internal lateinit var nskAdSettings: NskSettings

    override val state: StateFlow<AdViewState>
        get() = _state.asStateFlow()

    private var currentMonitoringParams: MonitoringParams? = null

    /**
     * Starts as Playing rather than Stopped; only `onAdsPlaying` and `onConfigurationError` change
     * it.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)


    /**
     * Gate that `play` waits on. Failure callbacks set it to true as well as success ones, so a
     * waiting `play` resumes instead of hanging. The shown code never resets it to false.
     */
    internal val prepared = MutableStateFlow(false)

    private var adSettings: ComplexSettings? = null
    /**
     * Records that `onPause` was sent, so `onResume` is sent only after a real hide.
     */
    private var viewIsHidden = false

    /**
     * Result of `preloadPauseAds`; `play` shows pause ads only when it is true.
     */
    private var pauseRollPrepared: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_nsk, this, true)
        isFocusable = false
    }

    /**
     * Both casts throw on a wrong or null argument. After the cast, `settings` is smart-cast to
     * ComplexSettings, which is what lets the listeners below reach its event buses.
     */
    override suspend fun prepare(data: Any?, settings: AdSettings?) {
        data as NskContentProvider.DataWrapper
        adSettings = settings as ComplexSettings

        nskAdSettings = data.nskSettings

        nskAds = data.initializedNskAds
        nskAds?.nskAdsExtendedListener = object : NskAdsExtendedListener {
            // Marks the view prepared even on block failure, so a suspended `play` wakes up rather
            // than waiting forever.
            override fun adBlockFailure(adTypeEnum: nsk.ads.sdk.library.configurator.enums.AdType?) {
                Log.i("NSK", "adBlockFailure: $adTypeEnum")
                prepared.value = true
            }

            override fun addLog(log: String?) {
                Log.i("NSK", "addLog: $log")
            }

            override fun adListEnded(adTypeEnum: nsk.ads.sdk.library.configurator.enums.AdType?) {
                Log.i("NSK", "adListEnded: $adTypeEnum")
            }

            override fun onAdsPlaying(isAdsPlaying: Boolean, adTypeEnum: nsk.ads.sdk.library.configurator.enums.AdType?) {
                _state.value = if (isAdsPlaying) AdViewState.Playing else AdViewState.Stopped
            }

            override fun onConfigurationDone() {
                Log.i("NSK", "onConfigurationDone")
                // For MIDROLL and PAUSEROLL this callback does not set `prepared`; it is left to
                // other callbacks such as `onFirstMediaReady` or `adBlockFailure`.
                launch(Dispatchers.Main) {
                    when (nskAdSettings.adType) {
                        AdType.PREROLL -> prepared.value = true
                        AdType.MIDROLL -> {
                            // The slot length is in seconds and the SDK gets milliseconds: 30 s
                            // becomes 30000, and a missing slot length becomes 0. A missing upid
                            // is passed as 0.
                            val duration = (settings.slotLengthInterface?.getCurrentSlotLengthSec()
                                ?: 0L) * 1000

                            Log.i("NSK", "Duration on prepare: $duration")
                            nskAds?.forceStartPreload(duration, nskAdSettings.upid ?: 0, 0)


                        }

                        AdType.PAUSEROLL -> {
                            nskAds?.onPauseButtonClicked(true)
                            pauseRollPrepared = nskAds?.preloadPauseAds() ?: false
                        }
                        else -> {}
                    }
                }
            }

            override fun onFirstMediaReady() {
                prepared.value = true
            }

            // Posts both an unwrap error and an ad error. The ad data has no creative fields
            // because no monitoring params exist here. It then unblocks `play` and reports
            // Stopped.
            override fun onConfigurationError(message: String) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(), Exception(message)))
                settings.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(), Exception(message)))
                Log.i("NSK", "onConfigurationError: $message")
                prepared.value = true
                _state.value = AdViewState.Stopped
            }

            override fun onMidrollBlockPlaying(isAdsPlaying: Boolean) {

            }

            override fun onPauseRollBlockPlaying(isAdsPlaying: Boolean) {

            }

            override fun onPreRollBlockPlaying(isAdsPlaying: Boolean) {

            }

            override fun setPlayerViewVisibility(visibility: Int) {

            }

            override fun setVolume(value: Float) {

            }

            override fun onEvent(type: TrackerEnum?, url: String?) {
            }
        }

        nskAds?.nskMonitoringListener = object : NskMonitoringListener {
            override fun onAdCreativeClick(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.GoTo)
            }

            override fun onAdCreativeEnd(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.EndPlayingAd(createAdData(monitoringParams)))
            }

            override fun onAdCreative3q(monitoringParams: MonitoringParams?) {

            }

            override fun onAdCreativeStart(monitoringParams: MonitoringParams?) {
                // The stored params back the `getVastURL`/`getCreative*` getters. The play counter
                // is bumped before the event is built, so the event carries the updated count.
                currentMonitoringParams = monitoringParams
                AdCounter.onAdPlay()
                settings.adProcessingEventBus?.post(AdProcessingEvent.StartPlayingAd(createAdData(monitoringParams)))
            }

            override fun onAdError(monitoringParams: MonitoringParams?, monitoringError: MonitoringError?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.GotErrorWhileUnwrap(createAdData(monitoringParams), Exception(monitoringError?.toString())))
                settings.adProcessingEventBus?.post(AdProcessingEvent.AdError(createAdData(monitoringParams), Exception(monitoringError?.toString())))
            }

            override fun onAdCreativeLoaded(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.CreativeLoaded(createAdData(monitoringParams)))
            }

            override fun onAdTrackingFailed(monitoringParams: MonitoringParams?, trackingUrl: String?, errorCode: Int) {
                // Extends the usual ad data with the failed tracking URL and HTTP status, and
                // re-reads both counters.
                settings.adProcessingEventBus?.post(AdProcessingEvent.TrackingFailed(
                    createAdData(monitoringParams).copy(
                        adTrackingUrl = trackingUrl,
                        adTrackingFailedHttpStatus = errorCode,
                        playAdCount = AdCounter.playAdCount,
                        requestAdCount = AdCounter.requestAdCount

                    ),
                    HttpException(errorCode, "NSK failed with url:$trackingUrl")
                ))
            }

            override fun onAdCreativeSkip(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.Skip)
            }

            override fun onAdCreativeVastLoaded(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.EndProcessingAd(createAdData(monitoringParams)))
            }

            override fun onAdCreative1q(monitoringParams: MonitoringParams?) {

            }

            override fun onAdCreative2q(monitoringParams: MonitoringParams?) {

            }

            override fun onAdRequestNoWrapper(monitoringParams: MonitoringParams?) {
                settings.adProcessingEventBus?.post(AdProcessingEvent.GotWrapperAd(createAdData(monitoringParams)))
            }
        }

        // The SDK's view is attached before configuration loading starts.
        addView(nskAds?.initializationsAdsLogic(context))
        // The request counter and AdRequest event run on IO. Exceptions are caught and printed
        // there, so they stay inside this coroutine.
        launch(Dispatchers.IO) {
            try {
                AdCounter.onAdRequest()
                settings.adsBlockEventBus?.post(AdsBlockEvent.AdRequest(createAdData()))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Starts the SDK flow; the listener callbacks above then drive `prepared` and `_state`.
        nskAds?.loadConfiguration(nskAdSettings.streamId)

    }

    override fun beginCaching() {
    }

    /**
     * -1 means unknown; the SDK view reports no duration or remaining time.
     */
    override suspend fun getAdDuration(): Int=-1

    override suspend fun getAdRemainingTime(): Int=-1

    override suspend fun getAllViews(): List<AdView> = listOf(this)
    /**
     * When not prepared, `play` suspends until `prepared` becomes true and then calls itself once.
     * Since the flag is never reset, the second call takes the playback branch.
     */
    override suspend fun play(adMsecLeft: Long) {
        if (prepared.value) {
            Log.i("NSK", "Duration on play: $adMsecLeft")

            withContext(Dispatchers.Main) {
                try {
                    when (nskAdSettings.adType) {
                        AdType.PREROLL -> nskAds?.loadAndShowPrerolls()
                        AdType.MIDROLL -> {
                            nskAds?.instantShowMidroll()
                        }

                        // A pause roll whose preload returned false is silently not shown.
                        AdType.PAUSEROLL -> if (pauseRollPrepared) nskAds?.showPauseAds() else Unit
                    }
                } catch (t: Exception) {
                    t.printStackTrace()
                }
            }

        } else {
            // Wait until the ads are ready, then start playback again
            prepared.first { it }
            play(adMsecLeft)
        }
    }

    override suspend fun getMeta(): AdMeta {
        // A new meta object is returned on every call.
        return NskContentProvider.NskMeta()
    }

    /**
     * Returns an empty string until the first creative starts; the same holds for the other
     * creative getters.
     */
    override suspend fun getVastURL() = currentMonitoringParams?.vastUrl ?: ""

    override suspend fun getCreativeURL() = currentMonitoringParams?.creativeSrcUrl ?: ""

    override suspend fun getCreativeMimetype() = currentMonitoringParams?.creativeSrcType ?: ""

    override suspend fun getCreativeBannerId() = currentMonitoringParams?.adCreativeBannerId ?: ""

    override suspend fun getErid() = ""

    override suspend fun getIsAdPod(): Boolean? = null

    /**
     * Removes the child views, releases the SDK and drops the reference, so later `nskAds?.` calls
     * do nothing. It then cancels the running coroutines while leaving the scope's job alive.
     */
    override fun release() {
        removeAllViews()
        Log.i("NSK", "unregisterSdk")
        nskAds?.forceRelease()
        nskAds = null
        job.cancelChildren()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Any non-visible value, INVISIBLE or GONE, pauses the SDK on each call. Resume happens
        // only once, on the first VISIBLE after a hide.
        if (visibility == View.VISIBLE) {
            if (viewIsHidden) {
                nskAds?.onResume()
                Log.i("NSK", "onResume")
                viewIsHidden = false
            }
        } else {
            viewIsHidden = true
            nskAds?.onPause()
            Log.i("NSK", "onPause")
        }
    }

    override suspend fun stopAd() {
        // Stopping is a full teardown; the view cannot replay without another `prepare`.
        release()
    }

    /**
     * Builds ad data from the given monitoring params (if any) and the current ad counters.
     */
    private fun createAdData(monitoringParams: MonitoringParams? = null): AdData = AdData(
        bannerId = monitoringParams?.adCreativeBannerId,
        vastUrl = monitoringParams?.vastUrl,
        contentUrl = monitoringParams?.creativeSrcUrl,
        contentType = monitoringParams?.creativeSrcType,
        requestAdCount = AdCounter.requestAdCount,
        playAdCount = AdCounter.playAdCount
    )
}
