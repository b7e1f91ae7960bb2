/*
 * Turns a list of ad descriptions into a queue of AdViewer players (Vast, Yandex and Nsk ads; any
 * other type is dropped) and plays them one after another inside the caller's ViewGroup. Four
 * event buses are shared by every viewer in the queue, and their flows are forwarded to the
 * optional listeners. Ad view progress events also trigger caching of the next creative, according
 * to PreloadPolicy. The lazy prepareAd Deferred prepares the head of the queue once, and both
 * prepareAd() and playAd() await it. playAd() then drains the queue against a time budget and a
 * per-creative timeout. Call stopAd() or release() afterwards; release() also cancels both
 * coroutine scopes.
 */
package tv.valvoro.ads

import android.view.ViewGroup
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valvoro.ctc_android_adsdk.AdViewer
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.SlotLengthInterface
import ru.valvoro.models.HttpClientSettings
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingEvent
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.listeners.AdViewEventBus
import tv.valvoro.ads.listeners.AdsBlockEvent
import tv.valvoro.ads.listeners.AdsBlockEventBus
import tv.valvoro.ads.listeners.AdsBlockListener
import tv.valvoro.ads.utils.AdCounter
import tv.valvoro.ads.utils.BracketResolver
import tv.valvoro.ads.utils.measureAdLoadingTime

/**
 * Built only through Builder. Several constructor values are pushed into process-wide state in
 * init: BracketResolver.mediaPlayHeadTs and NetworkManager.connectionTimeouts.
 */
