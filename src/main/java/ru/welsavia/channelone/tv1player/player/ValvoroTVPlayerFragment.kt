/*
 * Hosts the live-channel player in a fragment and drives its start-up through coroutines launched
 * in its own scope. onCreate fills playerConfiguration from the arguments, and onViewCreated loads
 * the remote config and passes it to a config applier. initializePlayer fetches the stream list
 * and an optional session, keeps a LiveStreamInfoResolver over the stream URLs, and lets
 * createPlayer assemble a PlayerDataSource with ads, restrictions, geo, EPG and buffer settings.
 * The resulting player is held in valvoroTVPlayer, and most ValvoroTvPlayerApi methods forward to
 * it with a fallback value when no player exists. Errors go through removePlayerAndShowError,
 * whose retry refetches the streams, and onDestroyView releases the player, EPG provider, cast
 * discovery and tracker and cancels pending coroutines.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.gson.Gson
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.valvoro.tvis.views.TvisContainerView
import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.entries.MidrollSlotDurationBehaviour
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.entries.Watermark
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.api.model.GeoBlockApiInfo
import ru.welsavia.channelone.tv1player.api.model.RestrictionsApiInfo
import ru.welsavia.channelone.tv1player.api.model.Socdem
import ru.welsavia.channelone.tv1player.cast.ChromeCastIsAvailableListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastService
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.dialog.DialogButtonListener
import ru.welsavia.channelone.tv1player.dialog.ErrorDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.SelectQualityDialogBuilder
import ru.welsavia.channelone.tv1player.dialog.WarningDialogBuilder
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.InternalEpgListener
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.p2p.mapper.ValvoroTeleportConfigurationMapper
import ru.welsavia.channelone.tv1player.player.model.AdPlayerSettings
import ru.welsavia.channelone.tv1player.player.model.AdQuartile
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.player.model.mapper.LiveInfoStreamMapper
import ru.welsavia.channelone.tv1player.providers.SocdemProvider
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.util.AdvertInjectionsRepository
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.GaidProvider
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.QualityUtils
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.widget.FragmentContainerLayout

/**
 * The live-channel player as a fragment: built by PlayerLiveFragmentBuilder from a remote config
 * URL, it loads the config, the stream list and the EPG, then plays the channel with its ads,
 * restrictions and statistics, and reports to the host's ValvoroTVPlayerListener.
 */
class ValvoroTVPlayerFragment : BaseFragment(), ValvoroTvPlayerApi, ValvoroTvPlayerLifecycleBehaviour {

    /**
     * Filled from the fragment arguments in onCreate, before onCreateView reads its colours,
     * visibility flags and controls layout.
     */
    internal val playerConfiguration = PlayerConfiguration()
    // Built on first use, after onAttach has initialised ValvoroSDK (its user id comes from there).
    internal val apiMustacheResolver by lazy { ApiMustacheResolver() }
    /**
     * Read through RetrofitSimpleClient on each access rather than stored in a field.
     */
    private val httpClient: OkHttpClient get() = RetrofitSimpleClient.getOkHttpClient()
    /**
     * Every coroutine of the fragment runs here, and onDestroyView cancels only its children, so
     * the scope can still launch work if the view is created again.
     */
    private val scope = ValvoroTVPlayerFragmentCoroutineScope()

    /**
     * Defaults to the Empty listener, so callbacks can be sent before the host sets one without
     * null checks.
     */
    internal var mValvoroTVPlayerListener: ValvoroTVPlayerListener = ValvoroTVPlayerListener.Empty
    internal var epgListener: EpgListener = EpgListener { }
    internal var dialogButtonListener: DialogButtonListener? = null
    internal var chromeCastStreamListener: ChromeCastStreamListener = ChromeCastStreamListener.Empty
    internal var chromeCastIsAvailableListener = ChromeCastIsAvailableListener { }
    internal var chromeCastService: ChromeCastService? = null
    internal var cafSender: CafSender? = null
    /**
     * The cast-scanner and pre-capping job fields are internal so that other helpers in the
     * package can assign and cancel them.
     */
    internal var cafScannerJob: Job? = null
    internal var beforeForceCappingCheckJob: Job? = null
    /**
     * Replaced, and the old job cancelled, on every setupForceCappingCheckerJob call.
     */
    private var forceCappingCheckerJob: Job? = null
    /**
     * Replaced, and the old job cancelled, on every setupBufferingTimeoutChecker call.
     */
    private var bufferingTimeoutJob: Job? = null

