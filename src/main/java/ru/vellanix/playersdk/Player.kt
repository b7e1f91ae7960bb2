package ru.vellanix.playersdk

import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.COMMAND_SEEK_BACK
import com.google.android.exoplayer2.Player.COMMAND_SEEK_FORWARD
import com.google.android.exoplayer2.Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM
import com.google.android.exoplayer2.Player.COMMAND_SET_SPEED_AND_PITCH
import com.google.android.exoplayer2.Player.Commands
import com.google.android.exoplayer2.Player.Events
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.Player.REPEAT_MODE_ALL
import com.google.android.exoplayer2.Player.REPEAT_MODE_OFF
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import nskobfuscated.player.ConnectingState
import nskobfuscated.player.DrawableResources
import nskobfuscated.player.ErrorState
import nskobfuscated.player.IdleState
import nskobfuscated.player.MediaInfo
import nskobfuscated.player.MediaListStart
import nskobfuscated.player.MediaStart
import nskobfuscated.player.NotificationSettings
import nskobfuscated.player.PlayerMedia
import nskobfuscated.player.PlayerRegistry
import nskobfuscated.player.PlayerState
import nskobfuscated.player.ReadyState
import nskobfuscated.player.StoppedState
import nskobfuscated.policies.TrackSelectionPolicy
import nskobfuscated.statistics.BaseStatisticsCollector
import nskobfuscated.statistics.StatisticsCollector
import nskobfuscated.tracks.Track
import ru.vellanix.playersdk.service.PlayerService
import ru.vellanix.playersdk.policies.Availability
import ru.vellanix.playersdk.policies.CameraSelectionPolicy
import ru.vellanix.playersdk.utils.PlayerPositionHelper
import ru.vellanix.playersdk.utils.ui.sensorOrientation
import kotlin.math.max

/**
 * The phone player SDK's player: an ExoPlayer playing a list of [PlayerMedia], with the state
 * flows its screen, media session, notification and picture-in-picture window follow. Players are
 * made and found by id through [PlayerRegistry].
 *
 * Some members carry the names their callers give them: [audioAvailabilityState] is the video
 * quality selector's availability and [subtitleAvailabilityState] the audio track selector's (as
 * the player screen and its menu read them); [fullscreen] switches the sound on and off,
 * [fullscreenMode] enables playback and [playbackEnabled] loops the list (as the phone app's
 * embedded player sets them).
 */
