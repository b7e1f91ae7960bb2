/*
 * Wraps one media player for an embedded playback screen. It reuses a player already registered
 * under a known id or creates a new one with three statistics collectors, then mirrors the
 * player's state flows into LiveData while the screen is started. Buffering transitions become
 * open, start and pause analytics events carrying accumulated watch time. Calls are expected in
 * the order initPlayer, then onStart, then setMediaAndPlay or playMediaList, with onStop saving
 * play-when-ready so the next onStart can restore it. seekPosition links error handling to the
 * next play call: an error stores the current position, and the next play call resumes there
 * instead of resetting watch time.
 */
package com.zentafen.club.presentation.playerembedded

import android.app.PendingIntent
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zentafen.club.data.model.EndpointType
import com.zentafen.club.data.model.NewsListItem
import com.zentafen.club.data.model.PlayerFeatureRestriction
import com.zentafen.club.data.model.PlayerQualityRestriction
import com.zentafen.club.data.model.User
import com.zentafen.club.data.model.UserWrapper
import com.zentafen.club.data.model.VideoPlatform
import com.zentafen.club.data.model.VideoPlatformName
import com.zentafen.club.data.model.analytics.events.ErrorEvent
import com.zentafen.club.data.model.analytics.events.VideoOpenEvent
import com.zentafen.club.data.model.analytics.events.VideoPauseEvent
import com.zentafen.club.data.model.analytics.events.VideoStartEvent
import com.zentafen.club.data.model.analytics.params.AnalyticsVideoType
import com.zentafen.club.domain.usecase.GetPlayerStatisticDataUseCase
import com.zentafen.club.domain.usecase.user.GetStoredUserUseCase
import com.zentafen.club.managers.analytics.AnalyticsManager
import com.zentafen.club.presentation.base.BaseViewModel
import java.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import nskobfuscated.appversion.GetAppVersionWithCodeUseCase
import nskobfuscated.formatting.DateFormatter
import nskobfuscated.endpoint.GetCurrentEndpointTypeUseCase
import nskobfuscated.livedata.MutableLiveDataStore
import nskobfuscated.heartbeat.HeartbeatParameters
import nskobfuscated.player.MediaListStart
import nskobfuscated.player.MediaStart
import nskobfuscated.player.NotificationSettings
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.playerembedded.VellanixCameraSelectionPolicy
import nskobfuscated.playerembedded.VellanixTrackSelectionPolicy
import nskobfuscated.navigation.AboutDestinations
import nskobfuscated.statistics.PlayerStatisticData
import nskobfuscated.state.Resource
import nskobfuscated.statistics.StatisticsCollector
import nskobfuscated.params.NoParams
import nskobfuscated.matchtv.MatchTvStatisticConfiguration
import nskobfuscated.matchtv.MediaStatisticsParameters
import nskobfuscated.matchtv.MediaTimeSourceMs
import nskobfuscated.matchtv.MediaTimeSourceSeconds
import nskobfuscated.matchtv.MediaTimeSourceText
import nskobfuscated.webcaster.WebcasterConfig
import okhttp3.internal.toLongOrDefault
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.PlayerError
import ru.vellanix.playersdk.PlayerLifecycleHelper
import ru.vellanix.playersdk.statistics.matchtv.MatchTvStatisticsCollector
import ru.vellanix.playersdk.statistics.matchtv.MediaStateCode
import ru.vellanix.playersdk.statistics.dorrara.EventType
import ru.vellanix.playersdk.statistics.dorrara.DorraraStatisticsCollector
import ru.vellanix.playersdk.statistics.webcaster.WebcasterStatisticsCollector