    internal var valvoroTVPlayer: ValvoroTVPlayer? = null
    internal var valvoroStatisticTracker: ValvoroStatisticTracker? = null
    /**
     * Holds the queue of stream URLs to try; restartPlayer refetches the streams when it is null
     * or its queue is empty.
     */
    internal var liveStreamInfoResolver: LiveStreamInfoResolver? = null
    /**
     * Replaced in createPlayer, and read lazily by the tracker's current-program lambda, so the
     * tracker always sees the newest provider.
     */
    private var epgProvider: EpgProvider? = null
    private var liveStreamInfo: ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo? = null

    /**
     * These start-up flags are passed into each new ModernValvoroTVPlayer and into its data
     * source, which is why they outlive any single player instance.
     */
    internal var firstStart = true
    internal var firstStartMainContent = true
    internal var needToShowPreRoll = true
    internal var mainVideoWasStarted = false
    internal var mainVideoPlaybackCompleted = false
    /**
     * When set, onDestroyView also finishes the host activity.
     */
    private var closeActivityOnRelease = false
    /**
     * Kept here as well as on the player so that a player rebuilt by createPlayer starts in the
     * current picture-in-picture and hidden state.
     */
    private var isInPictureInPicture = false
    private var isHidden = false
    /**
     * Taken when the fragment object is constructed; createPlayer passes the time elapsed since
     * then to the player.
     */
    private val playerInitTime = System.currentTimeMillis()

    internal lateinit var liveStreamVideoPanel: VideoPanel
    internal lateinit var largeProgressBar: View
    internal lateinit var logoProgressBar: View
    private lateinit var playerView: StyledPlayerView
    private lateinit var adContainer: FrameLayout
    private lateinit var tvisContainer: TvisContainerView
    private lateinit var logo: View
    private lateinit var blackoutMessage: TextView
    private lateinit var watermarkContainer: View

    /**
     * Both kinds of secondary API failure are reported to the statistics tracker as an API error
     * for the URL; they are dropped while no tracker exists.
     */
    internal val secondaryApiErrorListener = object : SecondaryApiErrorListener {
        override fun onRequestHttpErrorCode(code: Int, url: String, e: Exception) {
            valvoroStatisticTracker?.apiError(url, e)
        }

        override fun onParseResponseError(url: String, e: Exception) {
            valvoroStatisticTracker?.apiError(url, e)
        }
    }

    fun setCloseActivityOnRelease(closeActivityOnRelease: Boolean) {
        this.closeActivityOnRelease = closeActivityOnRelease
    }

    override fun setValvoroTVPlayerListener(listener: ValvoroTVPlayerListener) {
        mValvoroTVPlayerListener = listener
    }

    fun setEpgListener(listener: EpgListener) {
        epgListener = listener
    }

    fun setDialogButtonListener(listener: DialogButtonListener?) {
        dialogButtonListener = listener
    }

    fun setChromeCastStreamListener(listener: ChromeCastStreamListener) {
        chromeCastStreamListener = listener
    }

