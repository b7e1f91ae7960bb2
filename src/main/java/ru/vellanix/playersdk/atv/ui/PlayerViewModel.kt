/*
 * Connects a replaceable, nullable Player to a TV player screen. Every player property becomes a
 * flow that follows whichever player is current and falls back to a default while there is none.
 * Player state, the media item, additional content and the helper's progress flag are merged into
 * one UiState. Clicks become player calls, statistics events and one-shot PlayerVMSignal
 * emissions. When the UI enters the end screen, a countdown runs while the screen is visible and
 * then starts the next content item. Setting player is the entry point: it fans the player out to
 * the camera selector model, statistics and playerFlow, which every derived flow switches on.
 */
package ru.vellanix.playersdk.atv.ui

import androidx.lifecycle.ViewModel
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import ru.vellanix.playersdk.atv.AdditionalContent
import ru.vellanix.playersdk.atv.AgeRestriction
import ru.vellanix.playersdk.atv.Availability
import ru.vellanix.playersdk.atv.ContentItem
import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.ErrorState
import ru.vellanix.playersdk.atv.MediaItem
import ru.vellanix.playersdk.atv.Moment
import ru.vellanix.playersdk.atv.PlaybackConfiguration
import ru.vellanix.playersdk.atv.PlaybackEndState
import ru.vellanix.playersdk.atv.Player
import ru.vellanix.playersdk.atv.PlayerState
import ru.vellanix.playersdk.atv.RegularState
import ru.vellanix.playersdk.atv.NotPreparedState
import ru.vellanix.playersdk.atv.Track
import ru.vellanix.playersdk.atv.statistics.StatisticsBridge
import ru.vellanix.playersdk.atv.ui.cameraselector.CameraSelectorViewModel
import ru.vellanix.playersdk.atv.utils.AdditionalContentMediaItemHelper
import ru.vellanix.playersdk.atv.utils.ErrorHelper
import ru.vellanix.playersdk.atv.widget.MomentsView
import ru.vellanix.playersdk.atv.widget.playercontrols.cameraselector.CameraSelectorItem

/**
 * Owns a single coroutine scope for all derived flows, signals and the autoplay timer, and cancels
 * it in onCleared.
 */
