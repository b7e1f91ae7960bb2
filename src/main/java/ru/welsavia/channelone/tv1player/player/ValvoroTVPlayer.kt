/*
 * Base of the live player: owns the stream's VideoPlayer and the control panel presenter. Around
 * them it coordinates the EPG, restrictions, geo block, ad injection schedule, statistics and
 * heartbeats, while subclasses supply ad slot handling and TVIS through the abstract members.
 * playerDataSource is lateinit and must be assigned before showMainVideo, showGeoBlock,
 * isMidrollTimeout or setupAdScheduleUpdate read it. Background work (schedule polling, the
 * metadata loop, pauseroll delays) runs as coroutines on the main dispatcher under one job, which
 * release cancels after stopping playback and freeing the player.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ui.StyledPlayerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.valvoro.tvis.TvisSDK
import ru.welsavia.channelone.tv1player.ad.AdBracketsResolver
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.p2p.TeleportInstanceHolder
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.Teleport
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import tv.valvoro.ads.entries.AdData

/**
 * The channel's playback without the ad engine: the main stream in [mVideoPlayer] behind the
 * control panel, geo block and restriction replacement, EPG-driven ad permission, the ad
 * injection schedule, statistics and heartbeats. ModernValvoroTVPlayer adds the ad slots.
 */
