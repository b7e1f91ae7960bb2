/*
 * Connects a Player to a MediaSessionCompat in both directions. Transport commands from the
 * session are forwarded to the player, and the player's StateFlows are combined into playback
 * state and metadata that are published to the session. Construction installs the callback and
 * starts two collectors on a main-thread scope. release cancels those collectors and detaches the
 * callback. onPlayerEvents takes ExoPlayer events: a position discontinuity republishes the
 * playback state with a fresh position, and a timeline change re-reads the duration.
 */
package ru.vellanix.playersdk.atv

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import ru.vellanix.playersdk.atv.utils.Signal
import ru.vellanix.playersdk.atv.utils.loadBitmapAsap

class MediaSessionHelper(
    private val mediaSession: MediaSessionCompat,
    private val player: Player
) {

    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other. Main.immediate
     * runs the work at once when the caller is already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * With capacity 1, trySend never suspends. While a signal is pending, further sends fail and
     * are dropped, so a burst of discontinuities causes a single republish.
     */
    private val forceUpdatePlaybackStateSignal = Channel<Signal>(1)

    private val timelineUpdatedSignal = MutableStateFlow(0)

    private val callback = object : MediaSessionCompat.Callback() {
        // The player exposes only a toggle, so the toggle is called only when the player is not
        // already playing; otherwise a play command would pause playback.
        override fun onPlay() {
            if (!player.isPlayingOrBuffering.value) {
                player.onPlayPauseClick()
            }
        }

        // This is the mirror of onPlay: the toggle is called only while the player is playing or
        // buffering.
        override fun onPause() {
            if (player.isPlayingOrBuffering.value) {
                player.onPlayPauseClick()
            }
        }

        override fun onRewind() {
            player.onRewindClick()
        }

        override fun onFastForward() {
            player.onFastForwardClick()
        }

        override fun onSeekTo(pos: Long) {
            player.onSeekRequested(pos)
        }

        override fun onSkipToPrevious() {
            player.onPrevMediaItemClick()
        }

        override fun onSkipToNext() {
            player.onNextMediaItemClick()
        }
    }

    init {
        mediaSession.setCallback(callback)
        subscribePlaybackState(scope)
        subscribeMetadata(scope)
    }

    /**
     * Once the scope is cancelled, the session receives no more state or metadata updates from
     * this helper.
     */
    fun release() {
        scope.cancel()
        mediaSession.setCallback(null)
    }

    internal fun onPlayerEvents(events: com.google.android.exoplayer2.Player.Events) {
        if (events.contains(com.google.android.exoplayer2.Player.EVENT_POSITION_DISCONTINUITY)) {
            forceUpdatePlaybackStateSignal.trySend(Signal)
        }
        if (events.contains(com.google.android.exoplayer2.Player.EVENT_TIMELINE_CHANGED)) {
            // Each timeline change increments the counter, so the StateFlow emits and duration is
            // re-read.
            timelineUpdatedSignal.value++
        }
    }

    private fun subscribeMetadata(scope: CoroutineScope) {
        // transformLatest cancels the bitmap load for the previous URL when a new URL arrives, so
        // a slow load for an old URL never reaches the metadata.
        val bitmapsFlow = player.artImageUrl.transformLatest {
            emitAll(loadBitmapAsap(it, EMPTY_ART_DELAY_MS))
        }
        // The duration is recomputed when the timeline counter or timebarAllowed changes.
        // distinctUntilChanged skips a republish when the result stays the same.
        val durationFlow = combine(timelineUpdatedSignal, player.timebarAllowed) { _, timelineAllowed ->
            durationMs(timelineAllowed)
        }.distinctUntilChanged()
        // combine emits nothing until every source has emitted at least once, and after that it
        // emits on each change from any source. The art URL is passed separately from the bitmap,
        // so ART_URI is set independently of the loaded image.
        val metadataFlow = combine(
            player.title,
            player.artImageUrl,
            bitmapsFlow,
            durationFlow,
            transform = ::buildMetadata
        )

        val mediaSession = mediaSession
        scope.launch {
            metadataFlow.collectLatest {
                mediaSession.setMetadata(it)
            }
        }
    }

    /**
     * This returns null when the timebar is not allowed or the duration is C.TIME_UNSET; in both
     * cases the metadata gets no duration key.
     */
    private fun durationMs(timelineAllowed: Boolean): Long? {
        if (!timelineAllowed) {
            return null
        }
        val durationMs = player.durationMs
        return if (durationMs != C.TIME_UNSET) durationMs else null
    }

    /**
     * A key is written only when its value is non-null. For example, a title with a null duration
     * produces metadata that has a title and no duration.
     */
    private fun buildMetadata(
        title: String?,
        artUrl: String?,
        artBitmap: Bitmap?,
        durationMs: Long?
    ): MediaMetadataCompat {
        return MediaMetadataCompat.Builder()
            .apply {
                if (title != null) {
                    putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                }
                if (durationMs != null) {
                    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
                }
                if (artUrl != null) {
                    putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUrl)
                }
                if (artBitmap != null) {
                    putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artBitmap)
                }
            }
            .build()
    }

    private fun subscribePlaybackState(scope: CoroutineScope) {
        // The typed combine overloads accept at most five flows. The inner combine builds the base
        // object with placeholder values for the last three flags and the position, and the outer
        // combine fills in those flags.
        val playbackStateFlow = combine(
            combine(
                player.state,
                player.isPlayingOrBuffering,
                player.isBuffering,
                player.rewindAllowed,
                player.fastForwardAllowed
            ) { state, isPlayingOrBuffering, isBuffering, rewindAllowed, fastForwardAllowed ->
                PlaybackStateData(
                    state = state,
                    isPlayingOrBuffering = isPlayingOrBuffering,
                    isBuffering = isBuffering,
                    rewindAllowed = rewindAllowed,
                    fastforwardAllowed = fastForwardAllowed,
                    seekAllowed = false,
                    playPrevMediaItemAllowed = false,
                    playNextMediaItemAllowed = false,
                    positionMs = 0L
                )
            },
            player.seekAllowed,
            player.playPrevMediaItemAllowed,
            player.playNextMediaItemAllowed
        ) { baseData, seekAllowed, playPrevMediaItemAllowed, playNextMediaItemAllowed ->
            baseData.seekAllowed = seekAllowed
            baseData.playPrevMediaItemAllowed = playPrevMediaItemAllowed
            baseData.playNextMediaItemAllowed = playNextMediaItemAllowed
            baseData
        }

        scope.launch {
            playbackStateFlow.collectLatest {
                // Republish the state with a fresh position each time an update is forced
                while (currentCoroutineContext().isActive) {
                    // collectLatest cancels this loop while it waits in receive when new state
                    // data arrives, and then restarts it with the new object. Each pass reads the
                    // current position again.
                    it.positionMs = player.positionMs
                    mediaSession.setPlaybackState(buildPlaybackState(it))
                    // This suspends until onPlayerEvents reports a position discontinuity.
                    forceUpdatePlaybackStateSignal.receive()
                }
            }
        }
    }

    /**
     * Error maps to ERROR, not prepared to NONE, and ended to STOPPED. For a regular state,
     * buffering wins over playing: if isBuffering and isPlayingOrBuffering are both true, the
     * result is STATE_BUFFERING. The speed is always reported as 1.
     */
    private fun buildPlaybackState(data: PlaybackStateData): PlaybackStateCompat {
        return PlaybackStateCompat.Builder()
            .setState(
                when (data.state) {
                    is ErrorState -> PlaybackStateCompat.STATE_ERROR
                    NotPreparedState -> PlaybackStateCompat.STATE_NONE
                    PlaybackEndState -> PlaybackStateCompat.STATE_STOPPED
                    is RegularState -> when {
                        data.isBuffering -> PlaybackStateCompat.STATE_BUFFERING
                        data.isPlayingOrBuffering -> PlaybackStateCompat.STATE_PLAYING
                        else -> PlaybackStateCompat.STATE_PAUSED
                    }
                },
                data.positionMs,
                1f
            )
            .setActions(actions(data))
            .build()
    }

    @PlaybackStateCompat.Actions
    private fun actions(data: PlaybackStateData): Long {
        if (data.state != RegularState) {
            return 0
        }
        // The action set starts with pause or play, and each allowed flag is then ORed in. For
        // example, playing with seek and next allowed gives ACTION_PAUSE | ACTION_SEEK_TO |
        // ACTION_SKIP_TO_NEXT.
        var actions: Long =
            if (data.isPlayingOrBuffering) {
                PlaybackStateCompat.ACTION_PAUSE
            } else {
                PlaybackStateCompat.ACTION_PLAY
            }
        if (data.seekAllowed) {
            actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
        }
        if (data.rewindAllowed) {
            actions = actions or PlaybackStateCompat.ACTION_REWIND
        }
        if (data.fastforwardAllowed) {
            actions = actions or PlaybackStateCompat.ACTION_FAST_FORWARD
        }
        if (data.playPrevMediaItemAllowed) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        }
        if (data.playNextMediaItemAllowed) {
            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        }
        return actions
    }
}

/**
 * Passed to loadBitmapAsap together with each art URL.
 */
private const val EMPTY_ART_DELAY_MS = 300L