class PlayerEmbeddedViewModel(
    private val getPlayerStatisticDataUseCase: GetPlayerStatisticDataUseCase,
    private val getStoredUserUseCase: GetStoredUserUseCase,
    private val getAppVersionWithCodeUseCase: GetAppVersionWithCodeUseCase,
    private val analyticsManager: AnalyticsManager,
    private val destinations: AboutDestinations,
    private val currentEndpointUseCase: GetCurrentEndpointTypeUseCase,
    private val dateFormatter: DateFormatter
) : BaseViewModel(analyticsManager) {

    /**
     * Mirrors player.isPlayingState. onPause and onStop read its value to decide whether an open
     * watch interval should be closed.
     */
    private val _playingState: MutableLiveData<Boolean> = MutableLiveData()
    val playingStateLive: LiveData<Boolean> = _playingState

    private val _statisticsData = MutableLiveDataStore<Resource<PlayerStatisticData>>()
    val statisticsLive: LiveData<Resource<PlayerStatisticData>> = _statisticsData

    private val _error = MutableLiveDataStore<PlayerError?>()
    val errorLive: LiveData<PlayerError?> = _error

    /**
     * A fresh media start emits the watch time accumulated so far, in milliseconds, just before
     * resetting it.
     */
    private val _position = MutableLiveDataStore<Long?>()
    val positionLive: LiveData<Long?> = _position

    private val _readyTrigger = MutableLiveDataStore<Unit?>()
    private val readyTriggerLive: LiveData<Unit?> = _readyTrigger

    private val _loadingState = MutableLiveDataStore<Boolean?>()
    val loadingStateLive: LiveData<Boolean?> = _loadingState

    /**
     * Receives every value of the player's indexState, the same value that loadHighlightInfo uses
     * as a list index.
     */
    private val _bufferPercent = MutableLiveDataStore<Int?>()
    val bufferPercentLive: LiveData<Int?> = _bufferPercent

    var player: Player? = null
        private set

    /**
     * Total playback milliseconds summed over closed intervals. A fresh start (seekPosition == 0)
     * resets it to 0, while resuming after an error keeps it.
     */
    var watchTimeMillis: Long = 0L
        private set

    /**
     * Wall-clock time at which the current interval opened, or 0 when no interval is open. Because
     * 0 means closed, the loading collector opens an interval only when none is open.
     */
    private var resumeTimeMillis: Long = 0L

    /**
     * Position in milliseconds for the next play call to resume from, where 0 means a fresh start.
     * It is set by setSeekPosition, including from the error collector, and cleared once used.
     */
    private var seekPosition: Long = 0L

    var playerId: String? = null
        private set

    /**
     * Captured in onStop and consumed once in onStart. Null means there is nothing to restore.
     */
    private var savedPlayWhenReady: Boolean? = null

    /**
     * Each job collects one player flow. onStart cancels and relaunches them so that repeated
     * starts never stack duplicate collectors.
     */
    private var watchTimeJob: Job? = null
    private var playingStateJob: Job? = null
    private var readyJob: Job? = null
    private var errorJob: Job? = null
    private var loadingJob: Job? = null
    private var bufferJob: Job? = null
    private var mediaJob: Job? = null

    /**
     * Last value passed to setAudioEnabled with shouldSave true. applyMuteState writes it back to
     * player.fullscreen.
     */
    private var savedAudioEnabled = false

    private var screenVisible = false

    private var lifecycleHelper: PlayerLifecycleHelper? = null

    /**
     * Analytics context set by every play call and read by the send*Event methods. The index
     * collector can overwrite videoId and durationMillis from highlights.
     */
    private var videoType: AnalyticsVideoType = AnalyticsVideoType.ARCHIVE_PPV
    private var videoId: Int = 0
    private var paid: Boolean = false
    private var durationMillis: Long? = null
    private var channelId: Int? = null
    private var highlights: List<NewsListItem>? = null

    private val _userState = MutableLiveDataStore<Resource<UserWrapper>>()
    val userStateLive: LiveData<Resource<UserWrapper>> = _userState

    private val _shareUnavailable = MutableLiveDataStore<Unit?>()
    val shareUnavailableLive: LiveData<Unit?> = _shareUnavailable

    private val _mediaStarted = MutableLiveDataStore<Unit?>()
    val mediaStartedLive: LiveData<Unit?> = _mediaStarted

    private var refreshFlow: Flow<Unit> = flowOf()

    /**
     * Adds the open interval to the total and closes it. Example: resume at 10000 and now 25000
     * adds 15000. With no open interval it adds 0, so a second call never counts time twice.
     */
    private fun accumulateWatchTime() {
        val now = System.currentTimeMillis()
        watchTimeMillis += if (resumeTimeMillis != 0L) now - resumeTimeMillis else 0L
        resumeTimeMillis = 0L
    }

    /**
     * PlayerRegistry creates the player, which lets a later initPlayer find it by id. The player
     * gets notification settings with the icon and the three collectors.
     */
    private fun createPlayer(context: Context, iconId: Int, channelId: Int?): Player {
        return PlayerRegistry.createPlayer(context).apply {
            setStatus(NotificationSettings(iconId))
            setAnalyticsListeners(createStatisticsCollectors(context, channelId))
        }
    }

    /**
     * Order is Webcaster, MatchTv, Dorrara. setStatisticData later configures the first two by
     * their type.
     */
    private fun createStatisticsCollectors(context: Context, channelId: Int?) = listOf(
        createWebcasterCollector(),
        matchTvStatistics(),
        dorraRaStatistics(context, channelId)
    )

    private fun createWebcasterCollector(): StatisticsCollector = WebcasterStatisticsCollector()

    private fun matchTvStatistics(): StatisticsCollector {
        val timeProvider = System::currentTimeMillis
        return MatchTvStatisticsCollector(timeProvider)
    }

    fun pause() {
        player?.fullscreenMode = false
    }

    fun setPlaybackEnabled(isEnabled: Boolean) {
        player?.fullscreenMode = isEnabled
        player?.fullscreen = isEnabled
    }

    fun loadPlayerStatistics(state: MediaStateCode, videoPlatform: VideoPlatform) {
        launchLoadData(
            _statisticsData,
            getPlayerStatisticDataUseCase.executeFlow(
                params = GetPlayerStatisticDataUseCase.Params(
                    state = state,
                    videoPlatform = videoPlatform
                )
            )
        )
    }

    /**
     * The provider lambda captures channelId at creation time, so a reused player keeps the
     * channel it was created with, even when later play calls pass another channel.
     */
    private fun dorraRaStatistics(context: Context, channelId: Int?): StatisticsCollector {
        val timeProvider = System::currentTimeMillis
        return DorraraStatisticsCollector(context, timeProvider)
            .also {
                // Only channel 92 reports live Dorrara parameters
                it.setParametersProvider { _ ->
                    when (channelId) {
                        92 -> createLiveChannelSession()
                        else -> null
                    }
                }
            }
    }

    /**
     * Returns fixed values on every call, regardless of the media playing.
     */
    private fun createLiveChannelSession() = HeartbeatParameters(
        sessionId = "sampletv_channel-hb30",
        eventDuration = 133529L,
        type = EventType.LIVE,
        channelId = 128L,
        programId = 2L
    )

    /**
     * Returns a media length rather than a current position. It uses the player's duration when
     * known and positive, otherwise durationMillis from the play call or the highlight. Example:
     * player duration 0 while loading and durationMillis 90000 gives 90000. ARCHIVE_PPV yields
     * null, so its events carry no duration.
     */
    private fun getPlaybackPosition(): Long? {
        return when (videoType) {
            AnalyticsVideoType.REVIEW,
            AnalyticsVideoType.TV,
            AnalyticsVideoType.LIVE_PPV,
            AnalyticsVideoType.HIGHLIGHT -> {
                val playerDuration = player?.duration
                when {
                    playerDuration != null && playerDuration > 0 -> playerDuration
                    else -> durationMillis
                }
            }

            AnalyticsVideoType.ARCHIVE_PPV -> {
                null
            }
        }
    }

    /**
     * Truncates toward zero, for example 1999 ms gives 1 s.
     */
    private fun millisToSeconds(durationMillis: Long) =
        Duration.ofMillis(durationMillis).seconds

    /**
     * Sent only from the fresh-start branch of a play call, and only when playWhenReady is true.
     */
    private fun sendVideoOpenEvent() {
        val position = getPlaybackPosition()
        val positionSec = position?.let { millisToSeconds(it) }
        analyticsManager.trackEvent(
            VideoOpenEvent(
                type = videoType,
                duration = positionSec,
                channelId = channelId,
                paid = paid,
                videoId = videoId
            )
        )
    }

    /**
     * secondConsumed is the cumulative total since the last fresh start, so successive pause
     * events grow. Example: intervals of 15 s and then 20 s make the second event report 35.
     */
    private fun sendVideoPauseEvent() {
        val position = getPlaybackPosition()
        val positionSec = position?.let { millisToSeconds(it) }
        val watchTimeSec = millisToSeconds(watchTimeMillis)
        analyticsManager.trackEvent(
            VideoPauseEvent(
                type = videoType,
                duration = positionSec,
                channelId = channelId,
                paid = paid,
                videoId = videoId,
                secondConsumed = watchTimeSec
            )
        )
    }

    /**
     * Sent by the loading collector each time it opens a new interval.
     */
    private fun sendVideoStartEvent() {
        val position = getPlaybackPosition()
        val positionSec = position?.let { millisToSeconds(it) }
        analyticsManager.trackEvent(
            VideoStartEvent(
                type = videoType,
                duration = positionSec,
                channelId = channelId,
                paid = paid,
                videoId = videoId
            )
        )
    }

    /**
     * Does nothing if a player already exists. Otherwise it prefers the id already held by this
     * ViewModel over initialPlayerId, looks that id up in the registry, and creates a new player
     * only if the lookup finds nothing.
     */
    fun initPlayer(
        context: Context,
        notificationIcon: Int,
        channelId: Int?,
        initialPlayerId: String?
    ) {
        if (player == null) {
            val determinedPlayerId = this.playerId ?: initialPlayerId
            val storedPlayer = determinedPlayerId?.let {
                PlayerRegistry.findPlayer(it)
            }
            // When a new player is created, playerId below takes the new player's id, so later
            // lookups find this player.
            player = storedPlayer ?: createPlayer(context, notificationIcon, channelId)

            player?.let {
                this.playerId = it.playerId
                lifecycleHelper = PlayerLifecycleHelper(it)
            }

            // shouldSave defaults to true, so this also resets savedAudioEnabled to false for a
            // freshly attached player.
            setAudioEnabled(
                isEnabled = false
            )
        }
    }

    /**
     * Only a player reported as playing closes its interval and reports a pause. The loading
     * collector keeps running, and a later false value then finds resumeTimeMillis at 0 and sends
     * nothing more.
     */
    fun onPause() {
        if (playingStateLive.value == true) {
            accumulateWatchTime()
            sendVideoPauseEvent()
        }
    }

    fun onStart() {
        player?.let { player ->
            lifecycleHelper?.setActive(true)
            // Play-when-ready is restored only when the overlay is hidden and onStop did not mark
            // the player as processing. The saved value is dropped either way, and processing is
            // then cleared.
            if (!player.overlayVisibleState.value && !player.isProcessing) {
                savedPlayWhenReady?.let { if (it) player.setPlayWhenReady(it) }
                savedPlayWhenReady = null
            }
            player.isProcessing = false
            playingStateJob?.cancel()
            playingStateJob = viewModelScope.launch {
                player.isPlayingState.collect {
                    _playingState.value = it
                }
            }
            watchTimeJob?.cancel()
            watchTimeJob = viewModelScope.launch {
                // A true value with no open interval opens one and sends a start event. A false
                // value with an open interval closes it and sends a pause. Repeated values of the
                // same kind are ignored.
                player.loadingState.collect { isBuffering ->
                    when {
                        isBuffering && resumeTimeMillis == 0L -> {
                            resumeTimeMillis = System.currentTimeMillis()
                            sendVideoStartEvent()
                        }

                        !isBuffering && resumeTimeMillis > 0L -> {
                            accumulateWatchTime()
                            sendVideoPauseEvent()
                        }

                        else -> {}
                    }
                }
            }
            errorJob?.cancel()
            errorJob = viewModelScope.launch {
                // On a non-null error it tracks an ErrorEvent and stores the current position, so
                // the next play call resumes there. A null error is still forwarded, which clears
                // errorLive.
                player.playerErrorState.collect { error ->
                    error?.let {
                        analyticsManager.trackEvent(ErrorEvent(it.message))
                        setSeekPosition(player.currentPositionMs)
                    }
                    _error.value = error
                }
            }
            readyJob?.cancel()
            readyJob = viewModelScope.launch {
                player.seekEventsView.collect {
                    _readyTrigger.value = Unit
                }
            }
            loadingJob?.cancel()
            loadingJob = viewModelScope.launch {
                player.overlayVisibleState.collect {
                    _loadingState.value = it
                }
            }
            bufferJob?.cancel()
            bufferJob = viewModelScope.launch {
                // Each index also refreshes videoId and durationMillis from the highlight at that
                // index, so later events describe that item.
                player.indexState.collect { index ->
                    _bufferPercent.value = index
                    loadHighlightInfo(index)
                }
            }
        }
    }

    fun onStop(
        isConfigurationChange: Boolean,
        isScreenVisible: Boolean,
        isActivityFinishing: Boolean,
    ) {
        player?.let { player ->
            if (playingStateLive.value == true && resumeTimeMillis > 0L && !isConfigurationChange) {
                accumulateWatchTime()
            }
            watchTimeJob?.cancel()
            errorJob?.cancel()
            readyJob?.cancel()
            lifecycleHelper?.setActive(false)
            // Recorded on every stop, including configuration changes, for onStart to restore.
            savedPlayWhenReady = player.isPlayWhenReady
            if (!isConfigurationChange) {
                val isOverlayVisible = player.overlayVisibleState.value
                // isProcessing becomes true only if the screen was and still is visible, media is
                // loaded, the activity is not finishing and the overlay is hidden. Playback is
                // then left running, and onStart skips restoring. Example: activity finishing
                // gives isProcessing false, so play-when-ready is cleared below when the overlay
                // is hidden.
                val updateProcessing =
                    !screenVisible || !isScreenVisible || player.currentMediaItem == null || isActivityFinishing || isOverlayVisible
                player.isProcessing = !updateProcessing
                if (!player.overlayVisibleState.value && !player.isProcessing) {
                    player.setPlayWhenReady(false)
                }
            }
        }
    }

    fun loadUser() {
        launchLoadData(_userState, getStoredUserUseCase.executeFlow(NoParams))
    }

    /**
     * With null highlights nothing changes. A non-numeric originalId leaves videoId as it was, and
     * the duration text is parsed by dateFormatter.
     */
    private fun loadHighlightInfo(index: Int) {
        highlights?.get(index)?.originalId?.toIntOrNull()?.let {
            videoId = it
        }
        highlights?.get(index)?.videoDuration?.let {
            durationMillis = dateFormatter.parseDuration(it)
        }
    }

    fun disablePlayWhenReady() {
        player?.setPlayWhenReady(false)
    }

    /**
     * Without a current media item, the request is ignored.
     */
    fun enablePlayWhenReady() {
        if (player?.currentMediaItem != null) {
            player?.setPlayWhenReady(true)
        }
    }

    fun applyMuteState() {
        player?.fullscreen = savedAudioEnabled
    }

    /**
     * Acts only on a change. Hiding clears processing, so the next onStart may restore
     * play-when-ready.
     */
    fun setScreenVisible(value: Boolean) {
        if (screenVisible != value) {
            screenVisible = value
            if (!screenVisible) {
                player?.isProcessing = false
            }
        }
    }

    /**
     * shouldSave false applies a temporary state without changing what applyMuteState later
     * restores.
     */
    fun setAudioEnabled(
        isEnabled: Boolean,
        shouldSave: Boolean = true
    ) {
        player?.fullscreen = isEnabled
        if (shouldSave) savedAudioEnabled = isEnabled
    }

    fun playMediaList(
        medias: List<PlayerMedia>,
        playWhenReady: Boolean,
        videoType: AnalyticsVideoType,
        videoId: Int,
        paid: Boolean,
        index: Int,
        highlights: List<NewsListItem>?,
        duration: Long?,
        channelId: Int?,
        channelTitle: String?,
        contentIntent: PendingIntent?,
    ) {
        this.highlights = highlights
        this.videoType = videoType
        this.videoId = videoId
        this.paid = paid
        this.durationMillis = duration
        this.channelId = channelId
        // On a fresh start the previous watch time is published, the counters are reset, the list
        // starts at index, and the pending intent is set. The resume branch starts at
        // seekPosition, keeps watch time, sets no intent, sends no open event and clears
        // seekPosition so it is used only once.
        if (seekPosition == 0L) {
            _position.value = watchTimeMillis
            resumeTimeMillis = 0L
            watchTimeMillis = 0L
            player?.setMediaItemsAndPlay(
                items = medias,
                start = MediaListStart(
                    value = index,
                    playWhenReady = playWhenReady
                )
            )
            player?.setPendingIntent(contentIntent)
            if (playWhenReady) {
                sendVideoOpenEvent()
            }
        } else {
            player?.setMediaItemsAndPlay(
                items = medias,
                start = MediaListStart(
                    value = index,
                    playWhenReady = playWhenReady,
                    position = seekPosition
                )
            )
            seekPosition = 0L
        }
    }

    fun setMediaAndPlay(
        media: PlayerMedia,
        playWhenReady: Boolean,
        videoType: AnalyticsVideoType,
        videoId: Int,
        paid: Boolean,
        featureRestrictions: List<PlayerFeatureRestriction>,
        qualityRestrictions: List<PlayerQualityRestriction>,
        duration: Long? = null,
        channelId: Int? = null,
        channelTitle: String? = null,
        contentIntent: PendingIntent? = null,
    ) {
        // Clearing highlights means index changes no longer overwrite videoId or durationMillis
        // for a single item.
        this.highlights = null
        this.videoType = videoType
        this.videoId = videoId
        this.paid = paid
        this.durationMillis = duration
        this.channelId = channelId
        val cameraSettings: VellanixCameraSelectionPolicy
        val mediaSettings: VellanixTrackSelectionPolicy
        if (seekPosition == 0L) {
            _position.value = watchTimeMillis
            resumeTimeMillis = 0L
            watchTimeMillis = 0L
            // A fresh start builds new policies from the given restrictions and installs them on
            // the player. The resume branch below reuses the installed ones.
            cameraSettings = VellanixCameraSelectionPolicy(featureRestrictions).also {
                player?.cameraSettings = it
            }
            mediaSettings = VellanixTrackSelectionPolicy(
                featureRestrictions,
                qualityRestrictions
            ).also {
                player?.mediaSettings = it
            }
            player?.setPendingIntent(contentIntent)
            player?.setMediaItemAndPlay(
                item = media,
                start = MediaStart(playWhenReady)
            )
            if (playWhenReady) {
                sendVideoOpenEvent()
            }
        } else {
            player?.setMediaItemAndPlay(
                item = media,
                start = MediaStart(
                    playWhenReady = playWhenReady,
                    position = seekPosition
                )
            )
            // On resume the policies already on the player are reused. This relies on an earlier
            // fresh start having installed these Vellanix policy types, otherwise the cast throws.
            mediaSettings = player?.mediaSettings as VellanixTrackSelectionPolicy
            cameraSettings = player?.cameraSettings as VellanixCameraSelectionPolicy
            seekPosition = 0L
        }
        // Relaunched on each call, it merges restriction changes from whichever policies are in
        // effect and forwards every emission to mediaStartedLive.
        mediaJob?.cancel()
        mediaJob = viewModelScope.launch {
            merge(
                mediaSettings.trackRestrictionChanges(),
                cameraSettings.cameraRestrictionChanges()
            ).collect {
                _mediaStarted.value = it
            }
        }
    }

    fun setSeekPosition(position: Long) {
        seekPosition = position
    }

    /**
     * Release decisions are left to the lifecycle helper rather than releasing the player here.
     */
    override fun onCleared() {
        lifecycleHelper?.playerMayBeReleased()
        super.onCleared()
    }

    fun setLooping(isEnabled: Boolean) {
        player?.playbackEnabled = isEnabled
    }

    /**
     * Only the current player's collectors are touched, and a null player does nothing. Missing
     * user and device ids become empty strings, and the endpoint type picks between the release
     * and staging addresses.
     */
    fun setStatisticData(data: PlayerStatisticData) {
        viewModelScope.launch {
            // Each collector is configured according to its type. Collectors of other types, such
            // as the Dorrara one, are left unchanged.
            player?.analyticsListeners?.forEach { collector ->
                when (collector) {
                    is WebcasterStatisticsCollector -> collector.setConfig(
                        WebcasterConfig(
                            data.userId.orEmpty(),
                            data.deviceId.orEmpty(),
                            "SportsAppAndroid",
                            if (currentEndpointUseCase.execute(
                                    NoParams
                                ) == EndpointType.RELEASE
                            ) "https://stats.release.example/"
                            else "https://stats.staging.example"
                        )
                    )

                    is MatchTvStatisticsCollector -> {
                        collector.currentConfig =
                            MatchTvStatisticConfiguration(
                                "https://nst.tracker.example/app/YOUR_VIEW_ID/YOUR_ACCOUNT_ID/view",
                                "https://nst.tracker.example/app/YOUR_HEARTBEAT_ID/YOUR_ACCOUNT_ID/heartbeat",
                                "https://nst.tracker.example/etc/YOUR_EVENT_ID/YOUR_ACCOUNT_ID/event",
                                data.userId,
                                data.sessionId,
                                data.deviceId.orEmpty()
                            )
                        // WEBCASTER reads the stream id as seconds and SPORTBOX as milliseconds,
                        // both parsed with a default of 0 (for example "abc" gives 0). UMA_MEDIA
                        // keeps it as text. The provider ignores mediaItem, so every item gets the
                        // same parameters.
                        val streamId = data.videoPlatform.id
                        collector.setMediaInfoProvider { mediaItem ->
                            when (data.videoPlatform.name) {
                                VideoPlatformName.WEBCASTER -> MediaStatisticsParameters(
                                    MediaTimeSourceSeconds(streamId.toLongOrDefault(0)),
                                    data.mediaID
                                )

                                VideoPlatformName.UMA_MEDIA -> MediaStatisticsParameters(
                                    MediaTimeSourceText(streamId),
                                    data.mediaID
                                )

                                VideoPlatformName.SPORTBOX -> MediaStatisticsParameters(
                                    MediaTimeSourceMs(streamId.toLongOrDefault(0L)),
                                    data.mediaID
                                )

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When the destination resolves to null, shareUnavailableLive fires instead of navigating.
     */
    fun share(user: User?) {
        viewModelScope.launch {
            val (version, code) = getAppVersionWithCodeUseCase.execute(NoParams)
            destinations.userDestination(
                user = user,
                version = version,
                code = code
            )?.let {
                navigate(it)
            } ?: run { _shareUnavailable.value = Unit }
        }
    }

    private companion object
}
