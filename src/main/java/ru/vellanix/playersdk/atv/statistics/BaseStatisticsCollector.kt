/*
 * Follows the state of an attached player and turns its ExoPlayer listener events into simpler
 * open callbacks for subclasses: buffering start and end, playback start and end, resume and
 * pause, seek, item change and error. Setting the player property registers a listener on the
 * wrapper's underlying ExoPlayer, and refreshPlayer moves that listener when the wrapper's
 * ExoPlayer instance changes. The flags isBuffering, isPlaybackStarted and isPlayingResumed stop
 * callbacks from repeating. They are cleared on every ExoPlayer swap, on an accepted item change
 * and on error. Protected getters expose the position, UTC position, bitrate and live status to
 * subclasses, and the UI interaction hooks default to doing nothing.
 */
package ru.vellanix.playersdk.atv.statistics

import android.net.Uri

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline

import ru.vellanix.playersdk.atv.ContentType
import ru.vellanix.playersdk.atv.utils.PlayerPositionHelper

/**
 * Базовая реализация [StatisticsCollector], которая прикрепляется к экземпляру [Player].
 * Предоставляет колбэки о различных событиях, происходящих при прикрепленном плеере.
 *
 * @param isInternalMediaItemTransitionIgnored Игнорировать ли смену медиа-контейнера,
 * которая происходит во время внутреннего перехода плеера. */