class VtvAdSdk private constructor(
    private val adPosition: Ad.Position,
    ads: List<Ad>,
    internal val viewGroup: ViewGroup,
    private val adProcessingListener: AdProcessingListener?,
    private val adsBlockListener: AdsBlockListener?,
    private val adOverlayTrackingListener: AdOverlayTrackingListener?,
    private val isTvPlayer: Boolean,
    private val preloadPolicy: PreloadPolicy,
    private val timeoutSlotBehaviour: TimeoutSlotBehaviour,
    private val timeoutPerCreativeMsec: Long? = null,
    private val mustaches: Map<String, String>,
    private val brackets: Map<String, String>,
    private val connectionTimeouts: ConnectionTimeouts,
    private val mediaPlayHeadTs: Long?,
    private val slotLengthSec: Long? = null,
) {
    /**
     * Picks which AdViewEvent starts preloadNextCreative. AfterEnd reacts to AdError, AdFinished
     * and AdTimeout. The quartile policies react to AdFirstQuartile, AdMidpoint and
     * AdThirdQuartile respectively.
     */
    sealed class PreloadPolicy {
        object AfterEnd : PreloadPolicy()
        object FirstQuartile : PreloadPolicy()
        object SecondQuartile : PreloadPolicy()
        object ThirdQuartile : PreloadPolicy()
    }

    /**
     * Decides what playCreative does when a creative exceeds timeoutPerCreativeMsec. NextLoad
     * stops it and moves to the next ad. EndSlot stops it and empties the queue, which ends the
     * block. EndSlot also skips the rest of the slot when the next creative's duration exceeds the
     * remaining time.
     */
    sealed class TimeoutSlotBehaviour {
        object EndSlot : TimeoutSlotBehaviour()
        object NextLoad : TimeoutSlotBehaviour()
    }

    /**
     * The head of the list is the ad being played. iterate() drops the head, so the former nextAd
     * becomes currentAd. all exposes the live list itself, not a snapshot.
     */
    internal class AdQueue(private val adViews: LinkedList<AdViewer>) {
        val all: LinkedList<AdViewer> get() = adViews

        val currentAd: AdViewer? get() = adViews.firstOrNull()

        /**
         * Null when fewer than two ads remain; preloadNextCreative then has nothing to move on to.
         */
        val nextAd: AdViewer? get() = adViews.getOrNull(1)

        fun iterate() {
            adViews.removeFirstOrNull()
        }

        fun clear() {
            adViews.clear()
        }

        fun isEmpty(): Boolean = adViews.isEmpty()
    }

    private val ads: List<Ad> = ads

    /**
     * Scope that collects the four event flows on Main. Its SupervisorJob keeps one failing
     * collector from cancelling the others. release() cancels it, which ends all subscriptions.
     */
    private val eventsJob = SupervisorJob()
    private val eventsCoroutineScope = CoroutineScope(eventsJob + Dispatchers.Main)
    private val adProcessingEventBus = AdProcessingEventBus()
    private val adsBlockEventBus = AdsBlockEventBus()
    private val adViewEventBus = AdViewEventBus()
    private val adOverlayTrackingEvent = AdOverlayTrackingEventBus()

    /**
     * Separate scope for preparation, playback and preloading work. release() cancels it only
     * after its own cleanup coroutine has run.
     */
    private val coroutineScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
    }
    internal val adQueue: AdQueue

    init {
        // Subscriptions are launched before the viewers are built below, so collectors exist for
        // events emitted by any of them.
        subscribeToEvents()
        // -1 is stored when no play-head timestamp was given.
        BracketResolver.mediaPlayHeadTs = mediaPlayHeadTs ?: -1
        NetworkManager.connectionTimeouts = connectionTimeouts
        // Remaining free time of the ad slot, shared by all creatives of the block
        val slotLengthProvider = object : SlotLengthInterface {
            // Null when no slot length was set; both methods below then do nothing useful and
            // getCurrentSlotLengthSec returns null. Atomic so that subtractions from different
            // creatives are not lost.
            private val freeTimeAdCounterSec: AtomicLong? = slotLengthSec?.let {
                AtomicLong(it)
            }

            // Clamped at zero. For example, a 30-second slot after 45 seconds of blocks holds -15
            // and reports 0.
            override fun getCurrentSlotLengthSec(): Long? {
                return freeTimeAdCounterSec?.get()
                    ?.let { max(it, 0L) }
            }

            override fun updateSlotLength(adBlockLengthSec: Long) {
                // Subtracts the finished block's length from the shared counter.
                freeTimeAdCounterSec?.addAndGet(-adBlockLengthSec)
            }
        }
        // mapNotNull removes unsupported ad types, so the queue can be shorter than ads or empty.
        // Every viewer gets the same buses, ViewGroup and slot-length counter.
        adQueue = AdQueue(LinkedList(ads.mapNotNull { ad ->
            when (ad) {
                is Ad.Vast -> {
                    // Vast ads carry the fullest settings: request headers via HttpClientSettings,
                    // overlay producer, wrapper limit and multi-VAST flag.
                    val settings = ComplexSettings(
                        adProcessingEventBus = adProcessingEventBus,
                        adsBlockEventBus = adsBlockEventBus,
                        adViewEventBus = adViewEventBus,
                        adOverlayTrackingEventBus = adOverlayTrackingEvent,
                        outstreamViewGroup = { viewGroup },
                        context = { viewGroup.context },
                        isMidrollSkippable = ad.isMidrollSkippable,
                        onURLClick = ad.onURLClick,
                        mustaches = mustaches,
                        isTvPlayer = isTvPlayer,
                        httpClientSettings = HttpClientSettings(false, ad.userAgent, ad.allowedAdvertDomains),
                        adConfirmation = ad.adConfirmation,
                        vastViewOverlayProducer = ad.vastViewOverlayProducer,
                        brackets = brackets,
                        isSoftwareRender = ad.isSoftwareRender,
                        isUseMultiVast = ad.isUseMultiVast,
                        creativeQuality = ad.creativeQuality,
                        vastWrapperLimit = ad.vastWrapperLimit,
                        slotLengthProvider = slotLengthProvider,
                        googleAdId = ad.googleAdId
                    )
                    // The VAST URL has mustaches and brackets applied by prepareUrl before the
                    // viewer is created.
                    AdViewer(settings, ad.vastUrl.prepareUrl(mustaches, brackets))
                }
                is Ad.Yandex -> {
                    // Yandex viewers get only the shared buses and views. The mustaches map is
                    // passed as request params instead.
                    val settings = ComplexSettings(
                        adProcessingEventBus = adProcessingEventBus,
                        adsBlockEventBus = adsBlockEventBus,
                        adViewEventBus = adViewEventBus,
                        adOverlayTrackingEventBus = adOverlayTrackingEvent,
                        outstreamViewGroup = { viewGroup },
                        context = { viewGroup.context },
                    )
                    AdViewer(
                        adSettings = settings,
                        pageId = ad.yandexAdsNetworkPageId,
                        categoryId = ad.yandexAdsNetworkCategory,
                        params = mustaches,
                    )
                }
                is Ad.Nsk -> {
                    // Nsk viewers take their network timeouts from connectionTimeouts instead of
                    // the global NetworkManager value.
                    val settings = ComplexSettings(
                        adProcessingEventBus = adProcessingEventBus,
                        adsBlockEventBus = adsBlockEventBus,
                        adViewEventBus = adViewEventBus,
                        adOverlayTrackingEventBus = adOverlayTrackingEvent,
                        outstreamViewGroup = { viewGroup },
                        context = { viewGroup.context },
                        isDebugEnvironment = ad.isDebugEnvironment,
                        connectTimeoutMs = connectionTimeouts.connectTimeoutMs,
                        writeTimeoutMs = connectionTimeouts.writeTimeoutMs,
                        readTimeoutMs = connectionTimeouts.readTimeoutMs,
                        isTvPlayer = isTvPlayer,
                        slotLengthProvider = slotLengthProvider,
                        googleAdId = ad.googleAdId,
                    )
                    AdViewer(settings, ad.nskSettings)
                }
                else -> null
            }
        }))
    }

    /**
     * Reports true only when a current ad exists and is not empty; an empty queue gives false.
     * Exceptions are printed and not rethrown, so the preparation Deferred still completes.
     */
    internal suspend fun onAdPrepared() {
        try {
            val currentAd = adQueue.currentAd
            adsBlockListener?.onAdPrepared(currentAd?.isEmpty() == false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lazy so the coroutine starts on first access and runs once. Every later await shares the
     * same result. Only the head of the queue is prepared here; later ads are prepared by
     * preloadNextCreative. The listener is notified on Main.
     */
    private val prepareAd by lazy {
        coroutineScope.async(Dispatchers.IO) {
            adQueue.currentAd?.prepareAd()
            withContext(Dispatchers.Main) {
                onAdPrepared()
            }
        }
    }

    fun prepareAd() {
        // Fire-and-forget: returns immediately, and the preparation runs on IO.
        coroutineScope.launch(Dispatchers.IO) {
            prepareAd.await()
        }
    }

    /**
     * These getters read from whichever ad is at the head of the queue at call time. They return
     * null when the queue is empty.
     */
    suspend fun getVastURL(): String? = adQueue.currentAd?.getVastURL()

    suspend fun getCreativeURL(): String? = adQueue.currentAd?.getCreativeURL()

    suspend fun getCreativeMimetype(): String? = adQueue.currentAd?.getCreativeMimetype()

    suspend fun getBannerId(): String? = adQueue.currentAd?.getBannerId()

    suspend fun getErid(): String? = adQueue.currentAd?.getErid()

    suspend fun getIsAdPod(): Boolean? = adQueue.currentAd?.getIsAdPodFromView()

    /**
     * AdCounter is shared state, reset after every played block and on release().
     */
    fun getAdCount(): Int = AdCounter.playAdCount

    fun getAdRequestCount(): Int = AdCounter.requestAdCount

    // Starts caching the creative that follows currentView, taking it from the next ad if needed
    internal suspend fun preloadNextCreative(currentView: AdView) {
        try {
            // Returns early when the queue is empty.
            val currentViews = adQueue.currentAd?.getAllViews() ?: return
            val index = currentViews.indexOf(currentView)
            // Case one: currentView is not in the current ad (index -1). Case two: it is the ad's
            // last view. Either way, preloading moves to the next ad, which must be prepared
            // before its first view can cache. For example, with views [a, b, c], b caches c,
            // while c caches the next ad's first view.
            if (index == -1 || index == currentViews.size - 1) {
                val nextAd = adQueue.nextAd
                nextAd?.prepareAd()
                nextAd?.getAllViews()?.firstOrNull()?.beginCaching()
                return
            }
            currentViews.getOrNull(index + 1)?.beginCaching()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each bus's flow is collected on eventsCoroutineScope (Main). Each event is forwarded to the
     * matching listener method, and event types not listed are ignored.
     */
    private fun subscribeToEvents() {
        adsBlockEventBus.eventFlow.onEach { event ->
            when (event) {
                is AdsBlockEvent.AdPrepared -> {
                    adsBlockListener?.onAdPrepared(event.hasCreatives)
                }

                is AdsBlockEvent.AdRequest -> {
                    adsBlockListener?.onAdRequest(event.adData)
                }

                is AdsBlockEvent.AdRequestError -> {
                    adsBlockListener?.onAdRequestError(event.vastUrl, event.error)
                }

                is AdsBlockEvent.AdsBlockCompleted -> {
                    adsBlockListener?.onAdsBlockCompleted()
                }

                is AdsBlockEvent.AdsBlockStarted -> {
                    adsBlockListener?.onAdsBlockStarted()
                }
                else -> Unit
            }
        }.launchIn(eventsCoroutineScope)

        adProcessingEventBus.eventFlow.onEach { event ->
            when (event) {
                is AdProcessingEvent.CreativeLoaded -> {
                    adProcessingListener?.onCreativeLoaded(event.ad)
                }

                is AdProcessingEvent.EndPlayingAd -> {
                    adProcessingListener?.onEndPlayingAd(event.ad)
                }

                is AdProcessingEvent.EndProcessingAd -> {
                    adProcessingListener?.onEndProcessingAd(event.ad)
                }

                is AdProcessingEvent.GotErrorWhileUnwrap -> {
                    adProcessingListener?.onGotErrorWhileUnwrap(event.ad, event.error)
                }

                is AdProcessingEvent.GotNoBannerWhileUnwrap -> {
                    adProcessingListener?.onGotNoBannerWhileUnwrap(event.ad)
                }

                is AdProcessingEvent.GotWrapperAd -> {
                    adProcessingListener?.onGotWrapperAd(event.ad)
                }


                is AdProcessingEvent.StartPlayingAd -> {
                    adProcessingListener?.onStartPlayingAd(event.ad)
                }

                is AdProcessingEvent.TrackingFailed -> {
                    adProcessingListener?.onTrackingFailed(event.ad, event.error)
                }

                is AdProcessingEvent.Close -> {
                    adProcessingListener?.onClose()
                }
                is AdProcessingEvent.GoTo -> {
                    adProcessingListener?.onGoTo()
                }
                is AdProcessingEvent.Skip -> {
                    adProcessingListener?.onSkip()
                }

                else -> Unit
            }
        }.launchIn(eventsCoroutineScope)

        // Ad view events mostly drive preloading. Preloading is launched on coroutineScope so the
        // suspending work does not hold up this collector.
        adViewEventBus.eventFlow.onEach { event ->
            when (event) {
                is AdViewEvent.AdStart -> Unit

                is AdViewEvent.AdError -> coroutineScope.launch {
                    if (preloadPolicy is PreloadPolicy.AfterEnd) {
                        preloadNextCreative(event.view)
                    }
                }

                is AdViewEvent.AdFinished -> coroutineScope.launch {
                    if (preloadPolicy is PreloadPolicy.AfterEnd) {
                        preloadNextCreative(event.view)
                    }
                }

                is AdViewEvent.AdFirstQuartile -> {
                    if (preloadPolicy is PreloadPolicy.FirstQuartile) {
                        coroutineScope.launch {
                            preloadNextCreative(event.view)
                        }
                    }
                }

                is AdViewEvent.AdMidpoint -> {
                    if (preloadPolicy is PreloadPolicy.SecondQuartile) {
                        coroutineScope.launch {
                            preloadNextCreative(event.view)
                        }
                    }
                }

                is AdViewEvent.AdThirdQuartile -> {
                    if (preloadPolicy is PreloadPolicy.ThirdQuartile) {
                        coroutineScope.launch {
                            preloadNextCreative(event.view)
                        }
                    }
                }

                is AdViewEvent.KeyPressed -> {
                    // Key presses from the ad view go to the overlay listener rather than the view
                    // listener.
                    adOverlayTrackingListener?.onKeyPressed(event.keyCode, event.event)
                }

                is AdViewEvent.AdTimeout -> coroutineScope.launch {
                    if (preloadPolicy is PreloadPolicy.AfterEnd) {
                        preloadNextCreative(event.view)
                    }
                }

                else -> Unit
            }
        }.launchIn(eventsCoroutineScope)

        // Overlay events are passed straight through, with the listener receiving the event's
        // fields.
        adOverlayTrackingEvent.eventFlow.onEach { event ->
            when (event) {
                is AdOverlayTrackingEvent.Buffering -> {
                    adOverlayTrackingListener?.onBuffering(event.isBuffered)
                }

                is AdOverlayTrackingEvent.Expanded -> {
                    adOverlayTrackingListener?.onExpanded()
                }

                is AdOverlayTrackingEvent.Play -> {
                    adOverlayTrackingListener?.onPlay()
                }

                is AdOverlayTrackingEvent.SizeChanged -> {
                    adOverlayTrackingListener?.onSizeChanged(
                        event.left,
                        event.top,
                        event.width,
                        event.height
                    )
                }

                is AdOverlayTrackingEvent.TimeUpdate -> {
                    adOverlayTrackingListener?.onTimeUpdate(event.durationSec)
                }

                else -> Unit
            }
        }.launchIn(eventsCoroutineScope)
    }

    /**
     * adTimeLeftMsec is the block's time budget; null means no limit (Long.MAX_VALUE).
     */
    fun playAd(adTimeLeftMsec: Long? = null) {
        coroutineScope.launch(Dispatchers.Main) {
            try {
                // Awaiting the shared Deferred means playAd also starts preparation if prepareAd()
                // was never called.
                prepareAd.await()
                adsBlockListener?.onAdsBlockStarted()
                var timeLeft = adTimeLeftMsec ?: Long.MAX_VALUE
                // Loops until the queue is empty. Either every ad is iterated away, or EndSlot
                // clears the queue to end early.
                while (!adQueue.isEmpty()) {
                    // The time measured for each creative is subtracted from the budget. A budget
                    // of 30000 and a measured 12000 leave 18000 for the next creative.
                    timeLeft -= measureAdLoadingTime {
                        playCreative(timeLeft)
                        adQueue.iterate()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success, exception or cancellation, so listeners always receive
                // onAdsBlockCompleted and counters are always reset.
                AdCounter.resetCounters()
                adsBlockListener?.onAdsBlockCompleted()
            }
        }
    }

    /**
     * Plays only the head ad. The caller, playAd, advances the queue afterwards.
     */
    internal suspend fun playCreative(adTimeLeft: Long) {
        when (timeoutSlotBehaviour) {
            TimeoutSlotBehaviour.NextLoad -> {
                // A missing timeoutPerCreativeMsec means Long.MAX_VALUE, effectively no limit.
                // withTimeoutOrNull returns null on timeout, and also when there is no current ad.
                // In that case the stopAd below is skipped by the safe call.
                val result = withTimeoutOrNull(timeoutPerCreativeMsec ?: Long.MAX_VALUE) {
                    adQueue.currentAd?.playAd(adTimeLeft)
                }
                // Timed out: drop the current creative and go on with the next one
                if (result == null) {
                    // Stopping happens on Main. The playAd loop's iterate() then moves on to the
                    // next ad.
                    withContext(Dispatchers.Main) {
                        adQueue.currentAd?.stopAd()
                    }
                }
            }

            TimeoutSlotBehaviour.EndSlot -> {
                val result = withTimeoutOrNull(timeoutPerCreativeMsec ?: Long.MAX_VALUE) {
                    // A missing duration counts as 0, so the creative is played. For example, a
                    // 20000 duration against 15000 left clears the queue and ends the slot.
                    val adDuration = adQueue.currentAd?.getAdDuration() ?: 0
                    if (adDuration > adTimeLeft) {
                        adQueue.clear()
                    } else {
                        adQueue.currentAd?.playAd(adTimeLeft)
                    }
                    // Returning Unit makes the block's result non-null, so a null result below can
                    // only mean a timeout.
                    Unit
                }
                // Timed out: finish the whole slot
                if (result == null) {
                    // Stops the current creative and empties the queue. Back in playAd, iterate()
                    // on the empty queue does nothing, and the loop exits.
                    withContext(Dispatchers.Main) {
                        adQueue.currentAd?.stopAd()
                        adQueue.clear()
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Stops every queued ad, not only the current one, on Main. The queue itself is not cleared.
     */
    fun stopAd() {
        coroutineScope.launch(Dispatchers.Main) {
            adQueue.all.forEach {
                it.stopAd()
            }
        }
    }

    /**
     * The buses are reset and event collection is cancelled right away. The rest of the cleanup
     * runs on Main, and coroutineScope is cancelled last, from inside that coroutine. Any running
     * playAd coroutine is cancelled too, and its finally block still runs.
     */
    fun release() {
        adsBlockEventBus.reset()
        adProcessingEventBus.reset()
        adViewEventBus.reset()
        adOverlayTrackingEvent.reset()
        eventsCoroutineScope.cancel()
        coroutineScope.launch(Dispatchers.Main) {
            adQueue.clear()
            AdCounter.resetCounters()
            viewGroup.removeAllViews()
            coroutineScope.cancel()
        }
    }

    /**
     * Collects optional settings. Defaults: no listeners, AfterEnd preloading, EndSlot timeout
     * handling, no per-creative timeout, no slot length and empty maps.
     */
    class Builder(
        private val adPosition: Ad.Position,
        private val ads: List<Ad>,
        private val viewGroup: ViewGroup,
    ) {
        private var adOverlayTrackingListener: AdOverlayTrackingListener? = null
        private var adProcessingListener: AdProcessingListener? = null
        private var adsBlockListener: AdsBlockListener? = null
        private var isTvPlayer: Boolean = false
        /**
         * Left null, init stores -1 in BracketResolver.
         */
        private var mediaPlayHeadTs: Long? = null
        private var slotLengthSec: Long? = null
        private var timeoutPerCreativeMsec: Long? = null
        private var connectionTimeouts: ConnectionTimeouts = ConnectionTimeouts()
        private var mustaches: Map<String, String> = emptyMap()
        private var brackets: Map<String, String> = emptyMap()
        private var preloadPolicy: PreloadPolicy = PreloadPolicy.AfterEnd
        private var timeoutSlotBehaviour: TimeoutSlotBehaviour = TimeoutSlotBehaviour.EndSlot

        fun setMediaPlayHeadTs(mediaPlayHeadTs: Long): Builder = apply {
            this.mediaPlayHeadTs = mediaPlayHeadTs
        }

        fun setIsTvPlayer(isTvPlayer: Boolean): Builder = apply {
            this.isTvPlayer = isTvPlayer
        }

        fun setAdProcessingListener(adProcessingListener: AdProcessingListener): Builder = apply {
            this.adProcessingListener = adProcessingListener
        }

        fun setAdsBlockListener(adsBlockListener: AdsBlockListener): Builder = apply {
            this.adsBlockListener = adsBlockListener
        }

        fun setAdOverlayTrackingListener(adOverlayTrackingListener: AdOverlayTrackingListener): Builder = apply {
            this.adOverlayTrackingListener = adOverlayTrackingListener
        }

        fun setConnectionTimeouts(connectionTimeouts: ConnectionTimeouts): Builder = apply {
            this.connectionTimeouts = connectionTimeouts
        }

        fun setMustaches(mustaches: Map<String, String>): Builder = apply {
            this.mustaches = mustaches
        }

        fun setBrackets(brackets: Map<String, String>): Builder = apply {
            this.brackets = brackets
        }

        fun setPreloadPolicy(preloadPolicy: PreloadPolicy): Builder = apply {
            this.preloadPolicy = preloadPolicy
        }

        fun setAdTimeoutSlotBehaviour(timeoutSlotBehaviour: TimeoutSlotBehaviour): Builder = apply {
            this.timeoutSlotBehaviour = timeoutSlotBehaviour
        }

        /**
         * Applies to each creative separately, in milliseconds, under either TimeoutSlotBehaviour.
         */
        fun setTimeoutPerCreative(timeoutPerCreativeMsec: Long): Builder = apply {
            this.timeoutPerCreativeMsec = timeoutPerCreativeMsec
        }

        /**
         * Seconds. This creates the counter shared by Vast and Nsk viewers; without it they get no
         * slot length.
         */
        fun setSlotLength(slotLengthSec: Long): Builder = apply {
            this.slotLengthSec = slotLengthSec
        }

        /**
         * Each call builds a new instance, and its init overwrites the process-wide
         * BracketResolver and NetworkManager values.
         */
        fun build(): VtvAdSdk = VtvAdSdk(
            adPosition,
            ads,
            viewGroup,
            adProcessingListener,
            adsBlockListener,
            adOverlayTrackingListener,
            isTvPlayer,
            preloadPolicy,
            timeoutSlotBehaviour,
            timeoutPerCreativeMsec,
            mustaches,
            brackets,
            connectionTimeouts,
            mediaPlayHeadTs,
            slotLengthSec,
        )
    }

}
