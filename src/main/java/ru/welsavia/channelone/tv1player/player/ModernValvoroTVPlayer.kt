/*
 * Runs ad slots around a live stream player. After EPG data is ready it decides whether a preroll,
 * midroll or pauseroll may run, builds a VtvAdSdk for the chosen ads, and hands the screen back to
 * the main video when the slot ends. Ads come either from the EPG's current ad positions or from
 * the data source lists, depending on the configured priority. The ads of one slot are wrapped in
 * a single VtvAdSdkSync held in currentAd, and replacing or clearing it releases the previous one.
 * Prerolls and pauserolls load and play through a suspended callback, while midrolls are matched
 * from broadcast timestamps against ad injections, preloaded on the IO dispatcher and started when
 * the slot's start time arrives. The finish methods release the SDK, report the slot end, restart
 * heartbeats and restore the stream player, and the Tvis SDK is restarted after prerolls and
 * pauserolls.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.exoplayer2.ui.StyledPlayerView
import java.net.URL
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.ad.AdsPriority
import ru.welsavia.channelone.tv1player.ad.VtvAdSdkSync
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.entries.AdPositionEntry
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.entities.DeviceType
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.MustacheUtils
import ru.welsavia.channelone.tv1player.util.DeviceUtils
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PreferencesManager
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.EverestSettings
import ru.valvoro.ctc_android_adsdk.nsk.NskDeviceType
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings
import ru.valvoro.tvis.TvisSDK
import ru.valvoro.tvis.views.TvisContainerView
import tv.valvoro.ads.VtvAdSdk
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingListener
import tv.valvoro.ads.listeners.AdsBlockListener

/**
 * Player subclass that adds the ad pipeline to ValvoroTVPlayer. Most constructor values go
 * straight to the base class, including the connect, read and midroll preload intervals taken from
 * playerConfiguration. The ad container, Tvis container, ad settings and allowed advert domains
 * are kept here for building each ad SDK. playerInitTimeMsec seeds the preroll time budget.
 */