@Suppress("unused")
abstract class BaseStatisticsCollector(
        protected val name: String,
        private val isInternalMediaItemTransitionIgnored: Boolean = true
): StatisticsCollector {

    /**
     * Attaching while another player is attached throws IllegalStateException, so the old one must
     * be detached by setting null first. Assigning the same player again does nothing.
     */
    internal var player: ru.vellanix.playersdk.atv.Player? = null
        set(value) {
            if (field == value) return

            val prevPlayer = field
            if (value != null && prevPlayer != null)
                error("StatisticsCollector already set to other player")

            field = value
            // onDetachPlayer runs after the field is already null, so subclasses see no player
            // inside that callback.
            if (prevPlayer != null)
                onDetachPlayer()
            positionHelper = field?.positionHelper
            changeExoPlayer(value?.player)
        }

    /**
     * Its callbacks fire only on a real change, so resetting it to false during a swap or error
     * emits onBufferingEnd only if buffering was in progress.
     */
    private var isBuffering = false
        set(value) {
            if (field == value) return
            field = value
            if (value) onBufferingStart() else onBufferingEnd()
        }
    /**
     * Set once READY is reached with a media item, and cleared on ENDED, error, swap or accepted
     * item change, so onPlaybackStart fires once per item.
     */
    private var isPlaybackStarted = false
    /**
     * Mirrors the last reported playWhenReady, so onResume and onPause alternate and never repeat.
     */
    private var isPlayingResumed = false

    private var exoPlayer: Player? = null
    private var positionHelper: PlayerPositionHelper? = null
    private val tmpWindow = Timeline.Window()

    /** Получить текущий воспроизводимый медиа-контейнер. Доступно, если плеер прикреплен. */
    protected val currentMediaItem: ru.vellanix.playersdk.atv.MediaItem? get() = player?.mediaItem

    /** Адрес текущего проигрываемого медиа-контейнера плеера. */
    protected val currentPlayingUri: Uri? get() = player?.player?.currentMediaItem?.localConfiguration?.uri

    /**
     * Falls back to 0 when no player is attached.
     */
    val currentPositionMs: Long get() = player?.positionMs ?: 0

    /**
     * Returns null without an ExoPlayer or position helper, or when the current media item command
     * is unavailable. Otherwise it maps the raw position through the helper and then into UTC.
     */
    protected val currentUtcPositionMs: Long? get() {
        val exoPlayer = exoPlayer ?: return null
        val positionHelper = positionHelper ?: return null

        if (!exoPlayer.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) return null
        return toUtcPositionMs(positionHelper.toActualPosition(exoPlayer.currentPosition))
    }

    /** Идёт ли в данный момент воспроизведение контента. */
    protected val isPlayingContent: Boolean get() = exoPlayer?.isPlaying ?: false

    /** Показать, является ли текущий контент динамическим. */
    protected val isContentDynamic: Boolean get() = exoPlayer?.let { it.isCurrentMediaItemLive || it.isCurrentMediaItemDynamic } ?: false

    /** Битрейт проигрываемого контента. Если неизвестен, возвращает null. */
    protected val currentBitrate: Long? get() {
        val exoPlayer = exoPlayer ?: return null
        if (exoPlayer !is ExoPlayer)
            return null
        // Unknown or missing formats count as 0. Example: video 2000000, audio NO_VALUE gives
        // 2000000; with both unknown the sum is 0 and takeIf turns it into null.
        return ((if (exoPlayer.videoFormat?.bitrate != Format.NO_VALUE) exoPlayer.videoFormat?.bitrate?.toLong() ?: 0L else 0L) +
                if (exoPlayer.audioFormat?.bitrate != Format.NO_VALUE) exoPlayer.audioFormat?.bitrate?.toLong() ?: 0L else 0L)
                .takeIf { it >= 1 }
    }

    /** Преобразовать позицию [positionMs] в UTC миллисекунды. Если получить невозможно, возвращает null. */
    protected fun toUtcPositionMs(positionMs: Long): Long? {
        val exoPlayer = exoPlayer ?: return null

        // The window lookup needs the timeline command, a valid item index and a non-empty
        // timeline.
        if (!exoPlayer.isCommandAvailable(Player.COMMAND_GET_TIMELINE) || exoPlayer.currentMediaItemIndex == -1 || exoPlayer.currentTimeline.isEmpty) return null
        exoPlayer.currentTimeline.getWindow(exoPlayer.currentMediaItemIndex, tmpWindow)

        // windowStartTimeMs is C.TIME_UNSET when the stream has no wall-clock start, and the > 0
        // check turns that into null. Example: a start of 1000000 and a position of 5000 give
        // 1005000.
        val startTime = tmpWindow.windowStartTimeMs
        return if (startTime > 0) startTime + positionMs else null
    }

    /**
     * Re-reads the wrapper's ExoPlayer and rebinds the listener; this does nothing if the instance
     * is unchanged.
     */
    internal fun refreshPlayer() {
        changeExoPlayer(player?.player)
    }

    /**
     * The listener is removed from the old player before the field is replaced, and the flags are
     * cleared before syncing with the new player. As a result, updateState may fire
     * onPlaybackStart or onResume during attach itself.
     */
    private fun changeExoPlayer(newExoplayer: Player?) {
        if (exoPlayer == newExoplayer) return

        exoPlayer?.removeListener(playerListener)
        exoPlayer = newExoplayer
        isBuffering = false
        isPlaybackStarted = false
        isPlayingResumed = false
        exoPlayer?.let {
            it.addListener(playerListener)
            updateState(it.playbackState, it.playWhenReady)
        }
    }

    /**
     * Example: the first READY call with playWhenReady true and an item present fires
     * onPlaybackStart and then onResume. A later call with playWhenReady false fires only onPause.
     * READY without a media item changes only the buffering flag.
     */
    private fun updateState(playbackState: Int, playWhenReady: Boolean) {
        isBuffering = playbackState == Player.STATE_BUFFERING
        when {
            playbackState == Player.STATE_READY && currentMediaItem != null -> {
                if (!isPlaybackStarted) {
                    isPlaybackStarted = true
                    onPlaybackStart()
                }
                if (playWhenReady != isPlayingResumed) {
                    isPlayingResumed = playWhenReady
                    if (isPlayingResumed) onResume() else onPause()
                }
            }
            // Buffering while resumed is not a pause unless playWhenReady has also turned false.
            playbackState == Player.STATE_BUFFERING -> {
                if (isPlayingResumed && !playWhenReady) {
                    isPlayingResumed = false
                    onPause()
                }
            }
            // ENDED reports onPlaybackEnd only if a start was reported, so two ENDED states in a
            // row give one callback.
            playbackState == Player.STATE_ENDED -> {
                if (isPlaybackStarted) {
                    isPlaybackStarted = false
                    isPlayingResumed = false
                    onPlaybackEnd()
                }
            }
        }
    }

    /**
     * Each callback pairs the new value it receives with the other value read from the wrapper's
     * current player.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) = updateState(playbackState, player!!.player.playWhenReady)

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = updateState(player!!.player.playbackState, playWhenReady)

        // Only seeks outside an internal media transition are reported, with both positions
        // converted by the position helper. Nothing is reported when no helper is set.
        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            if (reason != Player.DISCONTINUITY_REASON_SEEK) return
            if (player!!.isInternalMediaTransitionInProgress) return

            positionHelper?.let {
                val oldPositionMs = it.toActualPosition(oldPosition.positionMs)
                val newPositionMs = it.toActualPosition(newPosition.positionMs)
                onSeek(oldPositionMs, newPositionMs)
            }
        }

        // Buffering is cleared before the repeat check, so even repeat transitions end buffering.
        // Repeat transitions keep the started and resumed flags, so a looping item does not report
        // a new start.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            isBuffering = false
            val newMediaItem = currentMediaItem

            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) return

            if (isInternalMediaItemTransitionIgnored && player!!.isInternalMediaTransitionInProgress) return

            // Only a transition that leaves a wrapper media item present resets the flags and
            // reaches the subclass.
            if (newMediaItem != null) {
                isPlaybackStarted = false
                isPlayingResumed = false
                onMediaItemTransition(newMediaItem)
            }
        }

        // Forwarded as is, without deduplication by the tracked flags.
        override fun onIsPlayingChanged(isPlaying: Boolean) = onIsPlayingContentChanged(isPlaying)

        // Clearing isBuffering here may fire onBufferingEnd before onPlaybackError.
        override fun onPlayerError(error: PlaybackException) {
            isBuffering = false
            isPlaybackStarted = false
            isPlayingResumed = false

            onPlaybackError(error)
        }
    }

    /** Начало процесса буферизации */
    protected open fun onBufferingStart() { }

    /** Окончание процесса буферизации */
    protected open fun onBufferingEnd() { }

    /** Плеер откреплён. */
    protected open fun onDetachPlayer() { }

    /** Изменилось значение, обозначающее начало или конец воспроизведения контента. */
    protected open fun onIsPlayingContentChanged(isPlayingContent: Boolean) { }

    /** Изменился текущий медиа-контейнер. */
    protected open fun onMediaItemTransition(mediaItem: ru.vellanix.playersdk.atv.MediaItem) { }

    /** Начато воспроизведение медиа-контейнера */
    protected open fun onPlaybackStart() { }

    /** Окончено воспроизведение медиа-контейнера. */
    protected open fun onPlaybackEnd() { }

    /** Воспроизведение медиа-контейнера возобновлено. */
    protected open fun onResume() { }

    /** Воспроизведение медиа-контейнера поставлено на паузу. */
    protected open fun onPause() { }

    /** Сообщить о перемотке воспроизведения медиа-контейнера. fromMs - исходная позиция проигрывания, toMs - целевая позиция проигрывания. */
    protected open fun onSeek(fromMs: Long, toMs: Long) { }

    /** Сообщить об ошибке воспроизведения медиа контейнера и передать ошибку [throwable]. */
    protected open fun onPlaybackError(throwable: Throwable) { }

    /** Колбэки действий пользователя в интерфейсе плеера. */
    internal open fun onAdditionalContentItemClick() { }

    internal open fun onAudioTrackSelected(trackTitle: String) { }

    internal open fun onAudioTrackSelectorButtonClick() { }

    internal open fun onCameraSelected(cameraTitle: String) { }

    internal open fun onCameraSelectorButtonClick() { }

    internal open fun onEndScreenPlayNext() { }

    internal open fun onEndScreenWatchMore() { }

    internal open fun onGameEventsTabSelected() { }

    internal open fun onGamePlayersTabSelected() { }

    internal open fun onGameStatisticsButtonClick() { }

    internal open fun onGameStatisticsTabSelected() { }

    internal open fun onMomentClick() { }

    /**
     * Unlike most click hooks, this one receives the item requested next.
     */
    internal open fun onPlayNextItemRequested(mediaItem: ru.vellanix.playersdk.atv.MediaItem) { }

    internal open fun onPlayPauseClick() { }

    internal open fun onReturnToLiveClick() { }

    /**
     * The content type tells the subclass which section's full list was requested.
     */
    internal open fun onShowAllAdditionalContentRequest(contentType: ContentType) { }

    internal open fun onShowAllSimilarContentRequest(contentType: ContentType) { }

    internal open fun onSimilarContentItemClick() { }

    internal open fun onSpeedSelected(speedName: String) { }

    internal open fun onSubscriptionPromoSubscriptionButtonClick() { }

    internal open fun onSubscriptionPromotionContinueWatchingButtonClick() { }

    internal open fun onVideoQualityButtonClick() { }

    internal open fun onVideoTrackSelected(trackTitle: String) { }

    internal open fun onWatchMoreClick() { }

    internal open fun onWatchSimilarClick() { }
}