class Player internal constructor(val context: Context, val playerId: String) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val tmpWindow = Timeline.Window()

    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setSeekBackIncrementMs(SEEK_INCREMENT_MS)
        .setSeekForwardIncrementMs(SEEK_INCREMENT_MS)
        .setTrackSelector(DefaultTrackSelector(context))
        .build()

    internal val positionHelper = PlayerPositionHelper(exoPlayer)
    private val trackSelectorHelper = TrackSelectorHelper(context)
    private val mediaSession = MediaSessionCompat(context, "PlayerSdkPlayer$playerId")
    private val fullscreenModeHelper = FullscreenModeHelper(context, sensorOrientation(context))
    private val audioManagerHelper = AudioManagerHelperBase(
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager,
    ) { focusChange -> if (focusChange == AudioManager.AUDIOFOCUS_LOSS) setPlayWhenReady(false) }

    private var mediaItems: List<PlayerMedia> = emptyList()
    private val mediaItemsFlow = MutableStateFlow(mediaItems)
    private val index = MutableStateFlow(0)
    private var wasReady = false

    /** Set while the same media item is loaded again (another camera or external track). */
    internal var isInternalMediaTransitionInProgress = false
        private set

    val indexState: StateFlow<Int> = index
    val currentMediaItem: PlayerMedia? get() = mediaItems.getOrNull(index.value)

    private val state = MutableStateFlow<PlayerState>(IdleState)
    val playerStateState: StateFlow<PlayerState> = state
    fun getState(): Flow<PlayerState> = state

    private val isPlaying = MutableStateFlow(false)
    val isPlayingState: StateFlow<Boolean> = isPlaying

    private val loading = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loading

    private val error = MutableStateFlow<PlayerError?>(null)
    val playerErrorState: StateFlow<PlayerError?> = error

    private val timeline = MutableStateFlow<Timeline?>(null)
    private val commands = MutableStateFlow(Commands.EMPTY)

    /** A signal for each seek (the player's position jumped on request). */
    val seekEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val seekEventsView: Flow<Unit> = seekEvents

    val rewindAllowedState: StateFlow<Boolean> = commandAllowed(COMMAND_SEEK_BACK)
    val fastForwardAllowedState: StateFlow<Boolean> = commandAllowed(COMMAND_SEEK_FORWARD)
    val seekAllowedState: StateFlow<Boolean> = commandAllowed(COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)

    val playPrevAllowedState: StateFlow<Boolean> = combine(index, mediaItemsFlow) { i, _ -> i > 0 }
        .stateIn(scope, SharingStarted.Eagerly, false)
    val playNextAllowedState: StateFlow<Boolean> = combine(index, mediaItemsFlow) { i, items -> i < items.size - 1 }
        .stateIn(scope, SharingStarted.Eagerly, false)

    private val currentMedia = combine(index, mediaItemsFlow) { i, items -> items.getOrNull(i) }
    val mediaTitleState: StateFlow<String?> = currentMedia.map { it?.title }.stateIn(scope, SharingStarted.Eagerly, null)

    /** Address of the current media item's picture. */
    val mediaUrlState: StateFlow<String?> = currentMedia.map { it?.imageUrl }.stateIn(scope, SharingStarted.Eagerly, null)
    val mediaInfoState: StateFlow<MediaInfo?> = currentMedia.map { media -> media?.let { MediaInfo(it.contentId, it.title, it.pgRating) } }
        .stateIn(scope, SharingStarted.Eagerly, null)

    private val statusFlow = MutableStateFlow(NotificationSettings(DrawableResources.notificationIcon))
    val statusState: StateFlow<NotificationSettings> = statusFlow
    val status: NotificationSettings get() = statusFlow.value
    fun setStatus(settings: NotificationSettings) {
        statusFlow.value = settings
    }

    val sessionToken2: StateFlow<MediaSessionCompat.Token?> = MutableStateFlow(mediaSession.sessionToken)

    private val pendingIntent = MutableStateFlow<PendingIntent?>(null)
    val pendingIntentState: StateFlow<PendingIntent?> = pendingIntent

    /** The intent the player's notification opens. */
    fun setPendingIntent(intent: PendingIntent?) {
        pendingIntent.value = intent
    }

    private val overlayVisible = MutableStateFlow(false)

    /** Whether the player is shown in the picture-in-picture window. */
    val overlayVisibleState: StateFlow<Boolean> = overlayVisible

    private val pipRequestsFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)

    /** The player's id each time the user asks for the picture-in-picture window. */
    val pipRequests: Flow<String> = pipRequestsFlow
    private val pipSupported = context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /** Whether the player is not in the picture-in-picture window. */
    internal val pictureInPictureFlow: Flow<Boolean> = PictureInPictureFlow(overlayVisible)
    val pictureInPictureAllowedFlow: Flow<Boolean> = flowOf(pipSupported).transformLatest<Boolean, Boolean> { emitPictureInPictureState(this@Player, it) }

    private val processing = MutableStateFlow(false)

    /** Whether the player goes on playing in the background, shown by the player service. */
    var isProcessing: Boolean
        get() = processing.value
        set(value) {
            processing.value = value
        }

    val fullscreenState: Flow<Boolean> = fullscreenModeHelper.isFullscreenModeEnabled
    val isFullscreen: Boolean get() = fullscreenModeHelper.isFullscreenEnabled()

    private val playbackEnabledFlow = MutableStateFlow(true)
    val playbackEnabledState: StateFlow<Boolean> = playbackEnabledFlow

    /** Enables playback (the controls and play); off, the player pauses. */
    var fullscreenMode: Boolean
        get() = playbackEnabledFlow.value
        set(value) {
            playbackEnabledFlow.value = value
            if (!value) setPlayWhenReady(false)
        }

    /** The sound: on or muted. */
    var fullscreen: Boolean
        get() = exoPlayer.volume > 0f
        set(value) {
            exoPlayer.volume = if (value) 1f else 0f
        }

    /** Whether the list plays again from its start after its last item. */
    var playbackEnabled: Boolean
        get() = exoPlayer.repeatMode == REPEAT_MODE_ALL
        set(value) {
            exoPlayer.repeatMode = if (value) REPEAT_MODE_ALL else REPEAT_MODE_OFF
        }

    val controlsEnabledState: StateFlow<Boolean> = state.map { it == ReadyState || it == StoppedState || it is ErrorState }
        .stateIn(scope, SharingStarted.Eagerly, false)

    private val castConnected = MutableStateFlow(false)
    fun getCastConnectedState(): Flow<Boolean> = castConnected

    private val prepareRequestsFlow = MutableSharedFlow<Unit>(replay = 1)

    /** A signal each time a media item is prepared, for the views to attach the player again. */
    val prepareRequests: Flow<Unit> = prepareRequestsFlow

    private val playbackSpeed = MutableStateFlow(NORMAL_PLAYBACK_SPEED)
    val playbackSpeedState: StateFlow<Float> = playbackSpeed
    val playbackSpeedChangeAllowedState: StateFlow<Boolean> =
        combine(timeline.filterNotNull(), commands, PlaybackSpeedChangeAllowed(this)::invoke)
            .stateIn(scope, SharingStarted.Eagerly, false)

    private val availabilityRefresh = MutableStateFlow(0)

    /** What the user may select (tracks, qualities); the player's track selection policy. */
    var mediaSettings: TrackSelectionPolicy = TrackSelectionPolicy()
        set(value) {
            field = value
            trackSelectorHelper.setTrackSelectionPolicy(value)
            availabilityRefresh.value++
        }

    /** Whether the user may choose a camera. */
    var cameraSettings: CameraSelectionPolicy = CameraSelectionPolicy()
        set(value) {
            field = value
            availabilityRefresh.value++
        }

    val audioTracksFlow: Flow<List<Track>> = trackSelectorHelper.getTrackListsFlow()
    val selectedAudioFlow: Flow<Track?> = trackSelectorHelper.getAudioChosenTrackFlow()
    val videoTracksFlow: Flow<List<Track>> = trackSelectorHelper.getVideoTracksFlow()

    /** The video track the user chose, null while the player chooses. */
    val videoTrackFlow: Flow<Track?> = trackSelectorHelper.getSelectedVideoTrackFlow()

    private val cameras = MutableStateFlow<List<Camera>>(emptyList())
    private val camera = MutableStateFlow<Camera?>(null)
    fun getCamerasFlow(): Flow<List<Camera>> = cameras
    fun getCameraFlowView(): Flow<Camera?> = camera

    val audioAvailabilityState: StateFlow<Availability> = combine(videoTracksFlow, availabilityRefresh) { tracks, _ ->
        if (tracks.size >= MIN_SELECTOR_ITEMS_COUNT) mediaSettings.videoQualityAvailability() else Availability.NOT_AVAILABLE
    }.stateIn(scope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    val subtitleAvailabilityState: StateFlow<Availability> = combine(audioTracksFlow, availabilityRefresh) { tracks, _ ->
        if (tracks.size >= MIN_SELECTOR_ITEMS_COUNT) mediaSettings.audioTrackAvailability() else Availability.NOT_AVAILABLE
    }.stateIn(scope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    val cameraAvailabilityState: StateFlow<Availability> = combine(cameras, availabilityRefresh) { list, _ ->
        if (list.size >= MIN_SELECTOR_ITEMS_COUNT) cameraSettings.availability() else Availability.NOT_AVAILABLE
    }.stateIn(scope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    var analyticsListeners: List<StatisticsCollector> = emptyList()
        private set

    /** Sets the statistics collectors that report this player's playback. */
    fun setAnalyticsListeners(listeners: List<StatisticsCollector>) {
        analyticsListeners.filterIsInstance<BaseStatisticsCollector>().forEach { it.release() }
        analyticsListeners = listeners
        listeners.filterIsInstance<BaseStatisticsCollector>().forEach { it.attach(this) }
    }

    val isPlayWhenReady: Boolean get() = exoPlayer.playWhenReady

    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) audioManagerHelper.requestFocus()
        exoPlayer.playWhenReady = playWhenReady
    }

    /** Position in the media, in the stream's own time. */
    val currentPositionMs: Long get() = positionHelper.toActualPosition(exoPlayer.currentPosition)

    /** Length the player can play now (for a live stream: up to its live edge). */
    val duration: Long get() = positionHelper.toActualDuration(exoPlayer.duration)

    /**
     * Length of the media: for a live stream the largest of its declared length, the position and
     * the playable length; [C.TIME_UNSET] while unknown.
     */
    val liveEndPosition: Long
        get() {
            val playable = duration
            if (!exoPlayer.isCurrentMediaItemDynamic) return playable
            return currentMediaItem?.durationMs?.let { max(max(it, currentPositionMs), playable) } ?: playable
        }

    val streamType: StreamType?
        get() = when {
            isCurrentWindowPlaceholder(exoPlayer.currentTimeline) -> null
            !exoPlayer.isCurrentMediaItemDynamic -> StreamType.VOD
            duration == C.TIME_UNSET || duration - currentPositionMs < MAX_ON_AIR_OFFSET_MS -> StreamType.LIVE_ON_AIR
            else -> StreamType.LIVE_DVR
        }

    private val ticks: Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(PROGRESS_INTERVAL_MS)
        }
    }
    val positionFlow: Flow<Long> = ticks.map { currentPositionMs }
    val durationState: Flow<Long> = ticks.map { liveEndPosition }.distinctUntilChanged()
    val streamTypeState: Flow<StreamType?> = ticks.map { streamType }.distinctUntilChanged()

    private val mediaSessionHelper = MediaSessionHelper(mediaSession, this)
    private var lastExoError: PlaybackException? = null

    init {
        trackSelectorHelper.setPlayer(exoPlayer)
        trackSelectorHelper.setTrackSelectionPolicy(mediaSettings)
        trackSelectorHelper.setOnTrackChanged { reloadCurrentItem() }
        exoPlayer.addListener(object : Listener {
            override fun onEvents(player: com.google.android.exoplayer2.Player, events: Events) {
                timeline.value = player.currentTimeline
                commands.value = player.availableCommands
                updateState()
                mediaSessionHelper.onPlayerEvents(events)
            }

            override fun onPositionDiscontinuity(
                oldPosition: com.google.android.exoplayer2.Player.PositionInfo,
                newPosition: com.google.android.exoplayer2.Player.PositionInfo,
                reason: Int,
            ) {
                if (!isInternalMediaTransitionInProgress) {
                    scope.launch { PlaybackStateEmitter(this@Player).emitChange() }
                }
            }

            override fun onMediaItemTransition(mediaItem: com.google.android.exoplayer2.MediaItem?, reason: Int) {
                // The exo player moved on in the list (at an item's end or by repeat).
                val exoIndex = exoPlayer.currentMediaItemIndex
                if (!isInternalMediaTransitionInProgress && exoIndex != index.value && exoIndex in mediaItems.indices) {
                    index.value = exoIndex
                    wasReady = false
                    onCurrentItemChanged()
                    if (currentMediaItem?.let { it.audioTracks != null || it.cameras != null } == true) reloadCurrentItem()
                }
            }
        })
        runCatching {
            CastContext.getSharedInstance(context).addCastStateListener { castConnected.value = it == CastState.CONNECTED }
        }
        scope.launch { processing.drop(1).distinctUntilChanged().collect(ServiceStateCollector(this@Player)) }
    }

    /** Plays [item] as [start] says. */
    fun setMediaItemAndPlay(item: PlayerMedia, start: MediaStart) =
        setMediaItemsAndPlay(listOf(item), MediaListStart(0, start.playWhenReady, start.position))

    /** Plays the list [items] as [start] says. */
    fun setMediaItemsAndPlay(items: List<PlayerMedia>, start: MediaListStart) {
        require(items.isEmpty() || start.value in items.indices) { "start index must be in items indices" }
        mediaItems = items
        mediaItemsFlow.value = items
        index.value = start.value
        wasReady = false
        error.value = null
        onCurrentItemChanged()
        setExoItems(start.position?.let { positionHelper.toPlayerPosition(it) } ?: C.TIME_UNSET)
        setPlayWhenReady(start.playWhenReady)
        mediaSession.isActive = items.isNotEmpty()
        prepareRequestsFlow.tryEmit(Unit)
        updateState()
    }

    private fun onCurrentItemChanged() {
        val media = currentMediaItem
        trackSelectorHelper.applyTrackSelection(media?.audioTracks)
        cameras.value = media?.cameras ?: emptyList()
        camera.value = media?.cameras?.firstOrNull()
    }

    /** Loads the current item again (its camera or external track changed), keeping the position. */
    private fun reloadCurrentItem() {
        if (currentMediaItem == null) return
        isInternalMediaTransitionInProgress = true
        setExoItems(exoPlayer.currentPosition)
        isInternalMediaTransitionInProgress = false
    }

    /** Gives the exo player the list, the current item at [positionMs], and prepares it. */
    private fun setExoItems(positionMs: Long) {
        exoPlayer.setMediaItems(mediaItems.mapIndexed { i, media -> toExoMediaItem(media, i == index.value) }, index.value, positionMs)
        exoPlayer.prepare()
    }

    /** The exo item of [media]; the current one plays the chosen camera with the chosen external track. */
    private fun toExoMediaItem(media: PlayerMedia, current: Boolean): com.google.android.exoplayer2.MediaItem {
        val uri = if (current) trackSelectorHelper.resolveUri(camera.value?.uri ?: media.path) else media.path
        return com.google.android.exoplayer2.MediaItem.Builder()
            .setUri(uri)
            .setMediaMetadata(MediaMetadata.Builder().setTitle(media.title).setArtworkUri(media.imageUrl?.let(Uri::parse)).build())
            .apply { if (media.type == MediaType.HLS) setMimeType(MimeTypes.APPLICATION_M3U8) }
            .build()
    }

    private fun updateState() {
        val playbackState = exoPlayer.playbackState
        if (playbackState == STATE_READY) wasReady = true
        val exoError = exoPlayer.playerError
        if (exoError !== lastExoError) {
            lastExoError = exoError
            error.value = exoError?.let { PlayerError(it) }
        }
        val playerError = error.value
        state.value = when {
            currentMediaItem == null -> IdleState
            playerError != null -> ErrorState(playerError)
            playbackState == STATE_READY -> ReadyState
            playbackState == STATE_BUFFERING -> if (wasReady) ReadyState else ConnectingState
            playbackState == STATE_ENDED -> StoppedState
            else -> StoppedState
        }
        isPlaying.value = playbackState == STATE_READY && exoPlayer.playWhenReady
        loading.value = playbackState == STATE_BUFFERING
    }

    /** Plays if paused, pauses if playing; an ended or stopped item starts again. */
    fun togglePlayback() {
        if (isPlaying.value || (exoPlayer.playWhenReady && exoPlayer.playbackState == STATE_BUFFERING)) {
            setPlayWhenReady(false)
        } else {
            playOrResume()
        }
    }

    /** Plays: from the start after the item's end, prepared again after a stop or an error. */
    fun playOrResume() {
        when (exoPlayer.playbackState) {
            STATE_ENDED -> exoPlayer.seekToDefaultPosition()
            STATE_IDLE -> exoPlayer.prepare()
        }
        setPlayWhenReady(true)
    }

    /** Plays the current item again from its start. */
    fun replay() {
        exoPlayer.seekToDefaultPosition()
        if (exoPlayer.playbackState == STATE_IDLE) exoPlayer.prepare()
        setPlayWhenReady(true)
    }

    /** Stops the playback; the item stays and can be played again. */
    fun stopPlayback() {
        exoPlayer.stop()
        analyticsListeners.filterIsInstance<BaseStatisticsCollector>().forEach { it.stop() }
        updateState()
    }

    /** Stops the playback and drops the media items. */
    fun clearVideo() {
        analyticsListeners.filterIsInstance<BaseStatisticsCollector>().forEach { it.stop() }
        setMediaItemsAndPlay(emptyList(), MediaListStart(0, false))
        mediaSession.isActive = false
    }

    fun skipToPrevious() {
        if (playPrevAllowedState.value) playItem(index.value - 1)
    }

    fun skipToNext() {
        if (playNextAllowedState.value) playItem(index.value + 1)
    }

    private fun playItem(itemIndex: Int) {
        index.value = itemIndex
        wasReady = false
        onCurrentItemChanged()
        setExoItems(C.TIME_UNSET)
        setPlayWhenReady(true)
    }

    /** Moves to [positionMs] (the stream's own time), within the media's length. */
    fun seekTo(positionMs: Long) {
        if (!exoPlayer.isCurrentMediaItemSeekable) return
        val length = exoPlayer.duration
        if (length == C.TIME_UNSET) return
        exoPlayer.seekTo(positionHelper.toPlayerPosition(positionMs).coerceIn(0, length))
    }

    /** Moves a live stream back to its live edge. */
    fun seekToLive() {
        if (exoPlayer.isCurrentMediaItemSeekable && exoPlayer.isCurrentMediaItemDynamic) exoPlayer.seekToDefaultPosition()
    }

    fun setPlaybackSpeed(speed: Float) {
        playbackSpeed.value = speed
        if (exoPlayer.isCommandAvailable(COMMAND_SET_SPEED_AND_PITCH)) exoPlayer.setPlaybackSpeed(speed)
    }

    /** Speed changes need a real window of a media item that is not live. */
    internal fun isPlaybackSpeedChangeAllowed(timeline: Timeline, commands: Commands): Boolean =
        !isCurrentWindowPlaceholder(timeline) && !exoPlayer.isCurrentMediaItemDynamic && commands.contains(COMMAND_SET_SPEED_AND_PITCH)

    /** Chooses the audio [track]. */
    fun selectTrack(track: Track) {
        trackSelectorHelper.selectAudioTrack(track)
        statisticsCollectors().forEach { it.onAudioTrackSelect() }
    }

    /** Lets the player choose the audio track. */
    fun clearSelectedTrack() = trackSelectorHelper.selectAudioTrack(null)

    /** Chooses the video quality [track]. */
    fun selectTrackOption(track: Track) = trackSelectorHelper.selectVideoTrack(track)

    /** Lets the player choose the video quality. */
    fun clearSelectedOption() = trackSelectorHelper.selectVideoTrack(null)

    /** Plays [camera]'s stream of the current item from the same position. */
    fun selectCamera(camera: Camera) {
        if (this.camera.value == camera) return
        this.camera.value = camera
        statisticsCollectors().forEach { it.onCameraSelect(camera.title) }
        reloadCurrentItem()
    }

    fun toggleFullscreen() = fullscreenModeHelper.setFullscreenEnabled(!isFullscreen)

    fun exitFullscreen() = fullscreenModeHelper.setFullscreenEnabled(false)

    /** A vertical swipe at the screen's edge changes the volume by [step] (a share of the height). */
    fun handleVerticalSwipe(step: Float) {
        exoPlayer.volume = (exoPlayer.volume + step).coerceIn(0f, 1f)
    }

    /** The overlays above and below the video are hidden in every state of the player screen. */
    fun handleTopOverlayClick() = Unit

    fun handleBottomOverlayClick() = Unit

    /** Asks the player screen to open the picture-in-picture window, where the device has one. */
    fun requestPip() {
        if (pipSupported) pipRequestsFlow.tryEmit(playerId)
    }

    /** The picture-in-picture window is opening: the player is shown there from now on. */
    fun onPipActivityStart() = setOverlayVisible(true)

    internal fun setOverlayVisible(visible: Boolean) {
        overlayVisible.value = visible
    }

    /** Releases the player: it stops, leaves the registry and can't be used again. */
    fun release() {
        statisticsCollectors().forEach { it.release() }
        if (processing.value) PlayerService.sendStopWithPlayerId(context, playerId)
        scope.cancel()
        mediaSessionHelper.release()
        mediaSession.release()
        audioManagerHelper.abandonFocus()
        trackSelectorHelper.setPlayer(null)
        positionHelper.release()
        exoPlayer.release()
        mediaItems = emptyList()
        state.value = IdleState
        PlayerRegistry.remove(this)
    }

    private fun statisticsCollectors() = analyticsListeners.filterIsInstance<BaseStatisticsCollector>()

    private fun isCurrentWindowPlaceholder(timeline: Timeline) =
        timeline.isEmpty || timeline.getWindow(exoPlayer.currentMediaItemIndex, tmpWindow).isPlaceholder

    private fun commandAllowed(command: Int): StateFlow<Boolean> =
        CommandContainsFlow(commands, command).stateIn(scope, SharingStarted.Eagerly, false)

    private companion object {
        const val SEEK_INCREMENT_MS = 15_000L
        const val MAX_ON_AIR_OFFSET_MS = 34_000L
        const val NORMAL_PLAYBACK_SPEED = 1f
        const val MIN_SELECTOR_ITEMS_COUNT = 2
        const val PROGRESS_INTERVAL_MS = 500L
    }
}
