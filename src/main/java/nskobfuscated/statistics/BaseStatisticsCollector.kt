package nskobfuscated.statistics

import android.net.Uri
import android.os.SystemClock
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player.DISCONTINUITY_REASON_SEEK
import com.google.android.exoplayer2.Player.Listener
import com.google.android.exoplayer2.Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT
import com.google.android.exoplayer2.Player.PositionInfo
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_READY
import nskobfuscated.player.MediaInfo
import nskobfuscated.playback.PlaybackState
import ru.vellanix.playersdk.Player
import ru.vellanix.playersdk.StreamType

/**
 * Base of the player's statistics collectors: attached to a [Player] (its analytics listeners), it
 * turns the player's events into the hooks below and gives the collector what it reports.
 *
 * @param isInternalMediaItemTransitionIgnored whether a reload of the same media item (another
 * camera or external track) keeps the current playback instead of starting a new one.
 */
abstract class BaseStatisticsCollector(
    protected val name: String,
    private val isInternalMediaItemTransitionIgnored: Boolean = true,
) : StatisticsCollector {

    private var player: Player? = null
    private var started = false
    private var playing = false
    private var startElapsedRealtimeMs = 0L

    private val listener = object : Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val player = player ?: return
            if (reason == MEDIA_ITEM_TRANSITION_REASON_REPEAT) return
            if (isInternalMediaItemTransitionIgnored && player.isInternalMediaTransitionInProgress) return
            started = false
            playing = false
            if (mediaItem != null) onPrepare()
        }

        override fun onPlaybackStateChanged(playbackState: Int) = update()

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = update()

        override fun onIsPlayingChanged(isPlaying: Boolean) = onPlayingContentChange(isPlaying)

        override fun onPositionDiscontinuity(oldPosition: PositionInfo, newPosition: PositionInfo, reason: Int) {
            if (player?.isInternalMediaTransitionInProgress == true) return
            onProgress(oldPosition.positionMs, newPosition.positionMs)
            if (reason == DISCONTINUITY_REASON_SEEK) onSeek(oldPosition.positionMs, newPosition.positionMs)
        }

        override fun onPlayerError(error: PlaybackException) {
            started = false
            playing = false
            onError(error)
        }
    }

    /** Attaches this collector to [player], or detaches it with null. */
    internal fun attach(player: Player?) {
        this.player?.exoPlayer?.removeListener(listener)
        this.player = player
        started = false
        playing = false
        player?.exoPlayer?.addListener(listener)
        if (player?.currentMediaItem != null) {
            onPrepare()
            update()
        }
    }

    private fun update() {
        val exoPlayer = player?.exoPlayer ?: return
        when (exoPlayer.playbackState) {
            STATE_READY -> {
                if (!started) {
                    started = true
                    startElapsedRealtimeMs = SystemClock.elapsedRealtime()
                    onStart()
                }
                if (exoPlayer.playWhenReady != playing) {
                    playing = exoPlayer.playWhenReady
                    if (playing) onPlay() else onPause()
                }
            }
            STATE_ENDED -> if (started) {
                started = false
                playing = false
                onFinish()
            }
            else -> if (playing && !exoPlayer.playWhenReady) {
                playing = false
                onPause()
            }
        }
    }

    /** The player stopped the playback (the video was cleared or the player released). */
    internal fun stop() {
        if (started) {
            started = false
            playing = false
            onStop()
        }
    }

    /** The player was released: the collector is detached for good. */
    internal fun release() {
        stop()
        attach(null)
        onRelease()
    }

    /** What is played now, for collectors that derive their parameters from it. */
    protected fun currentState(): PlaybackState? {
        val player = player ?: return null
        val media = player.currentMediaItem ?: return null
        return PlaybackState(media, player.currentPositionMs, player.streamType != StreamType.VOD)
    }

    /** Position in the media, null while the player has no media item. */
    protected fun playbackPositionMs(): Long? = player?.takeIf { it.currentMediaItem != null }?.currentPositionMs

    /** Time since the playback started. */
    protected fun elapsedMs(): Long = if (started) SystemClock.elapsedRealtime() - startElapsedRealtimeMs else 0L

    protected fun currentUri(): Uri? = player?.exoPlayer?.currentMediaItem?.localConfiguration?.uri

    protected fun currentPositionMs(): Long = player?.currentPositionMs ?: 0L

    protected fun mediaInfo(): MediaInfo? = player?.mediaInfoState?.value

    /** Duration of the media, null while unknown. */
    protected fun durationMs(): Long? = player?.liveEndPosition?.takeIf { it >= 0 }

    protected fun isPlaying(): Boolean = player?.isPlayingState?.value ?: false

    override fun onAudioTrackClick() = onAudioTracksOpen()

    override fun onCameraClick() = onMultiCamOpen()

    /** A media item was set; its playback is about to start. */
    protected open fun onPrepare() {}

    /** The media item got ready for the first time: its playback started. */
    protected open fun onStart() {}

    protected open fun onPlay() {}

    protected open fun onPause() {}

    /** The position jumped from [fromMs] to [toMs]. */
    protected open fun onProgress(fromMs: Long, toMs: Long) {}

    /** The user sought from [fromMs] to [toMs]. */
    protected open fun onSeek(fromMs: Long, toMs: Long) {}

    protected open fun onStop() {}

    /** The media item played to its end. */
    protected open fun onFinish() {}

    protected open fun onError(throwable: Throwable) {}

    protected open fun onRelease() {}

    protected open fun onPlayingContentChange(isPlayingContent: Boolean) {}

    /** The user moved the position to [timeMs] with the controls. */
    internal open fun onSkip(timeMs: Long) {}

    internal open fun onReturnToLive() {}

    internal open fun onAudioTrackSelect() {}

    internal open fun onAudioTracksOpen() {}

    internal open fun onCameraSelect(cameraTitle: String) {}

    internal open fun onMultiCamOpen() {}
}
