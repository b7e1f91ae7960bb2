/*
 * Wraps one ExoPlayer instance in a playlist-aware player that publishes its state, tracks,
 * cameras, moments and side content as Kotlin flows. Media items are kept in a local list;
 * setCurrentMediaItem converts the current item (and its selected camera) into an ExoPlayer media
 * item and prepares it. The ExoPlayer listener feeds the timeline, available commands, buffering,
 * play and error state into MutableStateFlows. Derived flows such as the availability and seek
 * permissions combine these with policy flows and are held hot in playerScope. A start position or
 * camera switch is stored in pendingSeek and applied only once a non-placeholder timeline arrives.
 * release tears everything down in a fixed order and then notifies release listeners.
 */
package ru.vellanix.playersdk.atv

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.Commands
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes
import ru.vellanix.playersdk.atv.statistics.BaseStatisticsCollector
import ru.vellanix.playersdk.atv.statistics.StatisticsCollector
import ru.vellanix.playersdk.atv.utils.PlayerPositionHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlin.math.max
import com.google.android.exoplayer2.MediaItem as ExoMediaItem
import com.google.android.exoplayer2.Player as ExoPlayerApi

/**
 * Every hot flow below is started with SharingStarted.Eagerly in playerScope, so those flows stop
 * updating once release cancels that scope.
 */