internal class ModernValvoroTVPlayer(
    private val context: Context,
    videoPanel: VideoPanel,
    userAgent: String,
    isTunnelingEnabled: Boolean,
    private val adContainerViewGroup: ViewGroup,
    private val tvisContainer: TvisContainerView,
    private val isTvPlayer: Boolean,
    videoContainer: StyledPlayerView,
    completionCallbacksListener: CompletionCallbacks,
    bufferingPlayerListener: BufferingPlayerListener,
    private var adEventsListener: AdEventsListener,
    isInPictureInPicture: Boolean,
    isFirstStart: Boolean,
    isFirstStartMainContent: Boolean,
    private val adPlayerSettings: AdPlayerSettings,
    private val isSoftwareAdRender: Boolean,
    private val playerConfiguration: PlayerConfiguration,
    playerInitTimeMsec: Long,
    private val prerollsIntervalSec: Int,
    private val allowedAdvertDomains: List<String>
) : ValvoroTVPlayer(
    context,
    videoPanel,
    userAgent,
    isTunnelingEnabled,
    videoContainer,
    completionCallbacksListener,
    bufferingPlayerListener,
    isFirstStart,
    isFirstStartMainContent,
    isInPictureInPicture,
    playerConfiguration.playerConnectTimeoutMs,
    playerConfiguration.playerReadTimeoutMs,
    playerConfiguration.preloadMidrollIntervalSec
) {

    /**
     * Optional factory that is passed to every VAST ad builder. It only affects ads built after
     * setVastViewOverlayProducer has been called.
     */
    private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null
    /**
     * Running total of preroll time in milliseconds. It starts at the player init time and grows
     * by each preroll load time. playPreRollSlot subtracts it from maxPrerollLengthSec to get the
     * playback time that is left.
     */
    private var summaryPrerollTimeMsec: Long = playerInitTimeMsec

    /**
     * Set only after a preroll actually starts playing, and it stays true for this instance.
     * finishPreRollSlot uses it so that a preroll slot end is reported only when something was
     * shown.
     */
    private var prerollIsShown = false

    /**
     * Pairs the synchronous SDK wrapper with the slot type. stopAdIfNeed uses the type to pick the
     * matching finish method.
     */
    data class CurrentAd(val viewer: VtvAdSdkSync, val type: AdType)

    /**
     * The single live ad SDK. changeCurrentAd and clearCurrentAd release the old viewer before
     * dropping it, so at most one is kept here.
     */
    private var currentAd: CurrentAd? = null

    /**
     * False when no Tvis SDK exists. The midroll guards and isAdNotAllowed read it.
     */
    private val isTvisPlayingNow get() = tvisSDK?.isAdPlaying == true

    /**
     * Stores the overlay factory that later calls to makeVtvAdSdk pass to VAST builders.
     */
    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay) {
        this.vastViewOverlayProducer = vastViewOverlayProducer
    }

    override fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        valvoroStatisticTracker: ValvoroStatisticTracker?,
        epgProvider: EpgProvider?
    ) {
        // All state is stored before the coroutine below starts, because startAfterEpgUpdate and
        // the ad builders read playerDataSource, epgProvider and the resolvers.
        this.isPlayerHidden = isPlayerHidden
        this.epgProvider = epgProvider

        needToShowProgressBar = playerDataSource.needToShowProgressBar

        this.playerDataSource = playerDataSource
        // The mustache resolver needs the EPG provider and the EPG id so that it can fill program
        // values. The bracket resolver gets its own mutable copy of the bracket params.
        adMustacheResolver = AdMustacheResolver(
            epgProvider,
            playerDataSource.mustacheParams,
            playerDataSource.epgId
        )
        adBracketResolver = AdBracketsResolver(playerDataSource.bracketParams.toMutableMap())

        this.valvoroStatisticTracker = valvoroStatisticTracker
        mHeartbeatTracker = HeartbeatTracker(valvoroStatisticTracker)
        // Init completion is reported before any EPG wait or ad loading begins.
        valvoroStatisticTracker?.playerInitComplete()

        // The rest of startup runs on the main thread in the player's coroutine scope. start
        // itself returns at once.
        launch(Dispatchers.Main) {
            startAfterEpg(epgProvider, playerDataSource)
        }
    }

    /**
     * Continues startup once EPG data is available. It ends in one of three ways: geo block,
     * preroll attempt, or direct main video. It then reports the stream format, CDN domain and
     * path to the statistics tracker.
     */
    internal suspend fun startAfterEpgUpdate(playerDataSource: PlayerDataSource) {
        presetStartWatchingTime()

        // On a geo-blocked stream, first-play tracking still runs and the block screen is shown.
        // No ads, restriction observers or stream statistics are set up.
        if (isGeoBlocked(playerDataSource)) {
            trackFirstPlayOrAdIfNeed()
            trackFirstPlay()
            showGeoBlock()
            return
        }
        if (playerDataSource.isUsingAdInjections) {
            // The injection list starts empty, and the periodic schedule refresh fills it.
            // checkTimestampAndStartMidRollIfNeed returns early while it is empty.
            mAdInjections = ArrayList(0)
            setupAdScheduleUpdate(playerDataSource.adScheduleRefreshPeriod)
        }
        setupRestrictionObserve(playerDataSource)
        setupMetadataListener(playerDataSource.isUsingAdInjections)

        if (isAdsAllowedFromEpg && playerDataSource.needToShowPreRollSlot) {
            Loggi.d("EPG_REFRESH tryShowPreRollSlot")
            // The preroll path starts the main video itself through finishPreRollSlot, so the else
            // branch is only for when no preroll is attempted.
            tryShowPreRollSlot()
        } else {
            startTvisServiceIfNeed()
            showMainVideo(playerDataSource.isAutoPlaybackMainVideo, false)
            // Marks the slot boundary at the current playback position, just as finishPreRollSlot
            // does after a preroll.
            lastAdSlotFinished = playbackTimestamp
        }
        valvoroStatisticTracker?.setStreamFormat(playingVideoFormat)
        try {
            val uri = Uri.parse(playerDataSource.sourceInfo.stream.url)
            // When the stream URL carries a cdn query parameter, its value is parsed as a full URL
            // and that host is reported. Otherwise the stream URL's own host is used, or an empty
            // string if there is none.
            if (uri.queryParameterNames.contains("cdn")) {
                val cdn = uri.getQueryParameter("cdn")
                val url = URL(cdn)
                valvoroStatisticTracker?.setCdnDomain(url.host)
            } else {
                valvoroStatisticTracker?.setCdnDomain(uri.host.orEmpty())
            }
            valvoroStatisticTracker?.setStreamPath(uri.path.orEmpty())
        } catch (e: Exception) {
            Loggi.e("CANNOT_PARSE_STREAM_URL", e)
        }
    }

    /**
     * Ends whichever slot is active. With no current ad, finishUndefinedSlot still hides the ad
     * container and restores the stream player.
     */
    override fun stopAdIfNeed() {
        when (currentAd?.type) {
            AdType.PREROLL -> finishPreRollSlot()
            AdType.MIDROLL -> finishMidRollSlot()
            AdType.PAUSEROLL -> finishPauseRollSlot()
            else -> finishUndefinedSlot()
        }
    }

    override fun stopTvisService() {
        // Cancels the SDK and drops the reference, so isTvisPlayingNow reads false afterwards.
        tvisSDK?.cancel()
        tvisSDK = null
    }

    /**
     * Builds one SDK wrapper for a slot. Each AdObject is mapped to a VAST, Yandex or Nsk ad. VAST
     * ads whose prepared URL is empty are dropped and reported, so the resulting list can be
     * shorter than ads. slotLengthSec only takes effect for midrolls.
     */
    private fun makeVtvAdSdk(
        ads: List<AdObject>,
        adType: AdType,
        randomValue: String,
        prUInt: String?,
        slotLengthSec: Long? = 0,
        upid: Int? = null
    ): VtvAdSdkSync {
        // The skip button is enabled unless this ad type is listed in the data source's disabled
        // positions.
        val showSkip = !playerDataSource.adSkipButtonDisabledPositions.contains(adType)

        // The confirmation hook is given to VAST ads only when isAdGoToWarningEnabled is false.
        // Otherwise locationCheck stays null and no hook is set.
        val locationCheck: (((Boolean) -> Unit) -> Unit)? = if (playerDataSource.isAdGoToWarningEnabled) null else {
            { onResult -> adConfirmation(onResult) }
        }

        val policy: VtvAdSdk.PreloadPolicy = when (adPlayerSettings.adQuartile) {
            AdQuartile.FIRST -> VtvAdSdk.PreloadPolicy.FirstQuartile
            AdQuartile.SECOND -> VtvAdSdk.PreloadPolicy.SecondQuartile
            AdQuartile.THIRD -> VtvAdSdk.PreloadPolicy.ThirdQuartile
        }

        // An explicit advertising id from the configuration takes precedence over the one from
        // GaidProvider. When both are null, no id is set on the builders.
        val googleAdId = playerConfiguration.googleAdId ?: GaidProvider.gaid

        // Only midrolls follow the configured slot-duration behaviour. Prerolls and pauserolls
        // always end the slot on timeout.
        val timeoutSlotBehaviour = if (adType == AdType.MIDROLL) {
            when (adPlayerSettings.midrollSlotDurationBehaviour) {
                MidrollSlotDurationBehaviour.NEXT_LOAD -> VtvAdSdk.TimeoutSlotBehaviour.NextLoad
                MidrollSlotDurationBehaviour.END_SLOT -> VtvAdSdk.TimeoutSlotBehaviour.EndSlot
            }
        } else {
            VtvAdSdk.TimeoutSlotBehaviour.EndSlot
        }

        val mappedAds = ads.mapNotNull {
            when (it) {
                is AdObject.Modern -> {
                    // Mustache placeholders are resolved first and brackets second. See
                    // prepareUrl.
                    val vastUrl = prepareUrl(it.adServerUrl)
                    if (vastUrl.isNotEmpty()) {
                        Ad.Vast.Builder(vastUrl).apply {
                            setIsAdSkippable(showSkip)
                            googleAdId?.let { setGoogleAdId(it) }
                            vastViewOverlayProducer?.let { setOverlayProducer(it) }
                            setUrlClickHandler(adPlayerSettings.onURLClick)
                            locationCheck?.let { setAdConfirmation(it) }
                            setUserAgent(mUserAgent)
                            setIsSoftwareRender(isSoftwareAdRender)
                            setIsUseMultiVast(adPlayerSettings.isUseMultiVast)
                            playerConfiguration.vastWrapperLimit?.let {
                                setVastWrapperNestingLimit(it)
                            }
                            setAllowedAdvertDomains(this@ModernValvoroTVPlayer.allowedAdvertDomains)

                            // Prerolls are capped by screen size. Other types are capped by the
                            // current stream bitrate divided by 1000; for example, 3000000 becomes
                            // 3000.
                            if (adType == AdType.PREROLL) {
                                val displayMetrics = DisplayMetrics()
                                val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                                windowManager.defaultDisplay.getMetrics(displayMetrics)
                                val width = displayMetrics.widthPixels
                                // In portrait, cap the height to a 16:9 frame of the screen width
                                val height = if (displayMetrics.heightPixels <= width) displayMetrics.heightPixels else {
                                    // Uses integer division. For a portrait screen 1080 wide and
                                    // 2340 tall, 1080 / 16 is 67, and 67 * 9 gives 603.
                                    width / 16 * 9
                                }
                                setMaxCreativeQuality(null, width, height)
                            } else {
                                setMaxCreativeQuality(mVideoPlayer.bitrate / 1000)
                            }
                        }.build()
                    } else {
                        // The ad is reported with its empty URL, and mapNotNull leaves it out of
                        // the slot.
                        trackCreativeError(
                            AdTrackingData(adType, vastUrl),
                            IllegalArgumentException("Vast url is null or empty")
                        )
                        null
                    }
                }
                is AdObject.YandexInstream -> {
                    Ad.Yandex.Builder(
                        it.yandexAdsNetworkPageId,
                        it.yandexAdsNetworkCategory,
                        adMustacheResolver.prepareParamsList(it.yandexAdsNetworkParams)
                    ).build()
                }
                is AdObject.Nsk -> {
                    val nskAdType = when (adType) {
                        AdType.PREROLL -> ru.valvoro.ctc_android_adsdk.nsk.AdType.PREROLL
                        AdType.MIDROLL -> ru.valvoro.ctc_android_adsdk.nsk.AdType.MIDROLL
                        AdType.PAUSEROLL -> ru.valvoro.ctc_android_adsdk.nsk.AdType.PAUSEROLL
                    }

                    // Any device that DeviceUtils does not report as TV is sent as Mobile.
                    val deviceType = if (DeviceUtils.getType(context).type == DeviceType.TV.type) {
                        NskDeviceType.Tv
                    } else {
                        NskDeviceType.Mobile
                    }

                    val currentProgram = epgProvider?.getCurrentProgram()

                    val programIdContractor = currentProgram?.programIdContractor
                    val seasonIdContractor = currentProgram?.seasonIdContractor
                    // Contractor category ids of the current program are joined with colons. With
                    // no EPG program, the project, season and category stay null.
                    val categories =
                        currentProgram?.categories?.joinToString(separator = ":") { it.contractorCategoryId }

                    // bundleId falls back to the application id, and streamId falls back to an
                    // empty string.
                    val bundleId = it.bundleId ?: MustacheUtils.applicationID
                    val streamId = it.streamId ?: ""
                    val nskSettings = NskSettings(
                        bundleId = bundleId,
                        streamId = streamId,
                        adType = nskAdType,
                        deviceType = deviceType,
                        uid = MustacheUtils.userId,
                        lmt = it.lmt.toString(),
                        upid = upid,
                        everestSettings = EverestSettings(
                            channelSlug = playerConfiguration.channelSlug,
                            valvoroUid = MustacheUtils.userId,
                            valvoroSdkVersion = MustacheUtils.sdkVersion,
                            valvoroSlug = playerConfiguration.valvoroSlug,
                            contractorProjectId = programIdContractor,
                            contractorSeasonId = seasonIdContractor,
                            contractorCategoryId = categories,
                            renExtOrInt = "EVEREST_APPS_ID"
                        )
                    )
                    // Placeholder values in the settings are filled after construction, by the
                    // mustache resolver first and then the bracket resolver.
                    adMustacheResolver.prepareFields(nskSettings)
                    adBracketResolver.prepareFields(nskSettings)
                    Loggi.d("NskSettings: $nskSettings")
                    Ad.Nsk.Builder(nskSettings).setIsDebugEnvironment(false).apply {
                        googleAdId?.let { setGoogleAdId(it) }
                    }.build()
                }
            }
        }

        val position: Ad.Position = when (adType) {
            AdType.PREROLL -> Ad.Position.Preroll
            AdType.MIDROLL -> Ad.Position.Midroll
            AdType.PAUSEROLL -> Ad.Position.Pauseroll
        }

        // The wrapper is created before the SDK so the listeners can capture it. Its vtvAdSdk
        // field is assigned only after build, below.
        val vtvAdSdkSync = VtvAdSdkSync()
        val overlayTrackingListener = makeAdOverlayTrackingListener(adType, vtvAdSdkSync)
        val adProcessingListener =
            makeAdProcessingListener(adType, completionCallbacksListener, vtvAdSdkSync)
        val adsBlockListener = makeAdsBlockListener(adType, vtvAdSdkSync)

        val vtvAdSdk = VtvAdSdk.Builder(
            position,
            mappedAds,
            adContainerViewGroup
        ).setIsTvPlayer(isTvPlayer)
            .setAdOverlayTrackingListener(overlayTrackingListener)
            .setAdProcessingListener(adProcessingListener)
            .setAdsBlockListener(adsBlockListener)
            .setMustaches(adMustacheResolver.getParamsFormAdEngine())
            .setBrackets(adBracketResolver.getParamsFormAdEngine())
            .setPreloadPolicy(policy)
            .setTimeoutPerCreative(playerConfiguration.maxAdLengthMsec)
            .also {
                // Slot length applies only to midrolls; for them, changeCurrentAd passes the
                // seconds left in the injection.
                if (adType == AdType.MIDROLL) {
                    slotLengthSec?.let(it::setSlotLength)
                    when (adPlayerSettings.midrollSlotDurationBehaviour) {
                        MidrollSlotDurationBehaviour.NEXT_LOAD -> it.setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.NextLoad)
                        MidrollSlotDurationBehaviour.END_SLOT -> it.setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.EndSlot)
                    }
                }
            }
            .setMediaPlayHeadTs(mediaPlayHeadTs)
            .setAdTimeoutSlotBehaviour(timeoutSlotBehaviour)
            .setConnectionTimeouts(ConnectionTimeouts())
            .build()

        // The wrapper now holds the SDK, so loadAd and playAd on it can reach the built instance.
        vtvAdSdkSync.vtvAdSdk = vtvAdSdk
        return vtvAdSdkSync
    }

    /**
     * Replaces the current ad. The previous viewer is released first, so switching slots never
     * leaves two SDKs alive. Callers must run this where view work is allowed, because building
     * attaches to adContainerViewGroup. The midroll path switches to Main for this.
     */
    internal fun changeCurrentAd(
        adType: AdType,
        ads: List<AdObject>,
        slotLengthSec: Long? = 0,
        upid: Int? = null
    ) {
        currentAd?.viewer?.release()
        currentAd = CurrentAd(
            makeVtvAdSdk(
                ads,
                adType,
                MustacheUtils.randomU32Int,
                MustacheUtils.getPR(),
                slotLengthSec,
                upid
            ), adType
        )
    }

    internal fun updatePrerollLastShowedTime() {
        // The timestamp is kept in preferences, so hasPrerollTimeout can compare against it across
        // player instances.
        PreferencesManager.lastPrerollShowedTime = Calendar.getInstance().timeInMillis
    }

    /**
     * Returns true while the interval since the last preroll has not passed. For example, with an
     * interval of 300 s and a preroll 120 s ago, diff is 120 and 300 > 120, so the preroll is
     * skipped. Seconds are truncated by integer division.
     */
    private fun hasPrerollTimeout(prerollsIntervalSec: Int): Boolean {
        val curTime = Calendar.getInstance().timeInMillis
        val lastTime = PreferencesManager.lastPrerollShowedTime
        val diff = (curTime - lastTime) / 1000
        Loggi.d("Preroll time difference: $diff")
        Loggi.d("Preroll interval sec: $prerollsIntervalSec")
        return prerollsIntervalSec > diff
    }

    /**
     * Notifies listeners, attempts the preroll, and always finishes the slot on the main thread in
     * finally. This means the main video starts even when the preroll is skipped, times out or
     * fails. Cancellation is only logged, while other errors are reported with data read from the
     * current SDK.
     */
    override suspend fun tryShowPreRollSlot() {
        completionCallbacksListener.onTryToShowPreRoll()

        try {
            playPreRollSlot()
        } catch (e: CancellationException) {
            Loggi.i("AD_PREROLL_CANCELED")
        } catch (e: Exception) {
            val data = mapAdTrackingData(currentAd, AdType.PREROLL)
            trackCreativeError(data, e)
        } finally {
            finishPreRollOnMain()
        }
    }

    private suspend fun playPreRollSlot() {
        // Both early returns happen before any SDK is built, so finishPreRollSlot then only starts
        // the main video.
        if (hasPrerollTimeout(prerollsIntervalSec)) return
        if (isAdNotAllowed()) return

        val mappedAds = getAdsForPosition("preroll")
        changeCurrentAd(AdType.PREROLL, mappedAds)
        // A null viewer means nothing was built, and the slot simply finishes.
        val viewer = currentAd?.viewer ?: return
        // Holds the request result written from inside the callback below.
        val isAdsExist = Ref.BooleanRef()

        // Suspends on the main thread until the SDK reports whether ads exist. The isContinued
        // flag keeps a second callback from resuming the continuation again, which would throw.
        // measureAdLoadingTime supplies the elapsed milliseconds that are added to the budget.
        suspend fun load() = measureAdLoadingTime {
            withContext(Dispatchers.Main) {
                suspendCoroutine { continuation ->
                    var isContinued = false
                    viewer.adRequestCompleteCallback = { isExist ->
                        if (!isContinued) {
                            isContinued = true
                            isAdsExist.element = isExist
                            continuation.resume(Unit)
                        }
                    }
                    viewer.loadAd(ignorePlaying = true, prefetch = false)
                }
            }
        }

        // The request timeout applies only when a maximum preroll length is configured. If the
        // timed block yields null, as on timeout, isAdsExist is forced to false so nothing plays.
        if (playerConfiguration.maxPrerollLengthSec != null) {
            withTimeoutOrNull(playerConfiguration.adPrerollsTimeoutSec * 1000L) {
                load()?.also { summaryPrerollTimeMsec += it }
            } ?: run {
                Loggi.d("Ad cancel with timeout")
                isAdsExist.element = false
            }
        } else {
            load()?.let { summaryPrerollTimeMsec += it }
        }

        if (isAdsExist.element) {
            // With no limit, the budget is Int.MAX_VALUE. For example, a 30 s limit with 4000 ms
            // init time and 2500 ms loading leaves 30000 - 6500 = 23500 ms for playAd.
            val maxTime = playerConfiguration.maxPrerollLengthSec?.let { it * 1000 } ?: Int.MAX_VALUE
            val timeLeft = maxTime - summaryPrerollTimeMsec
            if (timeLeft > 0) {
                Loggi.d("EPG_REFRESH playAd")
                withContext(Dispatchers.Main) {
                    viewer.playAd(timeLeft)
                }
                // Marked only after playAd returns on a positive budget, so finishPreRollSlot
                // reports a slot end just for prerolls that were played.
                prerollIsShown = true
            }
        }
    }

    /**
     * Ensures the finish steps, which touch views and player state, run on the main thread
     * whatever thread the preroll ended on.
     */
    private suspend fun finishPreRollOnMain() {
        Loggi.d("EPG_REFRESH finishPreRollSlot")
        withContext(Dispatchers.Main) { finishPreRollSlot() }
    }

    /**
     * Called with each broadcast timestamp. The guards run in order and each one logs its reason.
     * A zero timestamp, a midroll timeout, injections being off, or a timestamp still inside the
     * last played slot all stop the check early. So do EPG disallowing ads, Tvis or an advert
     * playing, and an empty schedule.
     */
    override fun checkTimestampAndStartMidRollIfNeed(broadcastTimestampMs: Long, isUsingAdInjections: Boolean) {
        if (broadcastTimestampMs == 0L) {
            Loggi.i("AdInjection", "broadcastTimestampMs == 0L")
            return
        }
        if (isMidrollTimeout) {
            Loggi.i("AdInjection", "isMidrollTimeout()")
            return
        }
        if (!isUsingAdInjections) {
            Loggi.i("AdInjection", "!isUsingAdInjections")
            return
        }
        if (lastAdSlotEndTimestamp >= broadcastTimestampMs) {
            Loggi.i("AdInjection", "lastAdSlotEndTimestamp >= broadcastTimestampMs")
            return
        }
        if (!isAdsAllowedFromEpg) {
            Loggi.i("AdInjection", "!isAdsAllowedFromEpg()")
            return
        }
        if (isTvisPlayingNow) {
            Loggi.i("AdInjection", "isTvisPlayingNow()")
            return
        }
        if (isAdvertPlayingNow) {
            Loggi.i("AdInjection", "isAdvertPlayingNow()")
            return
        }
        if (mAdInjections.isEmpty()) {
            Loggi.i("AdInjection", "mAdInjections.isEmpty()")
            return
        }
        Loggi.i("AdInjection", "Try take")
        Loggi.i("AdInjection", "preloadMidrollIntervalSec: $preloadMidrollIntervalSec")
        // Takes the earliest injection by start time whose preload window is open. The window is
        // preloadMidrollIntervalSec converted to milliseconds; for example, 10 becomes 10000.
        val adInjection = mAdInjections
            .sortedBy { it.startTimestampMs }
            .firstOrNull { it.itsTimeToPreload(broadcastTimestampMs, preloadMidrollIntervalSec * 1000L) }
        if (adInjection != null) {
            windupPreloadMidRoll(adInjection, broadcastTimestampMs, adInjection.upid)
        }
    }

    override fun windupPreloadMidRoll(
        adInjection: AdInjection,
        broadcastTimestampMs: Long,
        upid: Int?
    ) {
        // The job is kept so the windup can be tracked and cancelled elsewhere, and it is cleared
        // in finally once the windup ends. Errors escaping the windup are reported as midroll
        // creative errors.
        midrollWindupCounterJob = launch(Dispatchers.IO) {
            try {
                playMidrollWindup(adInjection, broadcastTimestampMs, upid)
            } catch (e: Exception) {
                e.printStackTrace()
                val data = mapAdTrackingData(currentAd, AdType.MIDROLL)
                trackCreativeError(data, e)
            } finally {
                midrollWindupCounterJob = null
            }
        }
    }

    /**
     * Preloads and plays one midroll. It computes the seconds left in the slot, builds the SDK on
     * Main, loads ads, waits until the slot start time, waits while the player is hidden, and
     * plays for whatever time remains.
     */
    private suspend fun playMidrollWindup(
        adInjection: AdInjection,
        broadcastTimestampMs: Long,
        upid: Int?
    ) {
        // Only midroll ads matching the injection's upid are kept. With none left, no SDK is
        // built.
        val mappedAds = AdObject.filterByUpid(getAdsForPosition("midroll"), upid)
        if (mappedAds.isEmpty()) return
        // When preloading before the start, the elapsed part is negative and the full duration
        // wins. For a 30 s slot entered 5 s late, 30000 - 5000 gives 25000 ms, which becomes a
        // slot length of 25 s.
        val timeLeftMs = minOf(
            adInjection.durationMs,
            adInjection.durationMs -
                    (broadcastTimestampMs - adInjection.startTimestampMs)
        )
        // The return paths after this point but before the try below leave currentAd in place.
        // Only the finally of that try calls finishMidRollSlot.
        withContext(Dispatchers.Main) { changeCurrentAd(AdType.MIDROLL, mappedAds, timeLeftMs / 1000, upid) }

        val vtvAdSdkSync = currentAd?.viewer ?: return
        valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)
        // The time until the slot starts, reduced by the load time. For example, a start 10 s
        // ahead with a 3 s load leaves 7000 ms to wait. A 12 s load gives -2000, so the play time
        // becomes 30000 - 2000 = 28000 ms for a 30 s slot.
        var delayMs: Long = adInjection.startTimestampMs - broadcastTimestampMs
        Loggi.d("AdInjection", "Delay: $delayMs")
        measureAdLoadingTime { vtvAdSdkSync.loadAd() }?.let {
            delayMs -= it
        }
        val surplusTimestampMs: Long = if (delayMs <= 0) {
            adInjection.durationMs + delayMs
        } else {
            Loggi.i("AdInjection", "Delay $delayMs")
            delay(delayMs)
            adInjection.durationMs
        }
        var durationLeft: Long = surplusTimestampMs
        // Time spent while the player is hidden is taken from the slot
        while (isPlayerHidden) {
            // The loop polls every FOREGROUND_CHECK_TIMEOUT and removes the same amount from the
            // play time on each pass.
            durationLeft -= FOREGROUND_CHECK_TIMEOUT
            delay(FOREGROUND_CHECK_TIMEOUT)
        }
        // Restrictions are checked again after the waits, since PiP, EPG flags or Tvis may have
        // changed in the meantime.
        if (isTvisPlayingNow || isAdNotAllowed()) return
        if (durationLeft <= 0) return
        valvoroStatisticTracker?.setStartMidRollSlotTime(adInjection.startTimestampMs)
        try {
            withContext(Dispatchers.Main) {
                vtvAdSdkSync.playAd(durationLeft)
            }
            // Set only after playAd returns normally. checkTimestampAndStartMidRollIfNeed then
            // ignores timestamps up to the end of this slot.
            lastAdSlotEndTimestamp = adInjection.endTimestampMs
        } catch (e: CancellationException) {
            e.printStackTrace()
            Loggi.i("AD_MIDROLL_CANCELED")
        } catch (e: Exception) {
            e.printStackTrace()
            val data = mapAdTrackingData(currentAd, AdType.MIDROLL)
            trackCreativeError(data, e)
        } finally {
            // The finish steps touch views, so they run on Main even though the windup runs on IO.
            withContext(Dispatchers.Main) { finishMidRollSlot() }
        }
    }

    /**
     * Releases the SDK, reports the slot end and clears the stored slot start, then restores the
     * stream with autoplay on.
     */
    internal fun finishMidRollSlot() {
        clearCurrentAd()
        valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.MIDROLL))
        valvoroStatisticTracker?.clearMidRollSlotTime()
        startHeartbeats()
        changeStatePlayerForStartStream(true)
    }

    /**
     * The slot end is reported only if a preroll played. The main video is started with the data
     * source's autoplay setting, and the slot boundary is recorded. Heartbeats and the Tvis SDK
     * restart after that.
     */
    internal fun finishPreRollSlot() {
        clearCurrentAd()
        if (prerollIsShown) {
            valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.PREROLL))
        }
        showMainVideo(playerDataSource.isAutoPlaybackMainVideo, false)
        changeStatePlayerForStartStream(playerDataSource.isAutoPlaybackMainVideo)
        lastAdSlotFinished = playbackTimestamp
        startHeartbeats()
        startTvisServiceIfNeed()
    }

    /**
     * The SDK is built synchronously on the caller's thread, and only loading and playing run in
     * the main-thread coroutine. finally always calls finishPauseRollSlot.
     */
    override fun tryShowPauseRollSlot() {
        val mappedAds = getAdsForPosition("pauseroll")
        changeCurrentAd(AdType.PAUSEROLL, mappedAds)
        launch(Dispatchers.Main) {
            try {
                playPauseRollSlot()
            } catch (e: CancellationException) {
                Loggi.i("AD_PAUSEROLL_CANCELED")
            } catch (e: Exception) {
                val data = mapAdTrackingData(currentAd, AdType.PAUSEROLL)
                trackCreativeError(data, e)
            } finally {
                finishPauseRollSlot()
            }
        }
    }

    /**
     * Loads the pauseroll through the same single-resume callback as the preroll, but without a
     * timeout or a time budget. It plays only if ads exist and ads are allowed at that moment.
     */
    private suspend fun playPauseRollSlot() {
        val vtvAdSdkSync = currentAd?.viewer ?: return
        val isAdsExist = Ref.BooleanRef()
        measureAdLoadingTime {
            suspendCoroutine { continuation ->
                var isContinued = false
                vtvAdSdkSync.adRequestCompleteCallback = { isExist ->
                    if (!isContinued) {
                        isContinued = true
                        isAdsExist.element = isExist
                        continuation.resume(Unit)
                    }
                }
                vtvAdSdkSync.loadAd()
            }
        }
        if (isAdsExist.element && !isAdNotAllowed()) {
            // The Tvis SDK is cancelled before the pauseroll plays. finishPauseRollSlot starts it
            // again afterwards.
            tvisSDK?.cancel()
            vtvAdSdkSync.playAd()
        } else {
            // The finally block in tryShowPauseRollSlot finishes the slot on this path.
        }
    }

    /**
     * Unlike the preroll, this always reports a slot end and always resumes the stream with
     * autoplay on.
     */
    private fun finishPauseRollSlot() {
        clearCurrentAd()
        valvoroStatisticTracker?.adSlotEnd(AdTrackingData(AdType.PAUSEROLL))
        startHeartbeats()
        changeStatePlayerForStartStream(true)
        startTvisServiceIfNeed()
    }

    /**
     * Under EPG priority, the ads are gathered from every entry of type ad_position whose position
     * matches, and null ads are dropped. Under MAIN priority, the matching data source list is
     * used. An unknown position string yields an empty list in the MAIN case.
     */
    private fun getAdsForPosition(position: String): List<AdObject> = when (playerConfiguration.adsPriority) {
        AdsPriority.EPG -> buildList {
            val currentAd: List<AdPositionEntry?>? = epgProvider?.getCurrentAd()
            currentAd?.filterNotNull()
                ?.filter { it.type == "ad_position" }
                ?.forEach { entry ->
                    val ads = entry.ads.mapNotNull { adEntry -> adEntry?.let { AdObject.toAdObject(it) } }
                    if (entry.position == position) addAll(ads)
                }
        }
        AdsPriority.MAIN -> when (position) {
            "preroll" -> playerDataSource.preRollUrls
            "pauseroll" -> playerDataSource.pauseRollUrls
            "midroll" -> playerDataSource.midRollUrls
            else -> emptyList()
        }
    }

    /**
     * Used when no ad is current. It skips slot-end tracking but still restores the stream player.
     */
    private fun finishUndefinedSlot() {
        clearCurrentAd()
        startHeartbeats()
        changeStatePlayerForStartStream(true)
    }

    /**
     * Releases before dropping the reference, so the SDK's resources do not outlive the slot.
     */
    override fun clearCurrentAd() {
        currentAd?.viewer?.release()
        currentAd = null
    }

    /**
     * If the player is already released, the ad is dropped and nothing else happens. Otherwise the
     * ad container is shown, the stream is disabled and main-content tracking ends. The player is
     * then marked as an advert, PREPARING for a preroll and PAUSED for other types.
     */
    internal fun changeStatePlayerForStartAd(adType: AdType) {
        val isPreroll = adType == AdType.PREROLL
        if (isPlayerReleased()) {
            clearCurrentAd()
            return
        }
        adContainerViewGroup.visibility = View.VISIBLE
        disableStreamPlayer(needToShowProgressBar)
        trackMainContentEnd()

        mVideoPlayer.setState(
            when {
                isPreroll -> VideoPlayer.State.PREPARING
                else -> VideoPlayer.State.PAUSED
            },
            VideoPlayer.ContentType.ADVERT
        )
    }

    /**
     * Hides the ad container and returns the player to MAIN content. With autoplay it goes to
     * PREPARING and heartbeats and first-play tracking run. Without autoplay it stays PAUSED. The
     * stream player is re-enabled in both cases.
     */
    private fun changeStatePlayerForStartStream(isAutoPlaybackMainVideo: Boolean) {
        if (isPlayerReleased()) return
        adContainerViewGroup.visibility = View.INVISIBLE
        if (isAutoPlaybackMainVideo) {
            mVideoPlayer.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.MAIN)
            startHeartbeats()
            trackFirstPlayOrAdIfNeed()
            trackFirstPlay()
        } else {
            mVideoPlayer.setState(VideoPlayer.State.PAUSED, VideoPlayer.ContentType.MAIN)
        }
        enableStreamPlayer()
    }

    /**
     * Slot processing events are handled by AdProcessingListenerImpl, which receives this player
     * and the completion callbacks.
     */
    private fun makeAdProcessingListener(
            adType: AdType,
            completionCallbacksListener: CompletionCallbacks,
            vtvAdSdkSync: VtvAdSdkSync
    ): AdProcessingListener = AdProcessingListenerImpl(adType, this, completionCallbacksListener)

    /**
     * Passes the ad overlay's buffering, playback seconds and key presses on to the current
     * adEventsListener. Because the field is read on each event, a listener replaced later through
     * setAdEventsListener also receives events from ads already built.
     */
    private fun makeAdOverlayTrackingListener(
            adType: AdType,
            vtvAdSdkSync: VtvAdSdkSync
    ): AdOverlayTrackingListener = object : AdOverlayTrackingListener() {
        override fun onBuffering(isBuffered: Boolean) {
            adEventsListener.onBuffering(isBuffered)
        }

        override fun onExpanded() {

        }

        override fun onPlay() {
            Loggi.d("Click on play $adType advert")
        }

        override fun onSizeChanged(left: Double, top: Double, width: Double, height: Double) {

        }

        override fun onTimeUpdate(durationSec: Int) {
            adEventsListener.heartbeat(durationSec)
        }

        override fun onKeyPressed(keyCode: Int, event: KeyEvent?) {
            adEventsListener.onKeyPressed(keyCode, event)
        }

    }

    private fun makeAdsBlockListener(
            adType: AdType,
            vtvAdSdkSync: VtvAdSdkSync
    ): AdsBlockListener = object : AdsBlockListener() {

        override fun onAdsBlockStarted() {
        }

        // The request is handled in a new coroutine in the player's scope, so the SDK callback is
        // not blocked.
        override fun onAdRequest(adData: AdData) {
            launch {
                handleAdRequest(adData, adType)
            }
        }

        override fun onAdPrepared(hasCreatives: Boolean) {
            // Forwarding this to the wrapper lets it report whether creatives exist, which feeds
            // the load callbacks used by the preroll and pauseroll.
            vtvAdSdkSync.onPrepared(hasCreatives)
        }

        override fun onAdsBlockCompleted() {
            // Marks the wrapper as played, which lets a pending playAd return.
            vtvAdSdkSync.onPlayed()
        }

        override fun onAdRequestError(vastUrl: String, error: Throwable) {
            // Request errors are always reported as non-pod ads with the failing VAST URL.
            trackCreativeError(AdTrackingData(adType, vastUrl = vastUrl, isAdPod = false), error)
        }

    }

    /**
     * Wraps the caller's listener so that the Tvis container's ratio is updated before the caller
     * hears about the new resolution.
     */
    override fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener) {
        mVideoPlayer.onVideoResolutionChangedListener(object : VideoPlayer.OnVideoResolutionChangedListener {
            override fun onVideoResolutionChanged(width: Int, height: Int) {
                updateNonLinearRatioBlock()
                listener.onVideoResolutionChanged(width, height)
            }
        })
    }

    override fun setVolume(volume: Float) {
        mVideoPlayer.setVolume(volume)
    }

    override fun getVolume(): Float {
        return mVideoPlayer.getVolume()
    }

    override fun getPlayerContentType(): VideoPlayer.ContentType = mVideoPlayer.contentType

    override fun setAdEventsListener(adEventsListener: AdEventsListener) {
        this.adEventsListener = adEventsListener
    }

    /**
     * Sends the current video resolution to the Tvis container.
     */
    fun updateNonLinearRatioBlock() {
        val (width, height) = mVideoPlayer.getResolution()
        tvisContainer.setVideoResolution(width, height, 3)
    }

    /**
     * The EPG's current Tvis URL takes precedence. The data source URL is used when the provider
     * is missing or returns null.
     */
    private fun getTvisUrl(): String {
        return epgProvider?.getCurrentTvisUrl() ?: playerDataSource.tvisServerUrl
    }

    /**
     * Always cancels any running Tvis SDK first, so each call restarts it. A new SDK is built only
     * when the module is on and allowed, the URL is not blank, and no advert is playing. It starts
     * from the current wall-clock time.
     */
    override fun startTvisServiceIfNeed() {
        launch {
            tvisSDK?.cancel()
            tvisSDK = null

            if (!playerDataSource.useTvisModule) return@launch
            if (!isTvisAllowed()) return@launch

            val url = getTvisUrl()
            if (url.isBlank()) return@launch

            if (isAdvertPlayingNow) return@launch

            tvisSDK = TvisSDK.Builder()
                .setContainer(tvisContainer)
                .setUrl(url)
                .setEventsListener(ValvoroTvisEventsListener(this@ModernValvoroTVPlayer))
                .setOnUrlClickListener(adPlayerSettings.onURLClick)
                .setDisplayAtMaxGapSec(playerDataSource.tvisDisplayAtMaxGapSec)
                .setUserAgent(mUserAgent)
                .build()
            tvisSDK?.start(System.currentTimeMillis())
        }
    }

    /**
     * Mustache placeholders are filled before bracket placeholders.
     */
    private fun prepareUrl(url: String) = adBracketResolver.prepareUrl(
        adMustacheResolver.prepareUrl(url)
    )

    /**
     * Builds tracking data from an SDK ad event, with the attempt counter fixed at 1.
     */
    private fun mapAdDataToAdTrackingData(ad: AdData, adType: AdType): AdTrackingData {
        return AdTrackingData(
            adType,
            vastUrl = ad.vastUrl,
            creativeUrl = ad.contentUrl,
            mimeType = ad.contentType,
            bannerId = ad.bannerId,
            adTrackingUrl = ad.adTrackingUrl,
            adTrackingFailedHttpStatus = ad.adTrackingFailedHttpStatus,
            adAttemptCounter = 1,
            erid = ad.erid,
            isAdPod = ad.isAdPod,
            requestAdCount = ad.requestAdCount,
            playAdCount = ad.playAdCount,
        )
    }

    /**
     * Reads the creative details for error reports from the current SDK. When no ad is current,
     * every field except the type is null.
     */
    private suspend fun mapAdTrackingData(ad: CurrentAd?, adType: AdType): AdTrackingData {
        val sdk = ad?.viewer?.vtvAdSdk
        return AdTrackingData(
            adType,
            vastUrl = sdk?.getVastURL(),
            creativeUrl = sdk?.getCreativeURL(),
            mimeType = sdk?.getCreativeMimetype(),
            bannerId = sdk?.getBannerId(),
            erid = sdk?.getErid(),
            playAdCount = sdk?.getAdCount(),
            requestAdCount = sdk?.getAdRequestCount(),
            isAdPod = sdk?.getIsAdPod()
        )
    }

    /**
     * Any one of these conditions blocks an ad: EPG disallowing ads, picture-in-picture,
     * restriction or geo-block content, a hidden player, linear ads being disallowed, or Tvis
     * playing.
     */
    private fun isAdNotAllowed(): Boolean =
        !isAdsAllowedFromEpg ||
                isInPictureInPicture ||
                mVideoPlayer.contentType == VideoPlayer.ContentType.RESTRICTION ||
                mVideoPlayer.contentType == VideoPlayer.ContentType.GEO_BLOCKED ||
                isPlayerHidden ||
                !isLinearAdvertisementAllowed ||
                isTvisPlayingNow

    companion object {
        /**
         * Polling step in milliseconds for the hidden-player wait in playMidrollWindup, which also
         * removes this much from the midroll play time on each pass.
         */
        private const val FOREGROUND_CHECK_TIMEOUT = 500L
    }
}
