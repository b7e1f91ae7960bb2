/*
 * Plays one video in an ExoPlayer shown inside this FrameLayout and reports its events to one
 * delegate. Every public call except releasePlayer is posted to a main-looper Handler, so the
 * calls run in order on the main thread. The same Handler drives a 250 ms ticker that passes the
 * play position to pointsHandlers and to the delegate. ExoPlayer states are mapped to PlayerState
 * values, and releasePlayer tears everything down immediately rather than through the queue.
 */
package ru.valvoro.ctc_android_adsdk

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import ru.valvoro.ctc_android_adsdk.cache.VideoPreLoadingService
import ru.valvoro.ctc_android_adsdk.databinding.ViewPlayerLayerVBinding

/**
 * States the player layer reports to its delegate.
 */
enum class PlayerState {
    Buffering,
    /**
     * Sent just before ReadyToPlay each time the player reaches STATE_READY; it is not an
     * ExoPlayer state of its own.
     */
    BufferFinished,
    ReadyToPlay,
    PlayedToTheEnd,
    Error
}

/**
 * The callbacks come from the player listener and the ticker, and both run on the main thread that
 * builds the player.
 */
interface PlayerLayerViewDelegate {
    fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState)
    fun playerBitrateChanged(player: PlayerLayerView, oldBitrate: Double, newBitrate: Double)
    fun playerLoadedTimeDidChange(player: PlayerLayerView, loadedDuration: Double, totalDuration: Double)
    /**
     * Times are in seconds. totalTime is 0 while the duration is unknown.
     */
    fun playerPlayTimeDidChange(player: PlayerLayerView, currentTime: Double, totalTime: Double)
    fun playerIsPlaying(player: PlayerLayerView, playing: Boolean)
}

/**
 * Plays one ad video (through the SDK's video cache) and calls its point handlers as the play
 * position passes them.
 */
class PlayerLayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the play position in seconds: Once when it first reaches its time, Any on every
     * update.
     */
    sealed class PointHandler {
        class Once(val time: Double, val action: () -> Unit) : PointHandler() {
            /**
             * Set when the action fires and never reset, so a Once handler fires at most once,
             * even after a seek back past its time.
             */
            internal var done = false
        }

        class Any(val action: (Double) -> Unit) : PointHandler()
    }

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = ViewPlayerLayerVBinding.inflate(android.view.LayoutInflater.from(context), this, true)
    private var player: ExoPlayer? = null
    private var listener: PlayerLayerViewDelegate? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Callers add handlers before playing. The ticker iterates over a copy, so an action may add
     * or remove handlers during a tick.
     */
    val pointsHandlers: MutableList<PointHandler> = mutableListOf()

    /**
     * Reflects the requested state (playWhenReady), not whether frames are advancing. It is false
     * when there is no player.
     */
    val isPlaying: Boolean get() = player?.playWhenReady == true

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only BUFFERING, READY and ENDED are forwarded; STATE_IDLE returns without notifying
            // the delegate.
            val state = when (playbackState) {
                Player.STATE_BUFFERING -> PlayerState.Buffering
                Player.STATE_READY -> PlayerState.ReadyToPlay
                Player.STATE_ENDED -> PlayerState.PlayedToTheEnd
                else -> return
            }
            if (state == PlayerState.ReadyToPlay) listener?.playerStateDidChanged(this@PlayerLayerView, PlayerState.BufferFinished)
            listener?.playerStateDidChanged(this@PlayerLayerView, state)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            listener?.playerIsPlaying(this@PlayerLayerView, isPlaying)
        }

        // Every playback error is reported only as PlayerState.Error; the exception itself is not
        // passed on.
        override fun onPlayerError(error: PlaybackException) {
            listener?.playerStateDidChanged(this@PlayerLayerView, PlayerState.Error)
        }
    }

    private val ticker = object : Runnable {
        override fun run() {
            // With no player, the ticker stops scheduling itself, which ends the loop.
            val current = player ?: return
            val position = current.currentPosition / 1000.0
            // The duration is negative while unknown, so it is clamped to 0 first. For example,
            // 12500 ms becomes 12.5 s.
            val total = current.duration.coerceAtLeast(0) / 1000.0
            pointsHandlers.toList().forEach {
                when (it) {
                    is PointHandler.Once -> if (!it.done && position >= it.time) {
                        it.done = true
                        it.action()
                    }
                    is PointHandler.Any -> it.action(position)
                }
            }
            listener?.playerPlayTimeDidChange(this@PlayerLayerView, position, total)
            // Reschedules itself every TICK_MS. pause() does not remove it, so ticks continue
            // while paused.
            handler.postDelayed(this, TICK_MS)
        }
    }

    fun setListener(delegate: PlayerLayerViewDelegate?) {
        listener = delegate
    }

    /**
     * Prepares the player for url, read through the preloading service's cache; the point
     * handlers set before the call stay. A player already prepared for url is kept (caching and
     * playing the same ad both prepare it, in either order).
     */
    fun prepareCacheUrl(url: String, isSoftwareRender: Boolean, preLoadingService: VideoPreLoadingService) {
        handler.post {
            // Compares the current item's uri as a string with url exactly, so an equivalent url
            // written differently builds a new player.
            if (player?.currentMediaItem?.localConfiguration?.uri?.toString() == url) return@post
            player?.release()
            val renderers = DefaultRenderersFactory(context).apply {
                // Software rendering keeps only decoders flagged softwareOnly. If none exist for a
                // mime type, the selector returns an empty list.
                if (isSoftwareRender) {
                    setMediaCodecSelector { mimeType, secure, tunneling ->
                        MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling).filter { it.softwareOnly }
                    }
                }
            }
            val exoPlayer = ExoPlayer.Builder(context, renderers).build()
            exoPlayer.addListener(playerListener)
            val source = ProgressiveMediaSource.Factory(preLoadingService.cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            exoPlayer.setMediaSource(source)
            exoPlayer.prepare()
            binding.playerViewV.player = exoPlayer
            player = exoPlayer
        }
    }

    fun play() {
        handler.post {
            player?.playWhenReady = true
            // Any pending ticker is removed before a new one is posted, so repeated play() calls
            // keep a single tick loop.
            handler.removeCallbacks(ticker)
            handler.post(ticker)
        }
    }

    fun pause() {
        handler.post { player?.playWhenReady = false }
    }

    fun seek(seconds: Double) {
        // Seconds are converted to milliseconds and truncated; for example, 2.7499 s seeks to 2749
        // ms.
        handler.post { player?.seekTo((seconds * 1000).toLong()) }
    }

    fun releasePlayer() {
        // Runs at once rather than posted. It first drops every queued post (pending prepare,
        // play, seek and the ticker), so none of them runs after the player is gone.
        handler.removeCallbacksAndMessages(null)
        // Point handlers are cleared too, so they must be added again before the next play.
        pointsHandlers.clear()
        player?.let {
            it.removeListener(playerListener)
            it.release()
        }
        binding.playerViewV.player = null
        player = null
    }

    private companion object {
        const val TICK_MS = 250L
    }
}