internal abstract class ValvoroTVPlayer(
    private val context: Context,
    videoPanel: VideoPanel,
    userAgent: String,
    isTunnelingEnabled: Boolean,
    private val videoContainer: StyledPlayerView,
    protected val completionCallbacksListener: CompletionCallbacks,
    private val bufferingPlayerListener: BufferingPlayerListener,
    isFirstStart: Boolean,
    isFirstStartMainContent: Boolean,
    var isInPictureInPicture: Boolean,
    playerConnectTimeoutMs: Int,
    playerReadTimeoutMs: Int,
    val preloadMidrollIntervalSec: Int,
) : CoroutineScope, AdPlayer, VideoPlayerCallbacks, StatisticMethods {

    /**
     * Supervisor parent of every coroutine this player launches; cancelling it in release ends all
     * of them together.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val mUserAgent: String = userAgent
    /**
     * Created with the object, so init can wire the player view and the panel before any source is
     * set.
     */
    val mVideoPlayer = VideoPlayer(context, userAgent, isTunnelingEnabled, playerConnectTimeoutMs, playerReadTimeoutMs, null)
    private val videoPanelPresenter = VideoPanelPresenter(videoPanel, mVideoPlayer)
    private val qualityRules = QualityRules()
    /**
     * The viewer's choice; applyQuality re-applies it on a new source, a new capping bitrate or a
     * new choice.
     */
    private var quality: Quality = Quality.Auto

    lateinit var playerDataSource: PlayerDataSource
    lateinit var adMustacheResolver: AdMustacheResolver
    lateinit var adBracketResolver: AdBracketsResolver
    var valvoroStatisticTracker: ValvoroStatisticTracker? = null
    var mHeartbeatTracker: HeartbeatTracker? = null
    var epgProvider: EpgProvider? = null
    var tvisSDK: TvisSDK? = null

    var isPlayerHidden = false
    var needToShowProgressBar = true
    /**
     * Copies of the constructor flags, cleared after the first report so each first-play event
     * fires at most once per player.
     */
    private var isFirstStart = isFirstStart
    private var isFirstStartMainContent = isFirstStartMainContent
    /**
     * Set once by release; after that, further release calls and showMainVideo return at once.
     */
    private var released = false

    var mAdInjections: ArrayList<AdInjection> = ArrayList(0)
    var lastAdSlotFinished: Long = 0
    var lastAdSlotEndTimestamp: Long = 0
    var midrollWindupCounterJob: Job? = null
    private var startWatchingTime: Long = 0
    private var restrictionJob: Job? = null
    private var adScheduleJob: Job? = null

    /** Broadcast time of the frame on screen (the stream's clock, else the device's). */
    val playbackTimestamp: Long
        get() = mVideoPlayer.getCurrentTimestamp().takeIf { it != C.TIME_UNSET } ?: System.currentTimeMillis()

    val playingVideoFormat: String
        get() = if (::playerDataSource.isInitialized) playerDataSource.sourceInfo.videoType.name else VideoType.UNKNOWN.name

    val isAdsAllowedFromEpg: Boolean
        get() = epgProvider?.isAdsAllowed() ?: true

    /** Midrolls wait out the first moments after the player starts and the end of the last slot. */
    val isMidrollTimeout: Boolean
        get() = System.currentTimeMillis() - startWatchingTime < playerDataSource.adMidrollTimeout ||
            System.currentTimeMillis() - lastAdSlotFinished < playerDataSource.adMidrollTimeout

    val isAdvertPlayingNow: Boolean
        get() = mVideoPlayer.getContentType() == VideoPlayer.ContentType.ADVERT

    val isLinearAdvertisementAllowed: Boolean
        get() = !isInPictureInPicture

    val title: String?
        get() = if (::playerDataSource.isInitialized) playerDataSource.title else null

    abstract fun start(
        playerDataSource: PlayerDataSource,
        isPlayerHidden: Boolean,
        valvoroStatisticTracker: ValvoroStatisticTracker?,
        epgProvider: EpgProvider?
    )

    abstract fun stopAdIfNeed()

    abstract fun stopTvisService()

    abstract fun clearCurrentAd()

    abstract fun startTvisServiceIfNeed()

    abstract fun setVolume(volume: Float)

    abstract fun getVolume(): Float

    init {
        // The panel starts at an empty position with autoplay on before any source exists;
        // showMainVideo restarts it with the source's real playback position.
        videoPanelPresenter.start(PlaybackPosition.emptyPlaybackPosition, true, PanelCallbacks())
        mVideoPlayer.setPlayerView(videoContainer)
    }

    fun presetStartWatchingTime() {
        // Anchor for the midroll timeout: isMidrollTimeout holds midrolls back until
        // adMidrollTimeout ms have passed since this call, so with a 60000 ms timeout none starts
        // in the first minute.
        startWatchingTime = System.currentTimeMillis()
    }

    /** Outside the allowed countries, or inside the forbidden ones, the channel is not shown. */
    fun isGeoBlocked(playerDataSource: PlayerDataSource): Boolean {
        val country = playerDataSource.geoInfo.country
        val rules = playerDataSource.geoBlockApiInfo
        // An unknown country is never blocked.
        if (country.isEmpty()) return false
        // A non-empty allow list is checked first, case-insensitively: country "ru" passes with
        // allowed ["RU"] and is blocked with allowed ["KZ"]. Only a country that passes is then
        // checked against the forbidden list.
        if (rules.allowedCountries.isNotEmpty() && rules.allowedCountries.none { it.equals(country, true) }) return true
        return rules.forbiddenCountries.any { it.equals(country, true) }
    }

    /** The geo block replacement video if the config gives one, else the stopped player behind the message. */
    fun showGeoBlock() {
        valvoroStatisticTracker?.geoBlocked()
        val url = playerDataSource.geoBlockApiInfo.geoRestrictionsReplacementUrl
        if (url.isNullOrEmpty()) {
            // With no replacement, the player stops and shows the geo block state.
            mVideoPlayer.setState(VideoPlayer.State.STOPPED, VideoPlayer.ContentType.GEO_BLOCKED)
        } else {
            mVideoPlayer.setDataSource(url, VideoType.UNKNOWN, null)
            mVideoPlayer.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.GEO_BLOCKED)
        }
        // Reported as a blackout start with true whether or not a replacement plays, unlike the
        // restriction path, which passes whether its replacement URL is empty.
        completionCallbacksListener.onBlackoutStart(true)
    }

    fun showMainVideo(autoPlayback: Boolean, needNewPlayerInstance: Boolean) {
        if (released) return
        val source = playerDataSource.sourceInfo
        // Teleport streams get their segments through the P2P delivery.
        val teleport = playerDataSource.valvoroTeleportConfiguration?.takeIf { source.stream is Teleport }?.let {
            // The factory gets the player's buffered duration as a lambda, evaluated when the
            // factory calls it rather than taken once here.
            TeleportInstanceHolder.getTeleportDataSourceFactory(it, { mVideoPlayer.totalBufferedDuration }, context)
        }
        // teleport stays null for any non-Teleport stream and whenever no teleport configuration
        // is given.
        mVideoPlayer.setDataSource(source.stream.url, source.videoType, playerDataSource.drmInfo, teleport)
        videoPanelPresenter.start(playerDataSource.videoPlaybackPosition, autoPlayback, PanelCallbacks())
        mVideoPlayer.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.MAIN)
        // Re-applied for each new source so the current quality choice and bitrate cap hold for it
        // too.
        applyQuality()
    }

    fun trackFirstPlayOrAdIfNeed() {
        if (!isFirstStart) return
        // The flag is cleared before reporting. Both the panel's onStart and the ad listener's
        // start call this method, and only the earlier of the two is reported.
        isFirstStart = false
        valvoroStatisticTracker?.firstPlayOrAd()
        completionCallbacksListener.onFirstPlayOrAdTracked()
    }

    fun trackFirstPlay() {
        // Counts only main content; an ad played before it does not clear this flag.
        if (!isFirstStartMainContent) return
        isFirstStartMainContent = false
        valvoroStatisticTracker?.firstPlay()
        completionCallbacksListener.onFirstPlayTracked()
    }

    fun trackMainContentEnd() {
        valvoroStatisticTracker?.mainContentEnd()
    }

    override fun trackMainContentError(title: String, errorCode: String, errorId: ErrorId) {
        valvoroStatisticTracker?.error(title, errorCode, errorId)
    }

    fun trackCreativeError(data: AdTrackingData, e: Throwable) {
        Loggi.e("AD_ERROR", e)
        valvoroStatisticTracker?.creativeError(data, e)
        // The host hears onAdError only when the tracking data carries a slot type.
        data.adType?.let { completionCallbacksListener.onAdError(it) }
    }

    fun handleAdRequest(adData: AdData, adType: AdType) {
        // Request statistics carry only the slot type and the two URLs.
        valvoroStatisticTracker?.adRequest(AdTrackingData(adType, vastUrl = adData.vastUrl, creativeUrl = adData.contentUrl))
    }

    /** Time an ad took to load, ms; null if the loading failed. */
    suspend fun measureAdLoadingTime(load: suspend () -> Unit): Long? {
        val start = System.currentTimeMillis()
        return try {
            load()
            // A load started at 1000 and finished at 1850 returns 850.
            System.currentTimeMillis() - start
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope stops the caller instead of being
            // counted as a failed load with a null time.
            throw e
        } catch (e: Exception) {
            Loggi.e("AD_LOADING", e)
            null
        }
    }

    /** Position of the stream in ms that the ad SDK reports as the media play head. */
    val mediaPlayHeadTs: Long
        get() = playbackTimestamp

    /** With the go-to warning switched off, following an ad's link needs no confirmation. */
    fun adConfirmation(onResult: (Boolean) -> Unit) = onResult(true)

    /**
     * TVIS needs visible, non-picture-in-picture playback as well as EPG permission for ads.
     */
    fun isTvisAllowed(): Boolean = !isInPictureInPicture && !isPlayerHidden && isAdsAllowedFromEpg

    fun startHeartbeats() {
        mHeartbeatTracker?.startHeartbeat()
        mHeartbeatTracker?.startHeartbeatTns()
    }

    private fun stopHeartbeats() {
        mHeartbeatTracker?.stopHeartbeat()
        mHeartbeatTracker?.stopHeartbeatTns()
    }

    fun isPlayerReleased(): Boolean = released

    fun disableStreamPlayer(showProgressBar: Boolean) {
        // The stream is muted and its panel hidden; enableStreamPlayer shows the panel again but
        // does not touch the volume.
        mVideoPlayer.muteVolume()
        videoPanelPresenter.hide()
        completionCallbacksListener.onStreamPlayerDisabled(showProgressBar)
    }

    fun enableStreamPlayer() {
        videoPanelPresenter.show()
        completionCallbacksListener.onStreamPlayerEnabled()
    }

    /** Midroll injections of the schedule, refreshed every period. */
    fun setupAdScheduleUpdate(periodMs: Int) {
        // With no injections repository nothing is polled, and mAdInjections keeps its previous
        // contents.
        val repository = playerDataSource.advertInjectionsRepository ?: return
        // Cancelling the previous poll first means repeated calls leave a single loop running.
        adScheduleJob?.cancel()
        adScheduleJob = launch {
            while (isActive) {
                // The fetch runs on IO, and the result is assigned back on the main dispatcher.
                val schedule = withContext(Dispatchers.IO) { repository.schedule() }
                // A null schedule or null injections keep the last list.
                schedule?.injections?.let { mAdInjections = ArrayList(it) }
                // The wait has a floor of one second: a period of 0 or 500 still waits 1000 ms
                // between fetches.
                delay(periodMs.toLong().coerceAtLeast(1000L))
            }
        }
    }

    fun setupRestrictionObserve(playerDataSource: PlayerDataSource) {
        val repository = playerDataSource.restrictionsRepository ?: return
        // Observing needs both a repository and valid restriction API data.
        if (!playerDataSource.isValidRestrictionApiConfigData()) return
        // Replaces any earlier observer so that only one restriction stream drives the player.
        restrictionJob?.cancel()
        restrictionJob = repository.observe(this, object : RestrictionsListener {
            override fun startRestriction() {
                // Any running ad is stopped before the player switches to restriction content.
                stopAdIfNeed()
                valvoroStatisticTracker?.blackoutStart()
                if (repository.replacementUrl.isEmpty()) {
                    mVideoPlayer.setState(VideoPlayer.State.STOPPED, VideoPlayer.ContentType.RESTRICTION)
                } else {
                    mVideoPlayer.setDataSource(repository.replacementUrl, VideoType.UNKNOWN, null)
                    mVideoPlayer.setState(VideoPlayer.State.PREPARING, VideoPlayer.ContentType.RESTRICTION)
                }
                // Tells the host whether the blackout has no replacement video (true) or shows one
                // (false).
                completionCallbacksListener.onBlackoutStart(repository.replacementUrl.isEmpty())
            }

            override fun startMainVideo() {
                valvoroStatisticTracker?.blackoutEnd()
                completionCallbacksListener.onBlackoutFinish(true)
                // Ending the restriction restarts the main stream with autoplay on.
                showMainVideo(true, false)
            }

            override fun getPlayerState(): VideoPlayer.State = mVideoPlayer.getCurrentState()

            override fun getPlayerContentType(): VideoPlayer.ContentType = mVideoPlayer.getContentType()
        }) { playbackTimestamp }
    }

    /** The stream's clock drives statistics and, with ad injections, the midroll slots. */
    fun setupMetadataListener(isUsingAdInjections: Boolean) {
        // Each call launches another loop; nothing here cancels an earlier one except release.
        launch {
            while (isActive) {
                delay(METADATA_PERIOD_MS)
                // Only main content advances statistics and midroll checks; during ads, geo blocks
                // and restrictions the loop just waits.
                if (mVideoPlayer.getContentType() != VideoPlayer.ContentType.MAIN) continue
                val timestamp = playbackTimestamp
                valvoroStatisticTracker?.setStreamTimestamp(timestamp)
                checkTimestampAndStartMidRollIfNeed(timestamp, isUsingAdInjections)
            }
        }
    }

    fun setQuality(quality: Quality): Boolean {
        this.quality = quality
        // Returns whether the choice could be honoured, with Auto always counting as honoured.
        return applyQuality()
    }

    fun getQuality(): Quality = quality

    fun setForceCappingBitrate(bitrate: Int?) {
        qualityRules.setForceCappingBitrate(bitrate)
        applyQuality()
    }

    /** The chosen quality's track if the rules allow it, else the rules' bitrate cap. */
    private fun applyQuality(): Boolean {
        val selected = qualityRules.select(quality, mVideoPlayer.getVideoProperties())
        // When the rules give no track, height is unbounded and only the rules' maximum bitrate
        // limits the stream.
        if (selected != null) {
            mVideoPlayer.setMaxVideoSize(selected.height, selected.bitrate)
        } else {
            mVideoPlayer.setMaxVideoSize(Int.MAX_VALUE, qualityRules.getMaxBitrate())
        }
        // False only when a specific quality was asked for and no track matched; Auto reports
        // success even with no track.
        return selected != null || quality == Quality.Auto
    }

    fun getVideoProperties() = mVideoPlayer.getVideoProperties()

    fun getState(): VideoPlayer.State = mVideoPlayer.getCurrentState()

    override fun getPlayerContentType(): VideoPlayer.ContentType = mVideoPlayer.getContentType()

    override fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener) {
        mVideoPlayer.onVideoResolutionChangedListener(listener)
    }

    fun resume() {
        // Resumes only main content; ads and replacement content are left to their own handling.
        if (mVideoPlayer.getContentType() == VideoPlayer.ContentType.MAIN) {
            mVideoPlayer.setState(VideoPlayer.State.STARTED, VideoPlayer.ContentType.MAIN)
        }
    }

    fun pause() {
        // Pause goes through the panel presenter, not straight to the player.
        videoPanelPresenter.pause()
    }

    fun stop() {
        // Ads, TVIS and heartbeats stop before the stream, which keeps its current content type in
        // the stopped state.
        stopAdIfNeed()
        stopTvisService()
        stopHeartbeats()
        mVideoPlayer.setState(VideoPlayer.State.STOPPED, mVideoPlayer.getContentType())
    }

    fun seekTo(position: Long) = mVideoPlayer.seekTo(position)

    fun enableSubtitles(subtitle: Subtitle) = mVideoPlayer.enableSubtitles(subtitle)

    fun disableSubtitles() = mVideoPlayer.disableSubtitles()

    fun release() {
        // Repeated release calls return at once.
        if (released) return
        released = true
        // stop runs first, so ads, TVIS and heartbeats end while the player still exists.
        stop()
        clearCurrentAd()
        epgProvider?.release()
        videoPanelPresenter.stop()
        mVideoPlayer.release()
        // Cancelled last, ending every coroutine launched in this scope.
        job.cancel()
    }

    /** Panel and playback events handed on to the fragment's completion callbacks. */
    private inner class PanelCallbacks : VideoPanelPresenter.Callbacks {
        override fun onPlayClick() = completionCallbacksListener.onPlayClick()
        override fun onPauseClick() {
            valvoroStatisticTracker?.pauseStart()
            completionCallbacksListener.onPauseClick()
            // A pauseroll is tried only if the source has pauseroll URLs and the player is still
            // paused after pauseRollDelay ms, so with 5000 a resume within five seconds shows
            // none.
            if (::playerDataSource.isInitialized && playerDataSource.pauseRollUrls.isNotEmpty()) launch {
                delay(playerDataSource.pauseRollDelay.toLong())
                if (mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) tryShowPauseRollSlot()
            }
        }
        override fun onStopClick() = completionCallbacksListener.onStopClick()
        override fun onQualityClick() = completionCallbacksListener.onQualityClick()
        override fun onSubtitlesClick() = completionCallbacksListener.onSubtitlesClick()
        override fun onStart() {
            // Only the start of main content counts; the panel's start during ads or replacement
            // content is ignored.
            if (mVideoPlayer.getContentType() != VideoPlayer.ContentType.MAIN) return
            trackFirstPlayOrAdIfNeed()
            trackFirstPlay()
            valvoroStatisticTracker?.mainContentStarted()
            valvoroStatisticTracker?.setBitrate(mVideoPlayer.bitrate)
            startHeartbeats()
            completionCallbacksListener.onStartMainVideo()
        }
        override fun onStop() = completionCallbacksListener.onMainVideoPlaybackCompleted()
        override fun onError(ex: Exception) {
            Loggi.e("MAIN_VIDEO_ERROR", ex)
            // Errors of non-main content are logged but not reported to the host as main playback
            // errors.
            if (mVideoPlayer.getContentType() == VideoPlayer.ContentType.MAIN) {
                completionCallbacksListener.onMainVideoPlaybackError()
            }
        }
        override fun onPauseAfterStart() {}
        override fun updateTime(currentMillis: Int, fullTime: Int) {}
        override fun updateSkipTime(currentMillis: Int, fullTime: Int) {}
        override fun onTimeLineChanged(timestamp: Long) {
            // Timeline events before a source is set are dropped, because the timezone delta comes
            // from the source.
            if (!::playerDataSource.isInitialized) return
            completionCallbacksListener.onTimeLineChanged(timestamp, playerDataSource.sourceInfo.timeZoneDelta)
        }
        override fun updateBufferingInfo(percent: Int) {}
        override fun onMute(mute: Boolean) = completionCallbacksListener.onMute(mute)
        override fun showQualityControl() = completionCallbacksListener.showQualityControl()
        override fun onInitBufferingStart() {
            // Initial buffering is reported to statistics and to the buffering listener alike.
            valvoroStatisticTracker?.buffering(true)
            bufferingPlayerListener.onBufferingStart()
        }
        override fun onInitBufferingEnd() {
            valvoroStatisticTracker?.buffering(false)
            bufferingPlayerListener.onBufferingEnd()
        }
        override fun updateMuteState(mute: Boolean) {}
    }

    companion object {
        private const val METADATA_PERIOD_MS = 1000L
    }
}