class Player internal constructor(
    context: Context,
    val id: String,
    internal val timeProvider: () -> Long,
    private val audioFocusManager: AudioFocusManager
) {
    /**
     * Main.immediate runs launched work at once when already on the main thread, so flow updates
     * keep pace with the ExoPlayer callbacks that trigger them.
     */
    private val playerScope = CoroutineScope(Dispatchers.Main.immediate)

    private val onReleaseListeners = mutableListOf<OnPlayerReleaseListener>()

    var onShowAllAdditionalContentRequestListener: ((ContentType) -> Unit)? = null

    /**
     * Reused by every Timeline.getWindow call in this class so that timeline reads do not allocate
     * a new Window each time.
     */
    private val tmpWindow = Timeline.Window()

    internal val player: ExoPlayerApi
    internal val positionHelper: PlayerPositionHelper

    private val trackSelectorHelper: TrackSelectorHelper
    private val mediaSession: MediaSessionCompat
    private lateinit var mediaSessionHelper: MediaSessionHelper

    private val mediaItems = mutableListOf<MediaItem>()
    /**
     * An extraBufferCapacity of 1 lets tryEmit from non-suspending code buffer one signal while a
     * collector is still busy, instead of failing at once; the emitted value carries no data, only
     * "the list changed".
     */
    private val mediaItemsChangedFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    /**
     * Index into mediaItems; it can point past the end (for example 0 on an empty list), which is
     * why mediaItem returns null rather than throwing.
     */
    private var mediaItemIndex = 0
    private val currentMediaItemIndexFlow = MutableStateFlow(mediaItemIndex)
    internal val currentMediaItemIndex: StateFlow<Int> = currentMediaItemIndexFlow
    val mediaItem: MediaItem?
        get() = if (mediaItemIndex < mediaItems.size) {
            mediaItems[mediaItemIndex]
        } else {
            null
        }

    internal val mediaItemsCount: Int
        get() = mediaItems.size

    private val mediaItemChangedFlow: MutableSharedFlow<Unit> = MutableSharedFlow(extraBufferCapacity = 1)
    internal val mediaItemChangedSignal: Flow<Unit> = mediaItemChangedFlow
    /**
     * Re-reads the mediaItem getter on each change signal, so the value reflects mediaItemIndex at
     * the moment the signal is handled.
     */
    val mediaItemFlow: StateFlow<MediaItem?> = mediaItemChangedFlow.map { mediaItem }
        .stateIn(playerScope, SharingStarted.Eagerly, mediaItem)

    private val _stateFlow = MutableStateFlow<PlayerState>(NotPreparedState)
    internal val state: StateFlow<PlayerState> = _stateFlow
    /**
     * Writing this property also pushes the value into _stateFlow, so state observers see every
     * assignment made through setPlayerState.
     */
    private var currentState = _stateFlow.value
        set(value) {
            field = value
            _stateFlow.value = field
        }

    private fun setPlayerState(state: PlayerState) {
        currentState = state
    }

    private val playerTimeline = MutableStateFlow<Timeline?>(null)
    private val playerAvailableCommands = MutableStateFlow(Commands.EMPTY)

    private val isPlayingOrBufferingFlow = MutableStateFlow(false)
    val isPlayingOrBuffering: StateFlow<Boolean> = isPlayingOrBufferingFlow

    private val isPlayingFlow = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = isPlayingFlow

    /**
     * Has no replay or buffer, so emit suspends until all current collectors take the value; this
     * is why the listener emits it from a launched coroutine.
     */
    internal val playbackEndedFlow = MutableSharedFlow<Unit>()
    val playbackEnded: Flow<Unit> = playbackEndedFlow.conflate()

    private val isBufferingFlow = MutableStateFlow(false)
    internal val isBuffering: StateFlow<Boolean> = isBufferingFlow

    private val errorFlow = MutableStateFlow<PlayerError?>(null)
    val error: StateFlow<PlayerError?> = errorFlow

    private val allowSeekByUserFlow = MutableStateFlow(true)

    var isSeekByUserEnabled: Boolean
        get() = allowSeekByUserFlow.value
        set(value) {
            allowSeekByUserFlow.value = value
        }

    /**
     * Rewind is offered only when the user flag is on and ExoPlayer currently reports
     * COMMAND_SEEK_BACK; e.g. user flag true with the command absent yields false.
     */
    internal val rewindAllowed = combine(allowSeekByUserFlow, playerAvailableCommands.containsCommand(ExoPlayerApi.COMMAND_SEEK_BACK) ) { allowSeekByUser, seekBackAvailable -> allowSeekByUser && seekBackAvailable }.stateIn(playerScope, SharingStarted.Eagerly, true)

    internal val fastForwardAllowed = combine(allowSeekByUserFlow, playerAvailableCommands.containsCommand(ExoPlayerApi.COMMAND_SEEK_FORWARD)) { allowSeekByUser, seekForwardAvailable ->
        allowSeekByUser && seekForwardAvailable
    }.stateIn(playerScope, SharingStarted.Eagerly, true)

    internal val seekAllowed = combine(allowSeekByUserFlow, playerAvailableCommands.containsCommand(ExoPlayerApi.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) { allowSeekByUser, seekAvailable ->
        allowSeekByUser && seekAvailable
    }.stateIn(playerScope, SharingStarted.Eagerly, true)

    val positionMs
        get() = positionHelper.toActualPosition(player.currentPosition)

    internal val zeroPositionUnixtimeMs
        get() = player.currentWindowStartTimeMs

    val playableDurationMs: Long
        get() = positionHelper.toActualDuration(player.duration)

    /**
     * For a dynamic (live) item the largest of the item's declared duration, the current position
     * and the playable duration wins, e.g. 3_600_000, 3_700_000 and 3_650_000 give 3_700_000;
     * without a declared duration, or for non-dynamic items, the playable duration is used.
     */
    val durationMs: Long
        get() = if (player.isCurrentMediaItemDynamic) {
            mediaItem?.durationMs?.let { mediaItemDuration ->
                max(max(mediaItemDuration.toLong(), positionMs), playableDurationMs)
            } ?: playableDurationMs
        } else playableDurationMs

    internal val isCurrentMediaDynamic: Boolean
        get() = player.isCurrentMediaItemDynamic

    private val playbackSpeedFlow = MutableStateFlow(NORMAL_PLAYBACK_SPEED)
    internal val playbackSpeed: StateFlow<Float> = playbackSpeedFlow

    /**
     * Not converted with stateIn, so each collector runs its own combine and sees nothing until
     * both the timeline and the command flows have values.
     */
    internal val playbackSpeedChangeAllowed: Flow<Boolean> = combine(playerTimeline, playerAvailableCommands) { playerTimeline, playerAvailableCommands ->
        isPlaybackSpeedChangeAllowed(playerTimeline, playerAvailableCommands)
    }

    var playWhenReady: Boolean
        get() = player.playWhenReady
        set(playWhenReady) {
            player.playWhenReady = playWhenReady
        }

    /**
     * mediaItemsChangedFlow has no replay, so combine waits for the first list change; until then
     * stateIn's initial value computed at construction (false, as index 0 has no predecessor) is
     * what observers get.
     */
    internal val playPrevMediaItemAllowed = combine(currentMediaItemIndex, mediaItemsChangedFlow) { _, _ ->
        hasPrevMediaItem()
    }.stateIn(playerScope, started = SharingStarted.Eagerly, initialValue = hasPrevMediaItem())

    internal val playNextMediaItemAllowed = combine(currentMediaItemIndex, mediaItemsChangedFlow) { _, _ ->
        hasNextMediaItem()
    }.stateIn(playerScope, started = SharingStarted.Eagerly, initialValue = hasNextMediaItem())

    private val titleFlow = MutableStateFlow<String?>(null)
    internal val title: StateFlow<String?> = titleFlow

    private val artImageUrlFlow = MutableStateFlow<String?>(null)
    internal val artImageUrl: StateFlow<String?> = artImageUrlFlow

    private val ageRestrictionFlow = MutableStateFlow<AgeRestriction?>(null)
    internal val ageRestriction: StateFlow<AgeRestriction?> = ageRestrictionFlow

    /**
     * Null while the current window is a placeholder. For live items, a distance to the live edge
     * below MAX_ON_AIR_OFFSET_MS counts as on air, e.g. playable 600_000 and position 580_000 give
     * 20_000, so LIVE_ON_AIR. An unknown duration makes timeToEndEdge return C.TIME_UNSET, a
     * negative value, which also compares below the threshold.
     */
    internal val streamType: StreamType?
        get() = if (player.isCurrentWindowPlaceholder) {
            null
        } else if (!player.isCurrentMediaItemDynamic) {
            StreamType.VOD
        } else {
            val isOnAir = timeToEndEdge() < MAX_ON_AIR_OFFSET_MS
            if (isOnAir) StreamType.LIVE_ON_AIR else StreamType.LIVE_DVR
        }

    internal val timebarAllowed: StateFlow<Boolean> = allowSeekByUserFlow

    init {
        // Both seek increments are 15 s, so seekBack and seekForward move by that step; decoder
        // fallback lets ExoPlayer try another decoder when the preferred one fails to initialise.
        player = ExoPlayer.Builder(context.applicationContext)
                .setSeekForwardIncrementMs(SEEK_INCREMENT_MS)
                .setSeekBackIncrementMs(SEEK_INCREMENT_MS)
                .setTrackSelector(DefaultTrackSelector(context))
                .setRenderersFactory(DefaultRenderersFactory(context).setEnableDecoderFallback(true))
                .build()

        positionHelper = PlayerPositionHelper(player)

        // The builder result is an ExoPlayer, so the cast holds; the helper asks this player to
        // reload the current item whenever external audio tracks change what URI must be played.
        trackSelectorHelper = TrackSelectorHelper(context).also { helper ->
            helper.player = player as ExoPlayer
            helper.onNeedChangeContentUri = {
                callNeedChangeContentUri(CONTENT_CHANGE_REASON_CHANGE_EXTERNAL_TRACKS)
            }
        }

        // The session tag includes the player id so several Player instances get distinguishable
        // sessions.
        mediaSession = MediaSessionCompat(context, "PlayerSdkPlayer$id")
    }

    /**
     * Setting an equal policy is ignored; a new one is pushed both to the track selector helper
     * and to trackSelectionPolicyFlow, which drives the availability flows.
     */
    var trackSelectionPolicy: TrackSelectionPolicy = AllowAnySelectionPolicy()
        set(value) {
            if (value == field) return
            field = value
            trackSelectorHelper.trackSelectionPolicy = field
            trackSelectionPolicyFlow.value = field
        }

    private val trackSelectionPolicyFlow = MutableStateFlow(trackSelectionPolicy)

    internal val videoTrackSelectionAvailability: StateFlow<Availability> = availabilityStateFlow(
            items = trackSelectorHelper.videoTracks,
            policyFlow = trackSelectionPolicyFlow
    ) { policy -> policy.videoTrackSelectionAvailabilityFlow }

    internal val videoTracks: Flow<List<Track>> = trackSelectorHelper.videoTracks

    internal val selectedVideoTrack: Flow<Track?> = trackSelectorHelper.selectedVideoTrack

    internal val currentVideoTrack: Flow<Track?> = trackSelectorHelper.currentVideoTrack

    /**
     * Audio selection needs at least MIN_SELECTOR_ITEMS_COUNT (2) tracks, so a stream with a
     * single audio track reports NOT_AVAILABLE whatever the policy says.
     */
    internal val audioTrackSelectionAvailability: StateFlow<Availability> = availabilityStateFlow(
            items = trackSelectorHelper.audioTracks,
            minItemsCount = MIN_SELECTOR_ITEMS_COUNT,
            policyFlow = trackSelectionPolicyFlow
    ) { policy -> policy.audioTrackSelectionAvailabilityFlow }

    internal val audioTracks: Flow<List<Track>> = trackSelectorHelper.audioTracks

    internal val selectedAudioTrack: Flow<Track?> = trackSelectorHelper.selectedAudioTrack

    internal val currentAudioTrack: Flow<Track?> = trackSelectorHelper.currentAudioTrack

    var cameraSelectionPolicy: CameraSelectionPolicy = DefaultCameraSelectionPolicy()
        set(value) {
            if (value == field) return
            field = value
            cameraSelectionPolicyFlow.value = field
        }

    private val cameraSelectionPolicyFlow = MutableStateFlow(cameraSelectionPolicy)

    /**
     * The flow emits at start so subscribers get the cameras without waiting for an item change.
     */
    internal val cameras: Flow<List<Camera>> = mediaItemChangedSignal.onStart { emit(Unit) }
            .map { mediaItem?.cameras?.cameras ?: emptyList() }

    /**
     * The setter mirrors every assignment into _selectedCamera; the null initializer does not run
     * the setter, which matches _selectedCamera's initial null.
     */
    private var currentCamera: Camera? = null
        set(value) {
            field = value
            _selectedCamera.value = value
        }

    internal val cameraSelectionAvailability: StateFlow<Availability> = availabilityStateFlow(
            items = cameras,
            policyFlow = cameraSelectionPolicyFlow
    ) { policy -> policy.cameraSelectionAvailabilityFlow }

    private val _selectedCamera = MutableStateFlow(currentCamera)
    internal val selectedCamera: Flow<Camera?> = _selectedCamera

    var momentSelectionPolicy: MomentSelectionPolicy = DefaultMomentSelectionPolicy()
        set(value) {
            if (value == field) return
            field = value
            momentSelectionPolicyFlow.value = field
        }

    private val momentSelectionPolicyFlow = MutableStateFlow(momentSelectionPolicy)

    /**
     * flatMapLatest drops the previous item's moment source on each item change; the combine with
     * the distinct window start means moments are re-resolved only when the item's moments or the
     * live window start actually change.
     */
    internal val moments: Flow<List<Moment>> = mediaItemChangedSignal.onStart { emit(Unit) }
            .flatMapLatest { momentsSource(mediaItem) }
            .combine(playerTimeline.map { currentWindowStartTime(it) }.distinctUntilChanged(), ::resolveMoments)

    internal val momentsSelectionAvailability: Flow<Availability> = availabilityStateFlow(
            items = moments,
            policyFlow = momentSelectionPolicyFlow
    ) { policy -> policy.momentSelectionAvailabilityFlow }

    var additionalContentPolicy: AdditionalContentPolicy = DefaultAdditionalContentPolicy()

    var additionalContentSource: AdditionalContentSource? = null
        set(value) {
            if (value == field) return
            field = value
            additionalContentSources.value = field
        }

    private var additionalContentSources = MutableStateFlow(additionalContentSource)

    /**
     * A null source maps to a single null, and switching sources cancels collection of the
     * previous source's content.
     */
    internal val additionalContent: StateFlow<AdditionalContent?> = additionalContentSources.flatMapLatest { source ->
        if (source == null) {
            flowOf(null)
        } else {
            source.additionalContent
        }
    }.stateIn(playerScope, SharingStarted.Eagerly, null)

    var gameStatisticsPolicy: GameStatisticsPolicy = DefaultGameStatisticsPolicy()
        set(value) {
            if (value == field) return
            field = value
            gameStatisticsPolicyFlow.value = field
        }

    private val gameStatisticsPolicyFlow = MutableStateFlow(gameStatisticsPolicy)

    var gameStatisticsSource: StateFlow<GameStatistics?>? = null
        set(value) {
            if (value == field) return
            field = value
            gameStatisticsSources.value = field
        }

    private val gameStatisticsSources = MutableStateFlow(gameStatisticsSource)

    /**
     * flatten follows only the latest assigned source flow and emits null while no source is set.
     */
    internal val gameStatistics: StateFlow<GameStatistics?> = gameStatisticsSources.flatten().stateIn(playerScope, SharingStarted.Eagerly, null)

    internal val gameStatisticsAvailability: StateFlow<Availability> = availabilityStateFlow(
            items = gameStatistics,
            hasItems = { gameStats -> gameStats != null },
            policyFlow = gameStatisticsPolicyFlow ,
            availabilityFlowExtractor = { policy -> policy.gameStatisticsAvailabilityFlow }
    )

    private var _statisticsCollectors: List<BaseStatisticsCollector> = emptyList()

    internal val baseStatisticsCollectors: List<BaseStatisticsCollector>
        get() = _statisticsCollectors

    /**
     * Only BaseStatisticsCollector instances are attached to this player; any other
     * StatisticsCollector implementation stays in this list but gets no player reference.
     */
    var statisticsCollectors: List<StatisticsCollector> = emptyList()
        set(value) {
            if (value == field) return
            field = value
            val baseStatisticsCollectors = field.filterIsInstance<BaseStatisticsCollector>()
            set_statisticsCollectors(baseStatisticsCollectors)
        }

    var tvGuide: TvGuide? = null
        set(value) {
            if (value == field) return
            field = value
            tvGuides.value = field
        }

    private val tvGuides = MutableStateFlow(tvGuide)

    /**
     * With no guide the programs are an empty list; a new guide replaces collection of the
     * previous guide's programs.
     */
    internal val tvPrograms: StateFlow<List<TvProgram>> = tvGuides.flatMapLatest { tvGuide ->
        when (tvGuide) {
            null -> flowOf(emptyList())
            else -> tvGuide.tvPrograms
        }
    }.stateIn(playerScope, started = SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * True only for the duration of callNeedChangeContentUri's reload of the same item with a
     * different URI.
     */
    internal var isInternalMediaTransitionInProgress = false

    private val playerListener = object : ExoPlayerApi.Listener {
        // Every batch of player events is forwarded to the media session helper, which is created
        // in the second init block before the listener is registered.
        override fun onEvents(player: ExoPlayerApi, events: ExoPlayerApi.Events) {
            mediaSessionHelper.onPlayerEvents(events)
        }

        // Playback states other than BUFFERING, READY and ENDED (i.e. IDLE) leave the PlayerState
        // unchanged, while the buffering and playing flows and audio focus are still refreshed.
        override fun onPlaybackStateChanged(playbackState: Int) {
            isBufferingFlow.value = playbackState == ExoPlayerApi.STATE_BUFFERING
            updateIsPlaying()

            when (playbackState) {
                ExoPlayerApi.STATE_BUFFERING, ExoPlayerApi.STATE_READY -> setPlayerState(RegularState)
                ExoPlayerApi.STATE_ENDED -> {
                    playerScope.launch {
                        playbackEndedFlow.emit(Unit)
                    }
                    setPlayerState(PlaybackEndState)
                }
            }

            audioFocusManager.updateAudioFocus(player.playWhenReady, player.playbackState)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateIsPlaying()
            audioFocusManager.updateAudioFocus(player.playWhenReady, player.playbackState)
        }

        // Speed and pending seeks are applied only once the window is real. Live items are forced
        // back to normal speed, while on-demand items get the last requested speed reapplied,
        // which covers speeds set before the speed command was available.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            playerTimeline.value = timeline
            val seekInfo = pendingSeek
            if (!isCurrentWindowPlaceholder(timeline)) {
                setPlaybackSpeed(if (player.isCurrentMediaItemDynamic) NORMAL_PLAYBACK_SPEED else playbackSpeed.value)
                if (seekInfo != null) {
                    pendingSeek = null
                    seek(seekInfo)
                }
            }
        }

        // On BehindLiveWindowException the player jumps to the live default position and prepares
        // again instead of entering ErrorState.
        override fun onPlayerError(error: PlaybackException) {
            // Falling behind the live window is recovered by preparing again
            if (error.cause is BehindLiveWindowException) {
                player.seekToDefaultPosition()
                player.prepare()
            } else {
                setPlayerState(ErrorState(error))
            }
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            // The same exception is filtered out here, so errorFlow stays null during that
            // recovery and only other errors reach observers.
            errorFlow.value = error?.takeIf { it.cause !is BehindLiveWindowException }?.let { PlayerError(it) }
        }

        override fun onAvailableCommandsChanged(availableCommands: Commands) {
            playerAvailableCommands.value = availableCommands
        }
    }

    init {
        // Audio focus ducking maps straight onto ExoPlayer volume, and a focus loss that asks for
        // pause clears playWhenReady.
        audioFocusManager.onVolumeMultiplierChanged = { volumeMultiplier ->
            player.volume = volumeMultiplier.toFloat()
        }

        audioFocusManager.onPause = {
            playWhenReady = false
        }

        // The listener is registered before mediaSessionHelper is assigned, which is fine because
        // callbacks are delivered later through the player's looper, after this block finishes.
        player.addListener(playerListener)
        mediaSessionHelper = MediaSessionHelper(mediaSession, this)
        trackSelectorHelper.trackSelectionPolicy = trackSelectionPolicy
    }

    /**
     * Replaces the whole list with one item and starts it at the configured position and play
     * state.
     */
    fun setMediaItem(mediaItem: MediaItem, playbackConfiguration: PlaybackConfiguration) {
        mediaItems.run {
            clear()
            add(mediaItem)
        }

        mediaItemsChangedFlow.tryEmit(Unit)
        setCurrentMediaItem(0, playbackConfiguration.startPositionMs, playbackConfiguration.playWhenReady)
    }

    /**
     * The list is replaced and the change signalled before startIndex is checked against its size.
     */
    internal fun setMediaItems(mediaItems: List<MediaItem>, playbackConfiguration: PlaylistPlaybackConfiguration) {
        with(this.mediaItems) {
            clear()
            addAll(mediaItems)
        }

        mediaItemsChangedFlow.tryEmit(Unit)

        require(playbackConfiguration.startIndex < mediaItems.size) {
            "playbackConfiguration.startIndex must be less than mediaItems size"
        }

        setCurrentMediaItem(playbackConfiguration.startIndex, playbackConfiguration.startPositionMs, playbackConfiguration.playWhenReady)
    }

    /**
     * Only the first item added to an empty list starts playback, without a start position and
     * keeping the current playWhenReady; later items only extend the list.
     */
    internal fun addMediaItem(mediaItem: MediaItem) {
        mediaItems.add(mediaItem)
        mediaItemsChangedFlow.tryEmit(Unit)

        if (mediaItems.size == 1) {
            setCurrentMediaItem(0, null, playWhenReady)
        }
    }

    /**
     * Order matters: the player is stopped first, then the index, camera, external audio tracks
     * and metadata flows are updated and the change is signalled before the new ExoPlayer item is
     * set. A start position is both passed to setMediaItem and stored as a pending seek with an
     * unknown window start, so onTimelineChanged re-applies it once the real window is known.
     */
    private fun setCurrentMediaItem(mediaItemIndex: Int, startPositionMs: Long?, playWhenReady: Boolean) {
        if (player.isCommandAvailable(ExoPlayerApi.COMMAND_STOP)) {
            player.stop()
        }

        this.mediaItemIndex = mediaItemIndex
        currentMediaItemIndexFlow.value = mediaItemIndex
        val mediaItem = mediaItem
        // The item's default camera becomes current; an item without cameras leaves none selected.
        currentCamera = mediaItem?.cameras?.let { cameraSelection -> cameraSelection.cameras[cameraSelection.defaultCameraIndex] }
        trackSelectorHelper.onExternalAudioTracksChanged(mediaItem?.audioTracks)
        ageRestrictionFlow.value = mediaItem?.ageRestriction
        titleFlow.value = mediaItem?.title
        artImageUrlFlow.value = mediaItem?.imageUrl
        mediaItemChangedFlow.tryEmit(Unit)
        pendingSeek = null
        if (mediaItem == null) {
            player.clearMediaItems()
        } else {
            val exoMediaItem = toExoMediaItem(mediaItem, currentCamera)
            if (startPositionMs == null) {
                player.setMediaItem(exoMediaItem)
            } else {
                pendingSeek = SeekInfo(startPositionMs, UNKNOWN_TIME)
                player.setMediaItem(exoMediaItem, startPositionMs)
            }
        }
        // The session is activated once and then left active for later items.
        if (!mediaSession.isActive) {
            mediaSession.isActive = true
        }
        player.playWhenReady = playWhenReady
        player.prepare()
        setPlayerState(RegularState)
    }

    internal fun getMediaItemAt(index: Int): MediaItem {
        return mediaItems[index]
    }

    /**
     * Tear-down runs from the outer layers inward: session, audio focus callbacks, statistics
     * collectors and track selector links are cleared before the ExoPlayer is released and the
     * scope cancelled; release listeners are called last and then dropped.
     */
    fun release() {
        mediaSessionHelper.release()
        mediaSession.release()
        audioFocusManager.run {
            onVolumeMultiplierChanged = null
            onPause = null
            release()
        }

        setPlayerState(NotPreparedState)

        _statisticsCollectors.forEach { it.player = null }

        statisticsCollectors = emptyList()

        trackSelectorHelper.run {
            onNeedChangeContentUri = null
            trackSelectionPolicy = null
            player = null
        }

        positionHelper.release()

        player.release()
        playerScope.cancel()
        player.removeListener(playerListener)
        pendingSeek = null
        callOnPlayerReleasedListeners()
    }

    /**
     * Collectors no longer present are detached first. Each new collector must be unattached or
     * already attached to this player; one bound to a different player makes this throw
     * IllegalStateException.
     */
    private fun set_statisticsCollectors(value: List<BaseStatisticsCollector>) {
        if (value == _statisticsCollectors) return

        for (collector in _statisticsCollectors) {
            if (!value.contains(collector)) {
                collector.player = null
            }
        }

        _statisticsCollectors = value

        for (collector in _statisticsCollectors) {
            val collectorsPlayer = collector.player
            if (collectorsPlayer != null && collectorsPlayer != this) {
                throw IllegalStateException("StatisticsCollector already set to other player")
            }

            collector.player = this
        }
    }

    /**
     * A seek waiting for a non-placeholder timeline; any new item clears it and release drops it.
     */
    private var pendingSeek: SeekInfo? = null

    /**
     * Calls prepare only while ExoPlayer holds an error, which makes it retry the current item.
     */
    internal fun tryResolvePlaybackError() {
        if (player.playerError != null) {
            player.prepare()
        }
    }

    internal fun selectVideoTrack(track: Track) {
        trackSelectorHelper.selectVideoTrack(track)
    }

    internal fun clearVideoTrackSelection() {
        trackSelectorHelper.selectVideoTrack(null)
    }

    internal fun selectAudioTrack(track: Track) {
        trackSelectorHelper.selectAudioTrack(track)
    }

    internal fun clearAudioTrackSelection() {
        trackSelectorHelper.selectAudioTrack(null)
    }

    /**
     * Selecting the camera already in use does nothing; a different one reloads the current item
     * with that camera's URI.
     */
    internal fun selectCamera(camera: Camera) {
        if (currentCamera != camera) {
            currentCamera = camera

            callNeedChangeContentUri(CONTENT_CHANGE_REASON_CHANGE_CAMERA)
        }
    }

    /**
     * The speed is always recorded in playbackSpeedFlow, but only passed to ExoPlayer when
     * COMMAND_SET_SPEED_AND_PITCH is available.
     */
    internal fun setPlaybackSpeed(value: Float) {
        this.playbackSpeedFlow.value = value
        if (player.isCommandAvailable(ExoPlayerApi.COMMAND_SET_SPEED_AND_PITCH)) {
            player.setPlaybackSpeed(value)
        }
    }

    private fun hasPrevMediaItem(): Boolean {
        return mediaItemIndex > 0
    }

    private fun hasNextMediaItem(): Boolean {
        // E.g. index 2 of 3 items gives 2 < 2, false, so the last item has no next one; an empty
        // list also gives false.
        return mediaItemIndex < mediaItemsCount - 1
    }

    /**
     * Moving to another item always starts it from its default position with playback on.
     */
    private fun playPrevMediaItem() : Boolean {
        if (hasPrevMediaItem()) {
            setCurrentMediaItem(mediaItemIndex - 1, null, true)
            return true
        }

        return false
    }

    private fun playNextMediaItem() : Boolean {
        if (hasNextMediaItem()) {
            setCurrentMediaItem(mediaItemIndex + 1, null, true)
            return true
        }

        return false
    }

    /**
     * The toggle is decided from isPlayingOrBuffering, so a buffering player counts as playing and
     * is paused; after STATE_ENDED it rewinds to the default position and starts again.
     */
    internal fun onPlayPauseClick() {
        val play = !isPlayingOrBuffering.value
        if (player.playbackState == ExoPlayerApi.STATE_ENDED) {
            player.seekToDefaultPosition()
        }

        player.playWhenReady = play
    }

    internal fun onPlayClick() {
        if (player.playbackState == ExoPlayerApi.STATE_ENDED) {
            player.seekToDefaultPosition()
        }

        player.playWhenReady = true
    }

    internal fun onPauseClick() {
        player.playWhenReady = false
    }

    /**
     * The requested position is converted through positionHelper and clamped to the duration;
     * unseekable items and items with an unknown duration ignore the request.
     */
    internal fun onSeekRequested(positionMs: Long) {
        if (!player.isCurrentMediaItemSeekable) {
            return
        }

        val duration = player.duration
        if (duration == C.TIME_UNSET) {
            return
        }

        val position = positionHelper.toPlayerPosition(positionMs)
        player.seekTo(if (position > duration) duration else position)
    }

    /**
     * Only seekable live items have a live edge to jump to; for others the click is ignored.
     */
    internal fun onSeekToLiveClick() {
        if (player.isCurrentMediaItemSeekable && player.isCurrentMediaItemDynamic) {
            player.seekToDefaultPosition()
        }
    }

    internal fun onRewindClick() {
        player.seekBack()
    }

    internal fun onFastForwardClick() {
        player.seekForward()
    }

    internal fun onPrevMediaItemClick() {
        playPrevMediaItem()
    }

    internal fun onNextMediaItemClick() {
        playNextMediaItem()
    }

    internal fun addOnReleaseListener(onPlayerReleaseListener: OnPlayerReleaseListener) {
        onReleaseListeners.add(onPlayerReleaseListener)
    }

    internal fun removeOnReleaseListener(onPlayerReleaseListener: OnPlayerReleaseListener) {
        onReleaseListeners.remove(onPlayerReleaseListener)
    }

    /**
     * For a camera switch on a seekable item, the current position and the window's wall-clock
     * start are saved as a pending seek. The item is then reloaded with resetPosition equal to
     * whether such a seek was saved, so without one ExoPlayer keeps its current position. Does
     * nothing when there is no current item.
     */
    private fun callNeedChangeContentUri(reason: Int) {
        val mediaItem = mediaItem ?: return
        isInternalMediaTransitionInProgress = true

        if (reason == CONTENT_CHANGE_REASON_CHANGE_CAMERA) {
            // Keep the playback position across the camera switch
            if (player.isCommandAvailable(ExoPlayerApi.COMMAND_GET_TIMELINE) && player.isCurrentMediaItemSeekable) {
                val timeline = player.currentTimeline
                if (!timeline.isEmpty) {
                    val currentWindow = timeline.getWindow(player.currentMediaItemIndex, tmpWindow)

                    val actualPositionMs = positionHelper.toActualPosition(player.contentPosition)
                    pendingSeek = SeekInfo(actualPositionMs, currentWindow.windowStartTimeMs)
                }
            }
        }

        player.setMediaItem(toExoMediaItem(mediaItem, currentCamera), pendingSeek != null)
        isInternalMediaTransitionInProgress = false
    }

    private fun callOnPlayerReleasedListeners() {
        onReleaseListeners.forEach { it.onPlayerReleased(this) }
        onReleaseListeners.clear()
    }

    /**
     * Playing requires READY with playWhenReady; playing-or-buffering also accepts BUFFERING.
     */
    private fun updateIsPlaying() {
        val playbackState = player.playbackState
        isPlayingOrBufferingFlow.value = (playbackState == ExoPlayerApi.STATE_READY || playbackState == ExoPlayerApi.STATE_BUFFERING) && player.playWhenReady
        isPlayingFlow.value = playbackState == ExoPlayerApi.STATE_READY && player.playWhenReady
    }

    /**
     * The saved position is shifted by how far the window start moved between the two loads, e.g.
     * saved window start 1_000_000, new start 1_010_000 and saved position 60_000 give offset
     * -10_000 and target 50_000 before conversion. A target outside 0 until the content duration,
     * or an unknown duration, is dropped.
     */
    private fun seek(positionInfo: SeekInfo) {
        if (!player.isCurrentMediaItemSeekable) {
            return
        }

        var offset = 0L
        if (positionInfo.windowStartTimeMs != Player.UNKNOWN_TIME && player.isCommandAvailable(ExoPlayerApi.COMMAND_GET_TIMELINE)) {
            val timeline = player.currentTimeline
            if (!timeline.isEmpty) {
                val currentWindow = timeline.getWindow(player.currentMediaItemIndex, tmpWindow)
                if (currentWindow.windowStartTimeMs != Player.UNKNOWN_TIME) {
                    offset = positionInfo.windowStartTimeMs - currentWindow.windowStartTimeMs
                }
            }
        }

        val contentPositionMs = positionHelper.toPlayerPosition(positionInfo.actualPositionMs + offset)
        if (contentPositionMs in 0L..<player.contentDuration && player.contentDuration != UNKNOWN_DURATION) {
            player.seekTo(contentPositionMs)
        }
    }

    /**
     * HLS items get an explicit M3U8 MIME type so ExoPlayer chooses the HLS source even when the
     * URI does not reveal it.
     */
    private fun toExoMediaItem(mediaItem: MediaItem, camera: Camera?): ExoMediaItem {
        val builder = ExoMediaItem.Builder().apply {
            setUri(getMediaUri(mediaItem, camera))

            val mediaMetadata = MediaMetadata.Builder()
                .setTitle(mediaItem.title)
                .setArtworkUri(mediaItem.imageUrl?.let { Uri.parse(it) })
                .build()

            setMediaMetadata(mediaMetadata)

            if (mediaItem.mediaType == MediaType.HLS) {
                setMimeType(MimeTypes.APPLICATION_M3U8)
            }
        }

        return builder.build()
    }

    /**
     * A camera's URI is used only when the item has cameras and the chosen camera is a UriCamera;
     * the chosen URI is then passed through the track selector helper before being played.
     */
    private fun getMediaUri(mediaItem: MediaItem, camera: Camera?) : String {
        val sourceUri =
            if (mediaItem.cameras != null && camera != null && camera is UriCamera) {
                camera.uri
            } else {
                mediaItem.uri
            }

        return trackSelectorHelper.getMediaUri(sourceUri)
    }

    private val com.google.android.exoplayer2.Player.isCurrentWindowPlaceholder: Boolean
        get() {
            val timeline = player.currentTimeline
            return isCurrentWindowPlaceholder(timeline)
        }

    /**
     * An empty timeline counts as a placeholder, so callers never read a window from an empty
     * timeline.
     */
    private fun isCurrentWindowPlaceholder(timeline: Timeline) =
        timeline.isEmpty || timeline.getWindow(player.currentMediaItemIndex, tmpWindow).isPlaceholder

    /**
     * Returns UNKNOWN_TIME when the timeline command is unavailable, the timeline is empty or the
     * window is still a placeholder.
     */
    private val com.google.android.exoplayer2.Player.currentWindowStartTimeMs: Long
        get() {
            if (player.isCommandAvailable(ExoPlayerApi.COMMAND_GET_TIMELINE)) {
                val timeline = player.currentTimeline
                if (!timeline.isEmpty) {
                    val window = timeline.getWindow(player.currentMediaItemIndex, tmpWindow)
                    if (!window.isPlaceholder) {
                        return window.windowStartTimeMs
                    }
                }
            }

            return UNKNOWN_TIME
        }

    private fun timeToEndEdge(): Long {
        val playableDuration = playableDurationMs
        return if (playableDuration == UNKNOWN_DURATION) UNKNOWN_DURATION else playableDuration - positionMs
    }

    /**
     * Speed changes are offered only for a real, non-live window whose commands include speed and
     * pitch control.
     */
    internal fun isPlaybackSpeedChangeAllowed(timeline: Timeline?, commands: Commands): Boolean {
        return timeline != null && !isCurrentWindowPlaceholder(timeline) && !player.isCurrentMediaItemDynamic && commands.contains(ExoPlayerApi.COMMAND_SET_SPEED_AND_PITCH)
    }

    /**
     * Null stands for no timeline, an empty one or a placeholder window; resolveMoments turns null
     * into an empty list.
     */
    internal fun currentWindowStartTime(timeline: Timeline?): Long? {
        return if (timeline == null || timeline.isEmpty) {
            null
        } else {
            val window = timeline.getWindow(player.currentMediaItemIndex, tmpWindow)
            if (window.isPlaceholder) {
                null
            } else {
                window.windowStartTimeMs
            }
        }
    }

    private fun momentsSource(mediaItem: MediaItem?): Flow<List<Moment>> =
        mediaItem?.momentsSource ?: flowOf(emptyList())

    /**
     * Position-based moments pass through unchanged; wall-clock moments become positions relative
     * to the window start, e.g. start 1_000_000 and moment 1_030_000 give 30_000, while a moment
     * before the start or an unknown start is dropped.
     */
    internal fun resolveMoments(moments: List<Moment>, firstWindowUnixtime: Long?): List<Moment> {
        if (firstWindowUnixtime == null) {
            return emptyList()
        }

        val resolvedMoments = mutableListOf<Moment>()
        moments.forEach {
            when (val timestamp = it.timestamp) {
                is Moment.ContentPositionTimestamp -> {
                    resolvedMoments.add(it)
                }
                is Moment.UnixtimeTimestamp -> {
                    if (firstWindowUnixtime != UNKNOWN_TIME && timestamp.unixtimeMs >= firstWindowUnixtime) {
                        resolvedMoments.add(
                                Moment(
                                        normalIconResId = it.normalIconResId,
                                        disabledIconResId = it.disabledIconResId,
                                        Moment.ContentPositionTimestamp(timestamp.unixtimeMs - firstWindowUnixtime)
                                )
                        )
                    }
                }
            }
        }

        return resolvedMoments
    }

    /**
     * Items are reduced to an empty or non-empty flag, and transformLatest cancels the policy's
     * availability flow whenever that flag changes; with no items the result is NOT_AVAILABLE
     * regardless of policy.
     */
    private fun <T> availabilityStateFlow(
        items: Flow<List<*>>,
        policyFlow: StateFlow<T>,
        availabilityFlowExtractor: (T) -> Flow<Availability>
    ) = items.map { it.isNotEmpty() }.distinctUntilChanged()
        .transformLatest { hasItems ->
            if (hasItems) {
                emitAll(policyFlow.flatMapLatest { availabilityFlowExtractor(it) })
            } else {
                emit(Availability.NOT_AVAILABLE)
            }
        }.stateIn(playerScope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    /**
     * Same as the list variant, but whether items exist is decided by the given predicate, e.g. a
     * non-null statistics value.
     */
    private fun <T, U> availabilityStateFlow(
        items: Flow<U>,
        hasItems: (U) -> Boolean,
        policyFlow: StateFlow<T>,
        availabilityFlowExtractor: (T) -> Flow<Availability>
    ) = items.map { hasItems(it) }.distinctUntilChanged()
        .transformLatest { hasItems ->
            if (hasItems) {
                emitAll(policyFlow.flatMapLatest { availabilityFlowExtractor(it) })
            } else {
                emit(Availability.NOT_AVAILABLE)
            }
        }.stateIn(playerScope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    /**
     * Same as the list variant, but at least minItemsCount items are needed before the policy is
     * consulted.
     */
    private fun <T> availabilityStateFlow(
        items: Flow<List<*>>,
        minItemsCount: Int,
        policyFlow: StateFlow<T>,
        availabilityFlowExtractor: (T) -> Flow<Availability>
    ) = items.map { it.size >= minItemsCount }.distinctUntilChanged()
        .transformLatest { hasItems ->
            if (hasItems) {
                emitAll(policyFlow.flatMapLatest { availabilityFlowExtractor(it) })
            } else {
                emit(Availability.NOT_AVAILABLE)
            }
        }.stateIn(playerScope, SharingStarted.Eagerly, Availability.NOT_AVAILABLE)

    private fun <T> Flow<Flow<T>?>.flatten(): Flow<T?> = transformLatest { flow ->
        if (flow == null) {
            emit(null)
        } else {
            emitAll(flow)
        }
    }

    private fun Flow<Commands>.containsCommand(command: Int) = map { commands ->
        commands.contains(command)
    }

    /**
     * Both unknown markers equal C.TIME_UNSET, so positions, durations and window starts share one
     * sentinel for comparison.
     */
    companion object {
        private const val SEEK_INCREMENT_MS = 15_000L
        private const val MAX_ON_AIR_OFFSET_MS = 34000L
        private const val NORMAL_PLAYBACK_SPEED = 1.0f
        private const val MIN_SELECTOR_ITEMS_COUNT = 2
        const val UNKNOWN_TIME = C.TIME_UNSET
        const val UNKNOWN_DURATION = C.TIME_UNSET
        private const val CONTENT_CHANGE_REASON_CHANGE_EXTERNAL_TRACKS = 0
        private const val CONTENT_CHANGE_REASON_CHANGE_CAMERA = 1
    }
}