internal class PlayerViewModel(
    private val cameraSelectorViewModel: CameraSelectorViewModel,
    private val errorHelper: ErrorHelper,
    private val statistics: StatisticsBridge,
    private val additionalContentMediaItemHelper: AdditionalContentMediaItemHelper,
    private val momentSelectorVisibilityProvider: MomentSelectorVisibilityProvider
) : ViewModel() {

    companion object {

        /**
         * Returned by getZeroPositionUnixtimeMs while no player is set.
         */
        internal const val UNKNOWN_TIME = Player.UNKNOWN_TIME
    }

    /**
     * True when the camera selector was opened with the camera button, false when a moment click
     * opened it. It decides whether picking a camera resumes playback and closes the selector, and
     * what back does there.
     */
    private var isCameraSelectorOpenByButton = false

    /**
     * SupervisorJob keeps one failed child from cancelling the rest. Main.immediate runs a launch
     * from the main thread in place up to its first suspension, so signals go out before the
     * calling method returns.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Same job, but Dispatchers.Main posts the launch, so these signals are emitted only after the
     * current main-thread work and after any signals sent immediately in the same call.
     */
    private val scopeNonImmediate = scope + Dispatchers.Main

    /**
     * The equality guard skips re-assigning the camera selector model and statistics when the same
     * player is set again.
     */
    internal var player: Player? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            cameraSelectorViewModel.player = value
            // A new value restarts every flow built by buildStateFlow and buildFlow, because they
            // use transformLatest.
            playerFlow.value = value
            statistics.player = value
        }

    /**
     * Starts as null because the player field is still null when this initializer runs.
     */
    private val playerFlow = MutableStateFlow<Player?>(player)
    /**
     * Set only by onEndScreenVisible and onEndScreenInvisible. The countdown ticks only while this
     * is true.
     */
    private val isEndScreenVisible = MutableStateFlow(false)
    /**
     * Remaining milliseconds until autoplay. The same flow instance goes into every
     * EndScreenState, so the screen watches it count down.
     */
    internal val timeToNextItemPlay = MutableStateFlow(0L)
    /**
     * Has no replay. It is emitted at the start of every playNextContentItem call and stops a
     * running countdown.
     */
    private val onPlayNextItemSignal = MutableSharedFlow<Unit>()

    /**
     * Recomputed whenever any of the four sources changes. While the helper is fetching a media
     * item, ProgressState wins over every player state.
     */
    internal val uiState = buildStateFlow<UiState>(UiState.NotPreparedState) { player ->
        combine(
            player.state,
            player.mediaItemFlow,
            player.additionalContent,
            additionalContentMediaItemHelper.isActionInProgress
        ) { playerState, mediaItem, additionalContent, isActionInProgress ->
            resolveUiState(
                playerState = playerState,
                mediaItem = mediaItem,
                additionalContent = additionalContent,
                isGetMediaItemActionInProgress = isActionInProgress
            )
        }
    }

    /**
     * Like the flows below, this reports its default until a player is set and again after the
     * player is cleared.
     */
    internal val isPlayingOrBuffering = buildStateFlow(false) { player -> player.isPlayingOrBuffering }
    internal val isBuffering = buildStateFlow(false) { player -> player.isBuffering }
    internal val timebarAllowed = buildStateFlow(false) { player -> player.timebarAllowed }
    internal val seekAllowed = buildStateFlow(false) { player -> player.seekAllowed }
    internal val ageRestriction = buildStateFlow<AgeRestriction?>(null) { player -> player.ageRestriction }
    internal val selectedVideoTrack: Flow<Track?> = buildStateFlow<Track?>(null) { player -> player.selectedVideoTrack }
    /**
     * This is not a StateFlow. It emits nothing while no player is set, and each collector runs
     * its own transformLatest on playerFlow.
     */
    internal val mediaItemChangedSignal = buildFlow { player -> player.mediaItemChangedSignal }

    internal val audioTrackSelectionAvailability =
        buildStateFlow(Availability.NOT_AVAILABLE) { player -> player.audioTrackSelectionAvailability }

    /**
     * ACCESS_REQUEST_NEEDED counts as allowed here. For example, video tracks needing access
     * combined with no speed change still gives true.
     */
    internal val videoTrackOrSpeedSelectionAllowed = buildStateFlow(false) { player ->
        val videoTrackAllowed = player.videoTrackSelectionAvailability.map { it != Availability.NOT_AVAILABLE }
        combine(
            videoTrackAllowed,
            player.playbackSpeedChangeAllowed,
            Boolean::or
        )
    }

    internal val cameraSelectionAvailability =
        buildStateFlow(Availability.NOT_AVAILABLE) { player -> player.cameraSelectionAvailability }

    internal val cameraSelectorItems = cameraSelectorViewModel.items

    /**
     * Holds only moments with a content-position timestamp, sorted by position, so
     * nearestMomentIndex can scan it from the end.
     */
    internal val moments: StateFlow<Array<MomentsView.Moment>> =
        buildStateFlow(emptyArray()) { player ->
            player.moments.map { moments -> moments.toSortedMomentItems() }
        }

    internal val momentSelectionAvailability =
        buildStateFlow(Availability.NOT_AVAILABLE) { player -> player.momentsSelectionAvailability }

    internal val isMomentSelectorNotHidden = momentSelectorVisibilityProvider.isMomentSelectorVisible

    /**
     * Null additional content counts as false, so consumers never see null.
     */
    internal val isAdditionalContentAvailable = buildFlow { player ->
        player.additionalContent.map { content -> content?.hasContent() == true }
    }

    /**
     * Unlike isAdditionalContentAvailable, this also needs a current media item. The up key checks
     * its value.
     */
    internal val isSimilarContentAvailable = buildStateFlow(false) { player ->
        player.additionalContent.combine(player.mediaItemFlow) { content, mediaItem ->
            content != null && mediaItem != null && content.hasContent()
        }
    }

    internal val gameStatisticsAvailability =
        buildStateFlow(Availability.NOT_AVAILABLE) { player -> player.gameStatisticsAvailability }

    internal val tvGuideAvailable = buildStateFlow(false) { player ->
        player.tvPrograms.map { programs -> programs.isNotEmpty() }
    }

    /**
     * Has no replay or buffer. A signal sent while nothing collects is dropped, and emit suspends
     * until every current collector has taken it.
     */
    private val signalFlow = MutableSharedFlow<PlayerVMSignal>()
    internal val signals: Flow<PlayerVMSignal> = signalFlow

    init {
        // Runs after uiState has been initialized above, so the autoplay subscription can collect
        // it.
        scope.subscribeNextItemAutoplay()
    }

    /**
     * These getters return 0, UNKNOWN_TIME or null while no player is set.
     */
    internal fun getPositionMs() = player?.positionMs ?: 0L
    internal fun getZeroPositionUnixtimeMs() = player?.zeroPositionUnixtimeMs ?: UNKNOWN_TIME
    internal fun getDurationMs() = player?.durationMs ?: 0L
    internal fun getPlayableDurationMs() = player?.playableDurationMs ?: 0L
    internal fun getStreamType() = player?.streamType

    /**
     * Cancelling the scope ends every eagerly shared flow and the autoplay timer. Clearing player
     * then removes the reference from the camera selector model and statistics.
     */
    override fun onCleared() {
        scope.cancel()
        player = null
    }

    /**
     * Suspends until the player allows seeking, then scans from the last moment downward for the
     * first one at or before the position. With moments at 10 s, 30 s and 60 s, position 45 s
     * gives index 1 and position 5 s gives -1. An empty list gives -1, because the range is empty.
     */
    internal suspend fun nearestMomentIndex(): Int {
        val player = player ?: return -1
        player.seekAllowed.filter { it }.first()
        val position = player.positionMs
        val moments = moments.value
        return (moments.lastIndex downTo 0).firstOrNull { index ->
            moments[index].positionMs <= position
        } ?: -1
    }

    internal fun onErrorButtonClick() {
        player?.tryResolvePlaybackError()
    }

    internal fun onSeekRequested(timeMs: Long) {
        player?.onSeekRequested(timeMs)
    }

    internal fun onPlayPauseClick() {
        statistics.onPlayPauseClick()
        player?.onPlayPauseClick()
    }

    internal fun onPlayClick() {
        player?.onPlayClick()
    }

    internal fun onPauseClick() {
        player?.onPauseClick()
    }

    internal fun onSeekToLiveClick() {
        statistics.onReturnToLiveClick()
        player?.onSeekToLiveClick()
    }

    /**
     * Pauses first, unless the media is dynamic, then asks for controls.
     */
    internal fun onEmptyControlsAreaTap() {
        pauseIfNotDynamic()
        sendSignal(PlayerVMSignal.ShowControlsIfAllowed)
    }

    internal fun onVideoQualityClick() {
        statistics.onVideoQualityButtonClick()
        sendSignal(PlayerVMSignal.ShowVideoTrackNSpeedSelector)
    }

    /**
     * The click is counted only when a player is set. ACCESS_REQUEST_NEEDED hands the request to
     * the player's track selection policy instead of opening the selector.
     */
    internal fun onAudioButtonClick() {
        val player = player ?: return
        statistics.onAudioTrackSelectorButtonClick()

        when (player.audioTrackSelectionAvailability.value) {
            Availability.AVAILABLE -> sendSignal(PlayerVMSignal.ShowAudioTrackSelector)
            Availability.ACCESS_REQUEST_NEEDED -> {
                val policy = player.trackSelectionPolicy
                policy.onAccessToAudioTrackSelectionRequested()
            }
            Availability.NOT_AVAILABLE -> Unit
        }
    }

    /**
     * The click is reported before the player check. Any availability other than
     * ACCESS_REQUEST_NEEDED opens the selector and marks it as opened by button.
     */
    internal fun onCameraButtonClick() {
        statistics.onCameraSelectorButtonClick()
        val player = player ?: return
        if (player.cameraSelectionAvailability.value == Availability.ACCESS_REQUEST_NEEDED) {
            val policy = player.cameraSelectionPolicy
            policy.onAccessToCameraSelectionRequested()
        } else {
            isCameraSelectorOpenByButton = true
            sendSignal(PlayerVMSignal.ShowCameraSelector)
        }
    }

    /**
     * Ignores items that are not selectable or that map to no camera. When a moment click opened
     * the selector, a pick resumes playback and hides the selector. Focus on the nearest moment is
     * posted non-immediately, so it is emitted after the hide.
     */
    internal fun onCameraSelectorItemClick(item: CameraSelectorItem) {
        if (!cameraSelectorViewModel.isSelectableCameraItem(item)) {
            return
        }

        val player = player ?: return
        val camera = cameraSelectorViewModel.getCamera(item) ?: return

        statistics.onCameraSelected(camera.title)
        player.selectCamera(camera)

        if (!isCameraSelectorOpenByButton) {
            player.playWhenReady = true
            sendSignal(PlayerVMSignal.HideCameraSelector)
            sendSignal(PlayerVMSignal.RequestNearestMomentFocus, false)
        }
    }

    /**
     * Posted rather than sent immediately, so the hide comes after work already queued on the main
     * thread.
     */
    internal fun onCameraSelectorUpKeyPress() {
        sendSignal(PlayerVMSignal.HideCameraSelector, false)
    }

    /**
     * Always consumes the back press. Opened by button, it hides the controls. Opened by a moment
     * click, it hides only the selector.
     */
    internal fun onCameraSelectorBackClick(): Boolean {
        if (isCameraSelectorOpenByButton) {
            sendSignal(PlayerVMSignal.HideControlsIfAllowed)
        } else {
            sendSignal(PlayerVMSignal.HideCameraSelector)
        }

        return true
    }

    internal fun onMomentsVisibilityButtonClick() {
        momentSelectorVisibilityProvider.setIsMomentSelectorVisible(!isMomentSelectorNotHidden.value)
    }

    /**
     * Access requests go to the moment policy. If camera selection exists in any form, playback
     * pauses at the moment, the selector is marked as opened by a moment, and the moment is
     * highlighted before the camera selector is shown. Otherwise the click is a plain seek.
     */
    internal fun onMomentSelectorItemClick(index: Int, moment: MomentsView.Moment) {
        val player = player ?: return
        statistics.onMomentClick()

        if (momentSelectionAvailability.value == Availability.ACCESS_REQUEST_NEEDED) {
            val policy = player.momentSelectionPolicy
            policy.onAccessToMomentSelectionRequested()
        } else if (player.cameraSelectionAvailability.value != Availability.NOT_AVAILABLE) {
            player.playWhenReady = false
            player.onSeekRequested(moment.positionMs)
            isCameraSelectorOpenByButton = false
            sendSignal(PlayerVMSignal.HightlightSelectedMoment)
            sendSignal(PlayerVMSignal.ShowCameraSelector)
        } else {
            player.onSeekRequested(moment.positionMs)
        }
    }

    internal fun onWatchMoreButtonClick() {
        statistics.onWatchMoreClick()
        sendSignal(PlayerVMSignal.ShowAdditionalContent)
    }

    internal fun onWatchSimilarClick() {
        statistics.onWatchSimilarClick()
        sendSignal(PlayerVMSignal.ShowSimilarContent)
    }

    internal fun onTvGuideClick() {
        sendSignal(PlayerVMSignal.ShowTvGuide)
    }

    internal fun onGameStatisticsButtonClick() {
        val player = player ?: return
        statistics.onGameStatisticsButtonClick()
        when (player.gameStatisticsAvailability.value) {
            Availability.AVAILABLE -> sendSignal(PlayerVMSignal.ShowGameStatistics)
            Availability.ACCESS_REQUEST_NEEDED -> player.gameStatisticsPolicy.onAccessToGameStatisticsRequested()
            Availability.NOT_AVAILABLE -> Unit
        }
    }

    /**
     * Returning true marks the back press as handled.
     */
    internal fun onVisibleControlsBackClick(): Boolean {
        sendSignal(PlayerVMSignal.HideControlsIfAllowed)
        return true
    }

    /**
     * Shows the controls before pausing, the reverse of onEmptyControlsAreaTap.
     */
    internal fun onHiddenControlsOkClick() {
        sendSignal(PlayerVMSignal.ShowControlsIfAllowed)
        pauseIfNotDynamic()
    }

    internal fun onHiddenControlsDownClick() {
        showControlsOrMoments()
    }

    /**
     * Does nothing when no similar content is available, so no statistics event is recorded.
     */
    internal fun onHiddenControlsUpClick() {
        if (isSimilarContentAvailable.value) {
            onWatchSimilarClick()
        }
    }

    internal fun onPlayNextClick() {
        statistics.onEndScreenPlayNext()
        playNextContentItem()
    }

    internal fun onEndScreenWatchMoreClick() {
        statistics.onEndScreenWatchMore()
        sendSignal(PlayerVMSignal.ShowAdditionalContent)
    }

    internal fun onSimilarContentHidden() {
        showControlsOrMoments()
    }

    internal fun onAdditionalContentClose() {
        sendSignal(PlayerVMSignal.ShowControlsIfAllowed)
    }

    internal fun onEndScreenVisible() {
        isEndScreenVisible.value = true
    }

    internal fun onEndScreenInvisible() {
        isEndScreenVisible.value = false
    }

    /**
     * The moment selector replaces the controls whenever moment selection is AVAILABLE or
     * ACCESS_REQUEST_NEEDED.
     */
    private fun showControlsOrMoments() {
        if (momentSelectionAvailability.value != Availability.NOT_AVAILABLE) {
            sendSignal(PlayerVMSignal.ShowMoments)
        } else {
            sendSignal(PlayerVMSignal.ShowControlsIfAllowed)
        }
    }

    /**
     * Each signal gets its own coroutine. Signals sent with the same dispatcher keep the order of
     * their calls.
     */
    private fun sendSignal(signal: PlayerVMSignal, immediate: Boolean = true) {
        val targetScope = if (immediate) scope else scopeNonImmediate
        targetScope.launch { signalFlow.emit(signal) }
    }

    /**
     * Dynamic media is never paused here. A missing player is a no-op.
     */
    private fun pauseIfNotDynamic() {
        val player = player
        if (player != null && !player.isCurrentMediaDynamic) {
            player.playWhenReady = false
        }
    }

    /**
     * When the player changes, transformLatest cancels collection from the old player's flow, and
     * null emits the default. Eagerly starts collecting at construction, so value is current even
     * before any UI subscribes.
     */
    private fun <T> buildStateFlow(
        defaultValue: T,
        flowProvider: (Player) -> Flow<T>
    ) = playerFlow.transformLatest { player ->
        if (player != null) {
            emitAll(flowProvider(player))
        } else {
            emit(defaultValue)
        }
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = defaultValue
    )

    /**
     * A null player emits nothing and leaves collectors waiting for the next non-null player.
     */
    private fun <T> buildFlow(flowProvider: (Player) -> Flow<T>) = playerFlow.transformLatest { player ->
        if (player != null) {
            emitAll(flowProvider(player))
        }
    }

    /**
     * Progress overrides the player state. Apart from the end of playback, each player state maps
     * one-to-one.
     */
    internal fun resolveUiState(
        playerState: PlayerState,
        mediaItem: MediaItem?,
        additionalContent: AdditionalContent?,
        isGetMediaItemActionInProgress: Boolean,
    ): UiState {
        if (isGetMediaItemActionInProgress) {
            return UiState.ProgressState
        }

        return when (playerState) {
            NotPreparedState -> UiState.NotPreparedState

            RegularState -> UiState.RegularState

            is ErrorState -> createErrorState(playerState)

            is PlaybackEndState ->
                resolveUiStateOnPlaybackEnd(mediaItem, additionalContent)
        }
    }

    /**
     * Title and subtitle come from errorHelper's descriptor for the player error.
     */
    private fun createErrorState(playerState: ErrorState): UiState.ErrorState {
        val errorDescriptor = errorHelper.errorDescriptor(playerState.playerError)
        return UiState.ErrorState(
            errorTitle = errorDescriptor.title,
            errorDescription = errorDescriptor.subtitle
        )
    }

    /**
     * With no additional content, the UI stays in RegularState. With content but no next item of
     * the current type, it becomes AdditionalContentEndState. Otherwise it becomes an
     * EndScreenState built from that item, whatever its kind.
     */
    private fun resolveUiStateOnPlaybackEnd(
        mediaItem: MediaItem?,
        additionalContent: AdditionalContent?,
    ): UiState {
        return if (additionalContent?.hasContent() == true) {
            val contentItem = nextContentItem(mediaItem, additionalContent)
            if (contentItem != null) {
                when (contentItem) {
                    is ContentItem.Video -> UiState.EndScreenState(
                        title = contentItem.title,
                        subtitle = contentItem.subtitle,
                        badge = contentItem.badge,
                        imageUrl = contentItem.image,
                        timeToAutoplayMs = timeToNextItemPlay
                    )
                    is ContentItem.Channel -> UiState.EndScreenState(
                        title = contentItem.title,
                        subtitle = contentItem.subtitle,
                        badge = contentItem.badge,
                        imageUrl = contentItem.image,
                        timeToAutoplayMs = timeToNextItemPlay
                    )
                    is ContentItem.Broadcast -> UiState.EndScreenState(
                        title = contentItem.title,
                        subtitle = contentItem.subtitle,
                        badge = contentItem.badge,
                        imageUrl = contentItem.image,
                        timeToAutoplayMs = timeToNextItemPlay
                    )
                }
            } else {
                UiState.AdditionalContentEndState
            }
        } else {
            UiState.RegularState
        }
    }

    /**
     * Returns the first additional item of the same content type as the current media item, or
     * null when there is no media item, no content or an empty list.
     */
    private fun nextContentItem(
        mediaItem: MediaItem?,
        additionalContent: AdditionalContent?
    ): ContentItem? {
        val type = mediaItem?.contentType ?: return null

        return when (type) {
            ContentType.VIDEO -> additionalContent?.videos?.firstOrNull()
            ContentType.CHANNEL -> additionalContent?.channels?.firstOrNull()
            ContentType.BROADCAST -> additionalContent?.broadcasts?.firstOrNull()
        }
    }

    /**
     * The play-next signal goes out before any check, so a running countdown stops even when
     * nothing ends up playing.
     */
    internal fun playNextContentItem() {
        scope.launch { onPlayNextItemSignal.emit(Unit) }
        val player = player ?: return

        val nextItem = nextContentItem(player.mediaItem, player.additionalContent.value) ?: return

        val playbackAllowed = when (nextItem) {
            is ContentItem.Video -> nextItem.isPlaybackAllowed
            is ContentItem.Channel -> nextItem.isPlaybackAllowed
            is ContentItem.Broadcast -> nextItem.isPlaybackAllowed
        }

        // Allowed items are resolved by the helper in this scope, and the callback starts them
        // with PlaybackConfiguration(true). Items that are not allowed go to the additional
        // content policy.
        if (playbackAllowed) {
            // Without an additional content source, an allowed item is silently skipped.
            val source = player.additionalContentSource ?: return
            additionalContentMediaItemHelper.getMediaItem(source, nextItem, scope) { mediaItem ->
                statistics.onPlayNextItemRequested(mediaItem)
                player.setMediaItem(mediaItem, PlaybackConfiguration(true))
            }
        } else {
            val policy = player.additionalContentPolicy
            policy.onAdditionalContentItemPlaybackRequested(nextItem)
        }
    }

    /**
     * Moments with any other timestamp kind are dropped. sortBy sorts the array in place,
     * ascending by position, and keeps equal positions in input order.
     */
    internal fun List<Moment>.toSortedMomentItems(): Array<MomentsView.Moment> {
        val moments = mapNotNull {
            val timestamp = it.timestamp
            if (timestamp is Moment.ContentPositionTimestamp) {
                MomentsView.Moment(it.normalIconResId, it.disabledIconResId, timestamp.positionMs)
            } else {
                null
            }
        }.toTypedArray()

        moments.sortBy { it.positionMs }

        return moments
    }

    // Starts the autoplay countdown each time the end screen state appears
    private fun CoroutineScope.subscribeNextItemAutoplay() {
        // ProgressState is ignored, so a fetch between two end screens does not count as leaving
        // one. distinctUntilChanged followed by filter fires once per entry into EndScreenState.
        // collectLatest cancels a running timer only when the next entry restarts it.
        launch {
            uiState
                .filter { it !is UiState.ProgressState }
                .map { it is UiState.EndScreenState }
                .distinctUntilChanged()
                .filter { it }
                .collectLatest { startNextItemAutoplayTimer() }
        }
    }

    // Counts down while the end screen is visible; a play-next signal stops the countdown
    internal suspend fun startNextItemAutoplayTimer() {
        // Every start resets the countdown to the full autoplay time.
        var timeToAutoplay = NEXT_ITEM_AUTOPLAY_TIME_MS
        timeToNextItemPlay.value = timeToAutoplay
        // onStart emits true, which starts the timer. Any later play-next signal maps to false,
        // and collectLatest cancels the running countdown for it.
        onPlayNextItemSignal
            .map { false }
            .onStart { emit(true) }
            .collectLatest { isTimerActive ->
                if (isTimerActive) {
                    // timeToAutoplay lives outside this block, so hiding the end screen cancels
                    // the loop and showing it again resumes from the remaining time. For a
                    // countdown of three steps hidden after one, it resumes with two steps left.
                    isEndScreenVisible.collectLatest { isVisible ->
                        if (isVisible) {
                            while (timeToAutoplay > 0L) {
                                delay(AUTOPLAY_TIME_UPDATE_STEP_MS)
                                timeToAutoplay -= AUTOPLAY_TIME_UPDATE_STEP_MS
                                timeToNextItemPlay.value = timeToAutoplay
                            }
                            // Emits the play-next signal, which switches the outer collectLatest
                            // to its false branch and ends this countdown.
                            playNextContentItem()
                        }
                    }
                } else {
                    // Resets the shown time to zero after a 1 ms delay.
                    delay(1L)
                    timeToNextItemPlay.value = 0L
                }
            }
    }
}