    fun setChromeCastIsAvailableListener(listener: ChromeCastIsAvailableListener) {
        chromeCastIsAvailableListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Makes sure the SDK singleton exists before anything that needs it, such as the lazy
        // apiMustacheResolver, runs.
        if (ValvoroSDK.getInstance() == null) ValvoroSDK.init(requireActivity().application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each mapper call writes part of playerConfiguration from the arguments, which may be
        // null.
        ConfigurationMapper.initDeviceType(arguments, playerConfiguration)
        ConfigurationMapper.initPlayerControls(arguments, playerConfiguration)
        ConfigurationMapper.initOptionalPlayerBehaviour(arguments, playerConfiguration)
        ConfigurationMapper.initAdConfiguration(arguments, playerConfiguration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_valvoro_player, container, false)
        root.setBackgroundColor(playerConfiguration.backgroundColor)
        // find throws if the layout lacks the id; the controller is turned off because the panel
        // inflated below supplies the controls.
        playerView = root.find(R.id.player_view)
        playerView.useController = false
        adContainer = root.find(R.id.ad_container)
        tvisContainer = root.find(R.id.tvis_container)
        largeProgressBar = root.find(R.id.large_progress_bar)
        logoProgressBar = root.find(R.id.progress_bar)
        logo = root.find(R.id.logo_valvoro)
        blackoutMessage = root.find(R.id.blackout_default_message)
        watermarkContainer = root.find(R.id.watermark_container)
        (root as FragmentContainerLayout).setChangeSizeListener { _, _ ->
            (valvoroTVPlayer as? ModernValvoroTVPlayer)?.updateNonLinearRatioBlock()
        }
        val controlsContainer = root.find<FrameLayout>(R.id.live_stream_controls)
        // The controls layout is chosen by the configuration, and its root must implement
        // VideoPanel or the cast below throws.
        val controls = inflater.inflate(playerConfiguration.resLiveStreamControls, controlsContainer, false)
        controlsContainer.addView(controls)
        liveStreamVideoPanel = controls as VideoPanel
        liveStreamVideoPanel.setIsTvPlayer(playerConfiguration.isTvPlayer)
        liveStreamVideoPanel.setIsEnabledRequestFocus(playerConfiguration.isEnabledRequestFocus)
        logo.visibility = if (playerConfiguration.logoVisible) View.VISIBLE else View.GONE
        logoProgressBar.visibility = if (playerConfiguration.progressBarVisible) View.VISIBLE else View.GONE
        // Looked up with a plain findViewById, so a layout without a program title is allowed.
        root.findViewById<View>(R.id.program_title)?.visibility =
            if (playerConfiguration.programTitleVisible) View.VISIBLE else View.GONE
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty URL, which is still passed to the parser, and the
        // failure path shows the config error.
        val configUrl = Ref.ObjectRef<String>().apply { element = arguments?.getString(ARG_REMOTE_CONFIG_URL).orEmpty() }
        scope.launch { loadRemoteConfig(configUrl) }
    }

    private suspend fun loadRemoteConfig(configUrl: Ref.ObjectRef<String>) {
        // Only a Finish result holding a non-null config is applied; an unfinished parse or an
        // empty result both lead to the error dialog.
        when (val result = ConfigParser(httpClient).parse(configUrl.element, apiMustacheResolver)) {
            is ConfigParser.ParserResult.Finish -> {
                val remoteConfig = result.config.result
                if (remoteConfig == null) {
                    showRemoteConfigError()
                } else {
                    // The applier is built with the config, the fragment and the URL holder, then
                    // invoked with the fragment's scope.
                    ValvoroTVPlayerFragmentRemoteConfigApplier(remoteConfig, this, configUrl)(scope)
                }
            }
            else -> showRemoteConfigError()
        }
    }

    private fun showRemoteConfigError() {
        // Returns without a dialog or host callback when the fragment is no longer attached.
        val context = context ?: return
        hideWelcomeProgressBar()
        showDialogSafely(
            WarningDialogBuilder(context, getString(R.string.remote_config_error_text), getString(R.string.video_close_button_text))
                .setOnClickButton { ErrorDialogCloseAction(this)(ErrorId.API0IU) }
                .build()
        )
        // The host is told about the failure as a main-video error, alongside the dialog.
        mValvoroTVPlayerListener.onErrorValvoroTVPlayer(getString(R.string.remote_config_error_title), VideoPlayer.ErrorCode.MAIN_VIDEO)
    }

    internal fun initValvoroTracker(tracking: Tracking?) {
        // The previous tracker is released before it is replaced, so only one tracker is live at a
        // time.
        valvoroStatisticTracker?.release()
        valvoroStatisticTracker = ValvoroStatisticTracker(TrackingConfigMapper.mapConfigToInfo(tracking), httpClient) {
            // Evaluated on each call, so it reports the program of whichever EPG provider is
            // current at that moment.
            epgProvider?.getCurrentProgram()
        }
    }

    internal fun setGoogleAdId() {
        // A Google advertising id from the configuration wins over the one GaidProvider found;
        // with neither, the tracker is left unchanged.
        val googleAdId = playerConfiguration.googleAdId ?: GaidProvider.gaid ?: return
        valvoroStatisticTracker?.setGoogleAdId(googleAdId)
    }

    internal fun clearTracker() {
        valvoroStatisticTracker?.release()
        valvoroStatisticTracker = null
    }

    internal fun setupForceCappingCheckerJob(forcedCappingConfigUrl: String?, reloadAfterMsec: Long) {
        forceCappingCheckerJob?.cancel()
        // A null or empty URL leaves no checker running, because the old job has already been
        // cancelled.
        if (forcedCappingConfigUrl.isNullOrEmpty()) return
        forceCappingCheckerJob = scope.launch { checkForceCapping(this@ValvoroTVPlayerFragment, forcedCappingConfigUrl, reloadAfterMsec) }
    }

    /** Neither the stream nor an ad has played within the time: the viewer is told. */
    internal fun setupBufferingTimeoutChecker(timeoutMsec: Int) {
        // Only one timeout is pending at a time; a new call cancels the previous one.
        bufferingTimeoutJob?.cancel()
        bufferingTimeoutJob = scope.launch {
            delay(timeoutMsec.toLong())
            // Nothing is shown once firstStart has been cleared before the delay ends, or when the
            // fragment has been detached by then.
            if (!firstStart) return@launch
            val context = context ?: return@launch
            // The config's own text for this case takes precedence over the built-in
            // loading-timeout string.
            val text = playerConfiguration.remoteConfig?.getMessageIfNoFirstPlayOrAdText()
                ?: getString(R.string.loading_timeout_message)
            showDialogSafely(WarningDialogBuilder(context, text, getString(R.string.base_activity_dialog_ok)).build())
        }
    }

    internal suspend fun startCastDiscovery(cafSender: CafSender?) {
        // With no sender, discovery does not start and the listener is not called.
        cafSender ?: return
        // The service is created once and then reused, even if a later call passes a different
        // sender.
        val service = chromeCastService ?: ChromeCastService(cafSender).also { chromeCastService = it }
        // Discovery runs on the IO dispatcher; the availability callback runs back on the caller's
        // context.
        withContext(Dispatchers.IO) { service.startDiscovery() }
        // Reports availability only when devices were found and the player is in a state where
        // casting is allowed.
        chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
            isStateCorrectForChromeCast() && service.isAvailableDevices()
        )
    }

