/*
 * Keeps a MediaSessionCompat in step with a Player and routes session commands back to it. Two
 * coroutine pipelines run on the main thread from construction until release: one merges the
 * player's state flows into PlaybackStateCompat updates, the other merges title, art and duration
 * into metadata. The owner must forward ExoPlayer events through onPlayerEvents, because position
 * discontinuities and timeline changes reach the pipelines only through that method. The inner
 * Callback turns session commands into player calls.
 */
package ru.vellanix.playersdk

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player.EVENT_POSITION_DISCONTINUITY
import com.google.android.exoplayer2.Player.EVENT_TIMELINE_CHANGED
import com.google.android.exoplayer2.Player.Events
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.isActive
import nskobfuscated.player.ConnectingState
import nskobfuscated.player.ErrorState
import nskobfuscated.player.IdleState
import nskobfuscated.player.ReadyState
import nskobfuscated.player.StoppedState
import ru.vellanix.playersdk.utils.coroutines.collectLatestWith
import ru.vellanix.playersdk.utils.loadBitmapAsap

internal class MediaSessionHelper(
    private val mediaSession: MediaSessionCompat,
    private val player: Player,
) {
    /**
     * SupervisorJob keeps a failure in one pipeline from cancelling the other, and Main.immediate
     * runs work without redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * With capacity 1, trySend fails rather than suspends while a signal is pending, so a burst of
     * discontinuities merges into one republish.
     */
    private val timelineEvents = Channel<Unit>(1)
    /**
     * Each timeline change increments this counter, so the StateFlow emits a new value and the
     * duration combine recomputes the duration.
     */
    private val refreshFlow = MutableStateFlow(0)
    private val sessionCallback = Callback()

    init {
        mediaSession.setCallback(sessionCallback)
        subscribePlaybackState(scope)
        subscribeMetadata(scope)
    }

    /**
     * A discontinuity wakes the playback loop so it republishes the current position; a timeline
     * change makes the metadata pipeline re-read the duration.
     */
    fun onPlayerEvents(events: Events) {
        if (events.contains(EVENT_POSITION_DISCONTINUITY)) {
            timelineEvents.trySend(Unit)
        }
        if (events.contains(EVENT_TIMELINE_CHANGED)) {
            refreshFlow.value++
        }
    }

    /**
     * Cancelling the scope stops both pipelines. Clearing the callback stops session commands from
     * reaching the player.
     */
    fun release() {
        scope.cancel()
        mediaSession.setCallback(null)
    }

    private fun subscribePlaybackState(scope: CoroutineScope) {
        val playerState = player.playerStateState
        // kotlinx combine has typed overloads for at most five flows, so the nine inputs are
        // merged in two stages. The second stage fills in the three skip and seek flags, and the
        // loop below fills in the position.
        val src1 = combine(
            playerState,
            player.isPlayingState,
            player.loadingState,
            player.rewindAllowedState,
            player.fastForwardAllowedState,
        ) { state, isPlaying, isBuffering, canRewind, canFastForward ->
            PlaybackStateData(state, isPlaying, isBuffering, canRewind, canFastForward, false, false, false, 0L)
        }
        val playbackStateData = combine(
            src1,
            player.seekAllowedState,
            player.playPrevAllowedState,
            player.playNextAllowedState,
        ) { state, seekAllowed, prevAllowed, nextAllowed ->
            state.also {
                it.canSeek = seekAllowed
                it.canSkipPrevious = prevAllowed
                it.canSkipNext = nextAllowed
            }
        }
        // The loop never finishes by itself. It stops only when its coroutine is cancelled, for
        // example by scope.cancel in release.
        playbackStateData.collectLatestWith(scope) {
            var status: PlaybackStateCompat?
            // Republish the state with a fresh position each time a position discontinuity is signalled
            while (currentCoroutineContext().isActive) {
                // The position is read fresh on each pass. Speed 1.0f is published with it, so
                // controllers can advance it themselves between republishes.
                it.position = player.currentPositionMs
                status = createPlaybackState(it)
                mediaSession.setPlaybackState(status)
                timelineEvents.receive()
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun subscribeMetadata(scope: CoroutineScope) {
        // flatMapLatest drops an unfinished bitmap load when the URL changes.
        val imageRequest = player.mediaUrlState.flatMapLatest {
            loadBitmapAsap(it, 300L)
        }
        // distinctUntilChanged skips a metadata rebuild when a timeline change leaves the duration
        // unchanged.
        val duration = combine(refreshFlow, player.playbackEnabledState) { _, enabled ->
            getTimelineDuration(enabled)
        }.distinctUntilChanged()
        // combine emits nothing until each source has emitted once, so no metadata is set before
        // imageRequest yields a value. The URL is passed twice, once as the art URI.
        combine(
            player.mediaTitleState,
            player.mediaUrlState,
            imageRequest,
            duration,
            ::buildMetadata
        ).collectLatestWith(scope) {
            mediaSession.setMetadata(it)
        }
    }

    /**
     * A null argument leaves its key out rather than storing an empty value.
     */
    private fun buildMetadata(
        title: String?,
        artUrl: String?,
        imageBitmap: Bitmap?,
        duration: Long?
    ): MediaMetadataCompat {
        val metadata = MediaMetadataCompat.Builder()
        if (title != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        }
        if (duration != null) {
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
        }
        if (artUrl != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUrl)
        }
        if (imageBitmap != null) {
            metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, imageBitmap)
        }
        return metadata.build()
    }

    /**
     * Returns null when playback is disabled or liveEndPosition is C.TIME_UNSET, so buildMetadata
     * then writes no duration key.
     */
    private fun getTimelineDuration(playbackEnabled: Boolean): Long? {
        if (!playbackEnabled) {
            return null
        }
        val duration = player.liveEndPosition
        if (duration != C.TIME_UNSET) {
            return duration
        }
        return null
    }

    private fun createPlaybackState(data: PlaybackStateData): PlaybackStateCompat {
        val actions = getPlaybackActions(data)
        // This when expression has no else branch, so it must cover every state subtype, and a new
        // subtype needs a branch here. For ReadyState, buffering wins over playing: ready,
        // buffering and playing gives STATE_BUFFERING.
        val state = when (data.state) {
            ReadyState -> {
                when {
                    data.isBuffering -> PlaybackStateCompat.STATE_BUFFERING
                    data.isPlaying -> PlaybackStateCompat.STATE_PLAYING
                    else -> PlaybackStateCompat.STATE_PAUSED
                }
            }
            is ErrorState -> PlaybackStateCompat.STATE_ERROR
            is StoppedState -> PlaybackStateCompat.STATE_STOPPED
            ConnectingState -> PlaybackStateCompat.STATE_CONNECTING
            IdleState -> PlaybackStateCompat.STATE_NONE
        }
        return PlaybackStateCompat.Builder()
            .setState(state, data.position, 1.0f)
            .setActions(actions)
            .build()
    }

    /**
     * Only ReadyState and StoppedState expose actions; any other state yields 0. Example: ready,
     * playing, canSeek true and nothing else allowed gives ACTION_PAUSE or ACTION_SEEK_TO.
     */
    private fun getPlaybackActions(data: PlaybackStateData): Long {
        val state = data.state
        var actions = 0L
        if (state == ReadyState) {
            actions = if (data.isPlaying) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY
            if (data.canSeek) {
                actions = actions or PlaybackStateCompat.ACTION_SEEK_TO
            }
            if (data.canRewind) {
                actions = actions or PlaybackStateCompat.ACTION_REWIND
            }
            if (data.canFastForward) {
                actions = actions or PlaybackStateCompat.ACTION_FAST_FORWARD
            }
            if (data.canSkipPrevious) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            }
            if (data.canSkipNext) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            }
        }
        // For StoppedState the ready block was skipped, so the result is ACTION_PLAY alone.
        return if (state is StoppedState) {
            actions or PlaybackStateCompat.ACTION_PLAY
        } else {
            actions
        }
    }

    /**
     * The player exposes only a toggle, so onPlay and onPause check isPlayingState first. A
     * repeated play while already playing does nothing.
     */
    private inner class Callback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            if (!player.isPlayingState.value) {
                player.togglePlayback()
            }
        }

        override fun onPause() {
            if (player.isPlayingState.value) {
                player.togglePlayback()
            }
        }

        override fun onSeekTo(position: Long) {
            player.seekTo(position)
        }

        /**
         * Fast forward and rewind go straight to the ExoPlayer instance and use its configured
         * seek increments.
         */
        override fun onFastForward() {
            player.exoPlayer.seekForward()
        }

        override fun onRewind() {
            player.exoPlayer.seekBack()
        }

        override fun onSkipToPrevious() {
            player.skipToPrevious()
        }

        override fun onSkipToNext() {
            player.skipToNext()
        }
    }
}