    internal fun isStateCorrectForChromeCast(): Boolean =
        valvoroTVPlayer?.getPlayerContentType() == VideoPlayer.ContentType.MAIN &&
            valvoroTVPlayer?.getState() != VideoPlayer.State.STOPPED

    internal fun hideViewsForChromecast() {
        playerView.visibility = View.INVISIBLE
    }

    internal fun showViewsAfterChromecast() {
        playerView.visibility = View.VISIBLE
    }

    internal fun initWatermark(watermark: Watermark?) {
        val token = watermark?.uidToken
        // The container is shown only for a non-empty token; a null token sets empty text.
        watermarkContainer.visibility = if (token.isNullOrEmpty()) View.GONE else View.VISIBLE
        watermarkContainer.find<TextView>(R.id.txt_uid).text = token
    }

    internal suspend fun updateSocdem(isStart: Boolean) {
        val entry = playerConfiguration.remoteConfig?.socdem ?: return
        val apiUrl = entry.apiUrl ?: return
        // Each entry has the form "key;value", so "age;25" gives age to 25, while "x" or "a;b;c"
        // are dropped; a repeated key keeps its last value.
        val paramsMap = entry.map.orEmpty().mapNotNull {
            it.split(";").takeIf { pair -> pair.size == 2 }?.let { pair -> pair[0] to pair[1] }
        }.toMap()
        // Returns earlier, without an update, when the config has no socdem entry or that entry
        // has no API URL.
        SocdemProvider.updateSocdemData(
            context, Socdem(apiUrl, entry.token, paramsMap), apiUrl, isStart, RetrofitSimpleClient.getClient(),
            apiMustacheResolver, playerConfiguration.epgId, valvoroStatisticTracker
        )
    }

    /** Streams list and session of the config, then the player on the first stream to try. */
    internal suspend fun initializePlayer() {
        // Nothing happens until the remote config has been stored in playerConfiguration.
        val remoteConfig = playerConfiguration.remoteConfig ?: return
        val apiDataSource = LiveStreamApiDataSourceMapper.mapFromPlayerConfig(playerConfiguration)
        val teleport = ValvoroTeleportConfigurationMapper.map(remoteConfig.teleportConfigEntry, apiMustacheResolver)
        val info = try {
            // Both requests run inside the try, so any network or JSON failure of either shows the
            // API1EM error and leaves the player absent.
            val list = fetch(apiDataSource.streamsApiUrl, LiveStreamList::class.java)
            // The session is fetched only when a session URL is configured; otherwise the mapper
            // gets null.
            val session = apiDataSource.hlsSessionUrl.takeIf { it.isNotEmpty() }?.let { fetch(it, LiveStreamSession::class.java) }
            LiveInfoStreamMapper.map(session, list, apiMustacheResolver, teleport)
        } catch (e: Exception) {
            Loggi.e("STREAMS_API", e)
            removePlayerAndShowError(null, ErrorId.API1EM)
            return
        }
        liveStreamInfo = info
        // The resolver orders the stream sources by the config's order, limits tries per URL and
        // starts from the configured bitrate.
        liveStreamInfoResolver = LiveStreamInfoResolver(
            info, remoteConfig.getSrcOrder(), remoteConfig.getMaxTriesForOneUrl(), playerConfiguration.initialBitrate
        )
        createPlayer(remoteConfig, apiDataSource.restrictionsApiUrl, apiDataSource.adInjectionUrl)
    }

    /**
     * Returns null for an empty URL or a non-success HTTP status, reporting the status to
     * secondaryApiErrorListener; IO and parse exceptions reach the caller.
     */
    private suspend fun <T> fetch(url: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        if (url.isEmpty()) return@withContext null
        // The template URL is resolved before the request, but errors are reported under the
        // unresolved URL.
        httpClient.newCall(Request.Builder().url(apiMustacheResolver.createValidUrl(url)).build()).execute().use {
            if (!it.isSuccessful) {
                secondaryApiErrorListener.onRequestHttpErrorCode(it.code, url, Exception("HTTP ${it.code}"))
                null
            } else Gson().fromJson(it.body?.string(), type)
        }
    }

    private fun createPlayer(remoteConfig: RemoteConfig, restrictionsApiUrl: String, adInjectionUrl: String?) {
        // Returns without doing anything while the resolver, the stream info or the context is
        // missing.
        val resolver = liveStreamInfoResolver ?: return
        val info = liveStreamInfo ?: return
        val context = context ?: return
        val sourceInfo = try {
            // Takes the next stream to try; an exhausted queue shows the default LS error with no
            // code.
            resolver.getActualStreamData()
        } catch (e: EmptyUrlsQueueException) {
            removePlayerAndShowError(null)
            return
        }
        val restrictionsApiInfo = RestrictionsApiInfo(
            restrictionsApiUrl, remoteConfig.getRestrictionsApiUrls(), remoteConfig.getRestrictionsReplacementUrl(),
            remoteConfig.getRestrictionsRefreshPeriod()
        )
        val ads = remoteConfig.advertStream?.adPositions.orEmpty()
        // Collects the ads of every entry with the given position, dropping null ads and any that
        // AdObject.toAdObject rejects; entries preroll [a, null], midroll [b], preroll [c] give
        // [a, c] for preroll.
        fun adsFor(position: String) = ArrayList(ads.filter { it.position == position }
            .flatMap { entry -> entry.ads.mapNotNull { ad -> ad?.let { AdObject.toAdObject(it) } } })
        val epg = EpgProvider(
            playerConfiguration.epgUrl, remoteConfig.getEpgApiRequestRepeatSec(), remoteConfig.getEpgRefreshRepeatSec(),
            httpClient, object : InternalEpgListener {
                override fun newProgramStarted(program: Program) =
                    runInMainThread { ValvoroTVPlayerFragmentNewProgramStarted(this@ValvoroTVPlayerFragment, program)() }

                override fun onTvisUrlChanged() {
                    valvoroTVPlayer?.startTvisServiceIfNeed()
                }
            }
        ) { valvoroTVPlayer?.playbackTimestamp ?: System.currentTimeMillis() }.takeIf { playerConfiguration.epgUrl.isNotEmpty() }
        // The previous provider is released before the field moves to the new one, which may be
        // null.
        epgProvider?.release()
        epgProvider = epg
        val dataSource = PlayerDataSource(
            sourceInfo = sourceInfo,
            valvoroTeleportConfiguration = ValvoroTeleportConfigurationMapper.map(remoteConfig.teleportConfigEntry, apiMustacheResolver),
            title = remoteConfig.title.orEmpty(),
            isAutoPlaybackMainVideo = playerConfiguration.playAfterInit,
            pauseRollDelay = remoteConfig.getPauseRollDelay(),
            tvisServerUrl = remoteConfig.tvisServerUrl.orEmpty(),
            tvisDisplayAtMaxGapSec = remoteConfig.tvisDisplayAtMaxGapSec ?: 0,
            preRollUrls = adsFor("preroll"),
            pauseRollUrls = adsFor("pauseroll"),
            midRollUrls = adsFor("midroll"),
            isUsingAdInjections = remoteConfig.isUsingAdInjections(),
            isAdSendCookies = remoteConfig.isAdSendCookies(),
            isPlayingInBackground = playerConfiguration.playingInBackground,
            needToShowPreRollSlot = needToShowPreRoll,
            needToShowProgressBar = playerConfiguration.progressBarVisible,
            adfoxGetIdUrl = playerConfiguration.adfoxGetIdUrl,
            advertInjectionsRepository = AdvertInjectionsRepository.createInstance(
                RetrofitSimpleClient.getClient(), adInjectionUrl, secondaryApiErrorListener
            ),
            restrictionsRepository = RestrictionsRepository(restrictionsApiInfo, httpClient, secondaryApiErrorListener),
            adScheduleRefreshPeriod = remoteConfig.getScheduleRefreshPeriod(),
            adMidrollTimeout = remoteConfig.getMidRollOnStartTimeoutSec() * 1000L,
            geoInfo = GeoInfo(info.country.orEmpty(), info.geo.orEmpty()),
            restrictionsApiInfo = restrictionsApiInfo,
            geoBlockApiInfo = GeoBlockApiInfo(
                remoteConfig.getAllowedCountries(), remoteConfig.getForbiddenCountries(),
                remoteConfig.getGeoRestrictionsReplacementMimeType(), remoteConfig.getGeoRestrictionsReplacementUrl()
            ),
            loadControlsProperties = LoadControlsProperties(
                remoteConfig.getMinBufferSec() ?: -1, remoteConfig.getMaxBufferSec() ?: -1,
                remoteConfig.getBufferForPlayback() ?: -1, remoteConfig.getBufferForPlaybackAfterRebuffer() ?: -1
            ),
            isEnableTnsHeartbeatDuringAds = remoteConfig.isEnableTnsHeartbeatDuringAds(),
            isAdGoToWarningEnabled = remoteConfig.isAdGoToWarningEnabled(),
            useTvisModule = remoteConfig.getUseTvisModule(),
            epgId = playerConfiguration.epgId,
            adSkipButtonDisabledPositions = playerConfiguration.adSkipButtonDisabledPositions
        )
        val player = ModernValvoroTVPlayer(
            context, liveStreamVideoPanel, remoteConfig.userAgent ?: DEFAULT_USER_AGENT,
            arguments?.getBoolean(ARG_TUNNELING, false) ?: false, adContainer, tvisContainer, playerConfiguration.isTvPlayer,
            playerView, CompletionCallbacksImpl(this), object : BufferingPlayerListener {
                override fun onBufferingStart() = Unit
                override fun onBufferingEnd() {
                    hideWelcomeProgressBar()
                    hideValvoroWelcomeMessage()
                }
            }, AdEventsListener.Empty, isInPictureInPicture, firstStart, firstStartMainContent,
            AdPlayerSettings(
                AdQuartile.getQuartileByNumber(remoteConfig.getAdLoadOnQuartile()),
                remoteConfig.midrollSlotDurationBehaviour ?: MidrollSlotDurationBehaviour.END_SLOT,
                { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) },
                remoteConfig.isUseMultiVast()
            ),
            arguments?.getBoolean(ARG_SOFTWARE_AD_RENDER, false) ?: false, playerConfiguration,
            System.currentTimeMillis() - playerInitTime, remoteConfig.prerollsIntervalSec ?: 0,
            remoteConfig.getAllowedAdvertDomains()
        )
        // The quality saved in shared preferences is applied before playback starts.
        player.setQuality(QualityUtils.getFromSharedPreferences())
        // Assigned before the host is notified, so ValvoroTvPlayerApi calls made from
        // onInitValvoroTVPlayer already reach this player.
        valvoroTVPlayer = player
        player.mHeartbeatTracker = HeartbeatTracker(valvoroStatisticTracker)
        mValvoroTVPlayerListener.onInitValvoroTVPlayer(this)
        player.onVideoResolutionChangedListener(object : VideoPlayer.OnVideoResolutionChangedListener {
            override fun onVideoResolutionChanged(width: Int, height: Int) =
                mValvoroTVPlayerListener.onVideoResolutionChanged(width, height)
        })
        // The hidden state, tracker and EPG provider are handed over only at start, after the
        // heartbeat tracker and the resolution listener are in place.
        player.start(dataSource, isHidden, valvoroStatisticTracker, epg)
    }

    /** Plays the next stream of the list; with [force] the streams are asked for again. */
    internal fun restartPlayer(force: Boolean = false) {
        // Returns with nothing released when no remote config has been stored.
        runInMainThread {
            val remoteConfig = playerConfiguration.remoteConfig ?: return@runInMainThread
            releasePlayer()
            // A missing resolver or an empty URL queue counts like force: the streams are fetched
            // again.
            if (force || liveStreamInfoResolver?.isUrlsQueueEmpty() != false) {
                scope.launch { initializePlayer() }
            } else {
                // Otherwise the next queued stream is tried, using the restrictions and
                // ad-injection URLs stored in playerConfiguration.
                createPlayer(remoteConfig, playerConfiguration.restrictionsApiUrl, playerConfiguration.adInjectionScheduleUrl)
            }
        }
    }

    internal fun removePlayerAndShowError(errorCode: String?, errorId: ErrorId = ErrorId.LS) {
        runInMainThread {
            // The player is released even when the fragment is detached; only the dialog needs a
            // context.
            releasePlayer()
            hideWelcomeProgressBar()
            val context = context ?: return@runInMainThread
            showDialogSafely(
                ErrorDialogBuilder(context, errorId, errorCode)
                    .setOnRetryClickButton {
                        // Retry informs the host's dialog listener, then forces a fresh stream
                        // fetch.
                        dialogButtonListener?.onPositivePressed()
                        restartPlayer(true)
                    }
                    .setOnExitClickButton(ErrorDialogNegativeAction(this))
                    .setOnCancelListener(ErrorDialogCloseAction(this))
                    .build()
            )
        }
    }

    internal fun showQualitySelectDialog() {
        // Needs both a player and an attached context; otherwise no dialog appears.
        val player = valvoroTVPlayer ?: return
        val context = context ?: return
        showDialogSafely(
            SelectQualityDialogBuilder(context, player.getVideoProperties())
                .setSelectedQuality(player.getQuality())
                .setOnClickOkButton(QualitySelectAction(player))
                .build()
        )
    }

    internal fun finishActivityIfExist() {
        activity?.finish()
    }

    internal fun hideWelcomeProgressBar() {
        // The check lets the call happen before onCreateView without an
        // UninitializedPropertyAccessException.
        if (::logoProgressBar.isInitialized) logoProgressBar.visibility = View.GONE
    }

    internal fun hideValvoroWelcomeMessage() {
        logo.visibility = View.GONE
    }

    internal fun showDefaultBlackoutMessage() {
        val isGeoBlocked = valvoroTVPlayer?.getPlayerContentType() == VideoPlayer.ContentType.GEO_BLOCKED
        // A geo-blocked player gets the geo message; every other content type gets the general
        // blackout text.
        blackoutMessage.setText(if (isGeoBlocked) R.string.geo_block_message else R.string.blackout_message)
        blackoutMessage.visibility = View.VISIBLE
    }

    internal fun hideDefaultBlackoutMessage() {
        blackoutMessage.visibility = View.GONE
    }

    /**
     * Throws when the view has no child with the id.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun releasePlayer() {
        // The player is released before the field is cleared so that the next createPlayer starts
        // from no player.
        valvoroTVPlayer?.release()
        valvoroTVPlayer = null
    }

    override fun onStop() {
        super.onStop()
        // Playback continues while stopped only when background playing is configured.
        if (!playerConfiguration.playingInBackground) valvoroTVPlayer?.pause()
    }

    override fun onStart() {
        super.onStart()
        valvoroTVPlayer?.resume()
    }

    override fun onDestroyView() {
        // Everything the view started is torn down here: the player, EPG refresh, cast discovery,
        // the tracker and pending coroutines.
        releasePlayer()
        epgProvider?.release()
        chromeCastService?.stopDiscovery()
        clearTracker()
        scope.coroutineContext.cancelChildren()
        dismissDialogIfExist()
        // Finishing the activity comes last, after all release steps.
        if (closeActivityOnRelease) finishActivityIfExist()
        super.onDestroyView()
    }

    // ValvoroTvPlayerApi: the host's handle on the player.

    override fun showMainVideo(autoPlayback: Boolean, needNewPlayerInstance: Boolean) {
        valvoroTVPlayer?.showMainVideo(autoPlayback, needNewPlayerInstance)
    }

    override fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener) {
        valvoroTVPlayer?.onVideoResolutionChangedListener(listener)
    }

    /**
     * Reports MAIN while no player exists.
     */
    override fun getPlayerContentType(): VideoPlayer.ContentType =
        valvoroTVPlayer?.getPlayerContentType() ?: VideoPlayer.ContentType.MAIN

    override fun setAdEventsListener(adEventsListener: AdEventsListener) {
        valvoroTVPlayer?.setAdEventsListener(adEventsListener)
    }

    override fun trackMainContentError(title: String, errorCode: String, errorId: ErrorId) {
        valvoroTVPlayer?.trackMainContentError(title, errorCode, errorId)
    }

    /**
     * Derived from the volume property, which is 1 without a player, so that case reads as
     * unmuted.
     */
    override fun getVolumeState(): VolumeState = if (volume == 0f) VolumeState.MUTED else VolumeState.UNMUTED

    /**
     * Reports STOPPED while no player exists.
     */
    override fun getState(): VideoPlayer.State = valvoroTVPlayer?.getState() ?: VideoPlayer.State.STOPPED

    override fun getContentType(): VideoPlayer.ContentType = getPlayerContentType()

    /**
     * Position, duration and window index read the player's inner video player and are 0 when
     * either is missing.
     */
    override fun getCurrentPlaybackPosition(): Long = valvoroTVPlayer?.mVideoPlayer?.currentPosition ?: 0L

    override fun getDuration(): Long = valvoroTVPlayer?.mVideoPlayer?.duration ?: 0L

    override val title: String?
        get() = valvoroTVPlayer?.title

    override fun getQuality(): Quality? = valvoroTVPlayer?.getQuality()

    /**
     * A null quality means Auto; the result is false when there is no player.
     */
    override fun setQuality(quality: Quality?): Boolean = valvoroTVPlayer?.setQuality(quality ?: Quality.Auto) ?: false

    /**
     * Equals the TV-player flag of the configuration rather than any player state.
     */
    override fun getFullScreenState(): Boolean = playerConfiguration.isTvPlayer

    override fun setDisplay(surfaceHolder: StyledPlayerView?) {
        valvoroTVPlayer?.mVideoPlayer?.setPlayerView(surfaceHolder)
    }

    override fun setVolumeEnabled(enabled: Boolean) {
        // Only full volume or silence; the setter has no effect without a player.
        volume = if (enabled) 1f else 0f
    }

    override fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        valvoroStatisticTracker: ValvoroStatisticTracker,
        epgProvider: EpgProvider?
    ) {
        valvoroTVPlayer?.start(playerDataSource, isPlayerHidden, valvoroStatisticTracker, epgProvider)
    }

    override fun resume() {
        valvoroTVPlayer?.resume()
    }

    override fun pause() {
        valvoroTVPlayer?.pause()
    }

    override fun stop() {
        valvoroTVPlayer?.stop()
    }

    override fun seekTo(position: Long) {
        valvoroTVPlayer?.seekTo(position)
    }

    override fun getSeekState(): Boolean = false

    override fun enableSubtitles(subtitles: Subtitle): Boolean = valvoroTVPlayer?.enableSubtitles(subtitles) ?: false

    override fun disableSubtitles(): Boolean = valvoroTVPlayer?.disableSubtitles() ?: false

    override fun getCurrentWindowIndex(): Int = valvoroTVPlayer?.mVideoPlayer?.currentWindowIndex ?: 0

    override var volume: Float
        get() = valvoroTVPlayer?.getVolume() ?: 1f
        set(value) {
            valvoroTVPlayer?.setVolume(value)
        }

    /**
     * The player's playback timestamp when there is one, otherwise the current time.
     */
    override fun getCurrentTime(): Date = Date(valvoroTVPlayer?.playbackTimestamp ?: System.currentTimeMillis())

    // ValvoroTvPlayerLifecycleBehaviour

    override fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean) {
        // Stored for later players and applied to the current one.
        isInPictureInPicture = isInPictureOnPicture
        valvoroTVPlayer?.isInPictureInPicture = isInPictureOnPicture
    }

    override fun setHiddenState(isHidden: Boolean) {
        // Stored so that the next createPlayer starts the player with the same hidden state.
        this.isHidden = isHidden
        valvoroTVPlayer?.isPlayerHidden = isHidden
    }

    override fun hidePlayer(isPlayingBackground: Boolean) {
        // Marks the player hidden, and pauses it unless playing in the background is requested.
        setHiddenState(true)
        if (!isPlayingBackground) valvoroTVPlayer?.pause()
    }

    override fun resumeFromBackground(isPlayingBackground: Boolean) {
        // Clears the hidden mark, and resumes only when background playing was not in use.
        setHiddenState(false)
        if (!isPlayingBackground) valvoroTVPlayer?.resume()
    }

    companion object {
        /**
         * Argument keys read by onViewCreated and createPlayer; the tunneling and
         * software-ad-render flags default to false.
         */
        private const val ARG_REMOTE_CONFIG_URL = "arg_remote_config_url"
        private const val ARG_TUNNELING = "is_tunneling_enabled"
        private const val ARG_SOFTWARE_AD_RENDER = "is_software_ad_render"
        /**
         * Used as the user agent when the remote config gives none.
         */
        private const val DEFAULT_USER_AGENT = "ValvoroTVPlayer"

        @JvmStatic
        fun createNewInstance(bundle: Bundle): ValvoroTVPlayerFragment =
            ValvoroTVPlayerFragment().apply { arguments = bundle }
    }
}
