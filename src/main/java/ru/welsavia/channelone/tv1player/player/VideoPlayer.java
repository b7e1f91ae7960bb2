/*
 * Wraps a single ExoPlayer built with a tunnelling-aware track selector, an HTTP data source with
 * optional timeouts and optional buffer sizes. setDataSource only builds a media source, and a
 * later setState(PREPARING) hands it to the player. From PREPARING until STOPPED or release, a
 * main-looper runnable pushes duration, position, buffer percentage and wall-clock timestamp to
 * the callbacks each second. The inner listener turns player events into the prepared and
 * buffering flags, the matching callbacks and a STOPPED transition at stream end. Quality caps and
 * subtitle choice work by rebuilding the track selector's parameters.
 */
package ru.welsavia.channelone.tv1player.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import ru.welsavia.channelone.tv1player.entities.DrmInfo;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.entities.VideoProperties;
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties;
import ru.welsavia.channelone.tv1player.player.model.VideoType;
import ru.welsavia.channelone.tv1player.util.PlaybackPosition;

/**
 * ExoPlayer behind the live-channel player: plays one stream (HLS, DASH, DASH with Widevine) and
 * reports its states to one {@link PlayerCallbacks} listener. State changes come in through
 * {@link #setState}: PREPARING loads the stream, STARTED plays, PAUSED pauses, STOPPED stops.
 */
public class VideoPlayer {

    public enum State {
        PREPARING,
        STARTED,
        PAUSED,
        STOPPED
    }

    /** What the player shows: the channel, an ad, the restriction replacement or the geo block. */
    public enum ContentType {
        MAIN,
        ADVERT,
        RESTRICTION,
        GEO_BLOCKED
    }

    public enum ErrorCode {
        MAIN_VIDEO,
        ADVERT
    }

    public interface OnVideoResolutionChangedListener {
        void onVideoResolutionChanged(int width, int height);
    }

    /**
     * Delay between runs of timeInfoUpdater.
     */
    private static final long TIME_INFO_PERIOD_MS = 1000L;

    private final ExoPlayer exoPlayer;
    private final DefaultTrackSelector trackSelector;
    private final DataSource.Factory dataSourceFactory;
    /**
     * Bound to the main looper, so timeInfoUpdater runs there and the callbacks it calls arrive on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    private PlayerCallbacks callbacks;
    @Nullable
    private OnVideoResolutionChangedListener resolutionListener;
    @Nullable
    private MediaSource mediaSource;
    /**
     * The source last handed to ExoPlayer by PREPARING; comparing it with mediaSource tells
     * whether a repeated PREPARING would load the same stream again.
     */
    @Nullable
    private MediaSource loadedSource;

    private State state = State.STOPPED;
    private ContentType contentType = ContentType.MAIN;
    /**
     * Set on the first STATE_READY after a PREPARING and cleared by PREPARING, STOPPED and errors;
     * it gates the periodic reports and makes onPrepared fire once per load.
     */
    private boolean prepared;
    /**
     * Tells the first STARTED after a load, which reports onStarted, apart from later ones, which
     * can report onResume.
     */
    private boolean started;
    private boolean buffering;
    /**
     * Last volume given to setVolume; muteVolume leaves it as it is.
     */
    private float volume = 1f;
    /**
     * Position in the getSubtitles list of the track last enabled, or -1 when text is off;
     * selectNextSubtitle steps on from here.
     */
    private int subtitleIndex = -1;

    /**
     * Reposts itself every period whether or not it reported, so it keeps running until STOPPED or
     * release removes it.
     */
    private final Runnable timeInfoUpdater = new Runnable() {
        @Override
        public void run() {
            if (callbacks != null && prepared) {
                // Duration is clamped at 0 because ExoPlayer returns the negative C.TIME_UNSET
                // while it is unknown; position 12,345 ms is sent as 12345.
                callbacks.updateTimeInfo((int) Math.max(exoPlayer.getDuration(), 0),
                        (int) exoPlayer.getCurrentPosition());
                callbacks.updateBufferingInfo(exoPlayer.getBufferedPercentage());
                long timestamp = getCurrentTimestamp();
                // Streams without a wall-clock window start give C.TIME_UNSET, and then no
                // timeline event is sent.
                if (timestamp != C.TIME_UNSET) callbacks.onTimeLineChanged(timestamp);
            }
            handler.postDelayed(this, TIME_INFO_PERIOD_MS);
        }
    };

    public VideoPlayer(@NonNull Context context, @NonNull String userAgent, boolean isTunnelingEnabled,
                       int connectTimeoutMs, int readTimeoutMs,
                       @Nullable LoadControlsProperties loadControlsProperties) {
        trackSelector = new DefaultTrackSelector(context);
        // Tunnelling is only requested here; the track selector uses it only where the device and
        // the tracks allow it.
        trackSelector.setParameters(trackSelector.buildUponParameters().setTunnelingEnabled(isTunnelingEnabled));
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
        // A timeout of zero or below leaves the library's default in place.
        if (connectTimeoutMs > 0) httpFactory.setConnectTimeoutMs(connectTimeoutMs);
        if (readTimeoutMs > 0) httpFactory.setReadTimeoutMs(readTimeoutMs);
        dataSourceFactory = httpFactory;
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context).setTrackSelector(trackSelector);
        // Without valid properties the builder keeps ExoPlayer's default load control.
        if (loadControlsProperties != null && loadControlsProperties.isValid()) {
            builder.setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(
                    loadControlsProperties.getMinBufferMs(), loadControlsProperties.getMaxBufferMs(),
                    loadControlsProperties.getBufferForPlaybackMs(),
                    loadControlsProperties.getBufferForPlaybackAfterRebufferMs()).build());
        }
        exoPlayer = builder.build();
        // One listener for the player's whole life; it reads and writes this object's fields.
        exoPlayer.addListener(new ExoListener());
    }

    /** The stream to play; it is loaded on the next PREPARING state. */
    public void setDataSource(@NonNull String url, @NonNull VideoType videoType, @Nullable DrmInfo drmInfo) {
        // A null factory makes the other overload use the HTTP factory from the constructor.
        setDataSource(url, videoType, drmInfo, null);
    }

    /** As above, with segments fetched through the given factory (P2P delivery) instead of HTTP. */
    public void setDataSource(@NonNull String url, @NonNull VideoType videoType, @Nullable DrmInfo drmInfo,
                              @Nullable DataSource.Factory segmentSourceFactory) {
        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        // MPD and MPDP both map to DASH; any other type leaves the MIME type unset, so
        // DefaultMediaSourceFactory infers the format from the URI.
        if (videoType == VideoType.HLS) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        } else if (videoType == VideoType.MPD || videoType == VideoType.MPDP) {
            item.setMimeType(MimeTypes.APPLICATION_MPD);
        }
        if (drmInfo != null) {
            // Only the Widevine scheme and the license server URL are set; no license request
            // headers are added.
            item.setDrmConfiguration(new MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(drmInfo.getLicenseServerUrl()).build());
        }
        // Nothing plays yet. A source set while a load is running differs from loadedSource, so
        // the next PREPARING loads it.
        mediaSource = new DefaultMediaSourceFactory(segmentSourceFactory == null ? dataSourceFactory : segmentSourceFactory)
                .createMediaSource(item.build());
    }

    public void setPlayerView(@Nullable StyledPlayerView playerView) {
        // A null view is ignored and the current view keeps the player.
        if (playerView != null) playerView.setPlayer(exoPlayer);
    }

    public void setCallbacksListener(@Nullable PlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void onVideoResolutionChangedListener(@Nullable OnVideoResolutionChangedListener listener) {
        this.resolutionListener = listener;
    }

    public void setState(@NonNull State newState, @NonNull ContentType newContentType) {
        // The content type is stored for every state, including a repeated PREPARING that changes
        // nothing else.
        contentType = newContentType;
        State oldState = state;
        state = newState;
        switch (newState) {
            case PREPARING:
                // For example, PREPARING twice with the same source before it is ready only
                // updates the content type and does not report onPreparing again; a PREPARING
                // after any other state always reloads.
                if (oldState == State.PREPARING && !prepared && mediaSource == loadedSource) {
                    // Already loading this stream: only the content type changes.
                    break;
                }
                prepared = false;
                started = false;
                loadedSource = mediaSource;
                // With no source the flags are still reset and onPreparing still fires, but
                // nothing loads, so prepared stays false and the updater reports nothing.
                if (mediaSource != null) {
                    // The stream loads and buffers but does not play until a STARTED state sets
                    // playWhenReady.
                    exoPlayer.setPlayWhenReady(false);
                    exoPlayer.setMediaSource(mediaSource);
                    exoPlayer.prepare();
                }
                // Removing before posting keeps a single copy of the updater running; the posted
                // run reports on the next main-looper pass.
                handler.removeCallbacks(timeInfoUpdater);
                handler.post(timeInfoUpdater);
                if (callbacks != null) callbacks.onPreparing();
                break;
            case STARTED:
                // STARTED does not wait for prepared; ExoPlayer starts playing on its own once it
                // is ready.
                exoPlayer.setPlayWhenReady(true);
                if (callbacks != null) {
                    // onStarted fires once per load, onResume only when coming from PAUSED, and a
                    // repeated STARTED reports nothing.
                    if (!started) callbacks.onStarted();
                    else if (oldState == State.PAUSED) callbacks.onResume();
                }
                started = true;
                break;
            case PAUSED:
                exoPlayer.setPlayWhenReady(false);
                // A repeated PAUSED does not report onPause again.
                if (callbacks != null && oldState != State.PAUSED) callbacks.onPause();
                break;
            case STOPPED:
                // The updater stops here, and it runs again only after the next PREPARING.
                handler.removeCallbacks(timeInfoUpdater);
                exoPlayer.stop();
                prepared = false;
                started = false;
                // onStop fires once per run of STOPPED states, including the one the listener
                // triggers at stream end.
                if (callbacks != null && oldState != State.STOPPED) callbacks.onStop();
                break;
        }
    }

    public State getCurrentState() {
        return state;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public boolean isBufferingActive() {
        return buffering;
    }

    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        exoPlayer.setVolume(volume);
        // Only an exact 0 counts as muted.
        if (callbacks != null) callbacks.onMute(volume == 0f);
    }

    public float getVolume() {
        // Reads the player, so after muteVolume this returns 0 while the stored volume is kept.
        return exoPlayer.getVolume();
    }

    /** Silences the player without forgetting the volume that restoreVolume brings back. */
    public void muteVolume() {
        exoPlayer.setVolume(0f);
    }

    public void restoreVolume() {
        exoPlayer.setVolume(volume);
    }

    public void seekTo(@NonNull PlaybackPosition position) {
        // onStartSeek is reported before the seek; onSeekComplete follows from the listener when
        // ExoPlayer reports a seek discontinuity.
        if (callbacks != null) callbacks.onStartSeek();
        exoPlayer.seekTo(position.getWindowIndex(), position.getPositionMs());
    }

    public void seekTo(long positionMs) {
        // Seeks within the current media item.
        seekTo(new PlaybackPosition(exoPlayer.getCurrentMediaItemIndex(), positionMs));
    }

    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    /** How much media is buffered ahead, ms. */
    public long getTotalBufferedDuration() {
        return exoPlayer.getTotalBufferedDuration();
    }

    public long getDuration() {
        return exoPlayer.getDuration();
    }

    public int getCurrentWindowIndex() {
        return exoPlayer.getCurrentMediaItemIndex();
    }

    /** Wall-clock time of the frame on screen (from the stream's program date-time), or C.TIME_UNSET. */
    public long getCurrentTimestamp() {
        Timeline timeline = exoPlayer.getCurrentTimeline();
        if (timeline.isEmpty()) return C.TIME_UNSET;
        Timeline.Window window = timeline.getWindow(exoPlayer.getCurrentMediaItemIndex(), new Timeline.Window());
        if (window.windowStartTimeMs == C.TIME_UNSET) return C.TIME_UNSET;
        // With a window start W and a position of 5,000 ms, the result is W + 5000.
        return window.windowStartTimeMs + exoPlayer.getCurrentPosition();
    }

    /** Width and height of the video, 0 before the first frame. */
    public Pair<Integer, Integer> getResolution() {
        VideoSize size = exoPlayer.getVideoSize();
        // The Pair's first value is the width and its second the height.
        return new Pair<>(size.width, size.height);
    }

    /** Bitrate of the video track playing now, 0 if unknown. */
    public int getBitrate() {
        Format format = exoPlayer.getVideoFormat();
        // Format.NO_VALUE is -1, so an unknown bitrate is returned as 0.
        return format == null || format.bitrate == Format.NO_VALUE ? 0 : format.bitrate;
    }

    /** Height, width and bitrate of each video track of the stream. */
    public List<VideoProperties> getVideoProperties() {
        List<VideoProperties> result = new ArrayList<>();
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_VIDEO) continue;
            // One entry per track across all video groups, in group order; unlike getBitrate, an
            // unknown bitrate stays Format.NO_VALUE here.
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                result.add(new VideoProperties(format.height, format.width, format.bitrate));
            }
        }
        return result;
    }

    /** Caps the video tracks chosen; Integer.MAX_VALUE lifts a cap. */
    public void setMaxVideoSize(int maxHeight, int maxBitrate) {
        // Width is never capped, so only height and bitrate limit the choice; setMaxVideoSize(720,
        // Integer.MAX_VALUE) allows any track up to 720 lines at any bitrate.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setMaxVideoSize(Integer.MAX_VALUE, maxHeight)
                .setMaxVideoBitrate(maxBitrate));
    }

    public List<Subtitle> getSubtitles() {
        List<Subtitle> result = new ArrayList<>();
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) continue;
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                // enableSubtitles finds a track in this list with indexOf, so it matches a given
                // Subtitle through Subtitle's equals.
                result.add(new Subtitle(format.id, format.language, format.label));
            }
        }
        return result;
    }

    /** Turns on the given text track; false if the stream has no such track. */
    public boolean enableSubtitles(@NonNull Subtitle subtitle) {
        List<Subtitle> subtitles = getSubtitles();
        int index = subtitles.indexOf(subtitle);
        if (index < 0) return false;
        subtitleIndex = index;
        // The track is chosen by its language: text is enabled again and that language is
        // preferred, but no track index is forced.
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setPreferredTextLanguage(subtitle.getLanguage()));
        // Only enabling reports onSubtitlesChanged; disableSubtitles reports nothing.
        if (callbacks != null) callbacks.onSubtitlesChanged(subtitle);
        return true;
    }

    public boolean disableSubtitles() {
        subtitleIndex = -1;
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true));
        // Returns true in every case.
        return true;
    }

    /** Steps through the text tracks and then off. */
    public void selectNextSubtitle() {
        List<Subtitle> subtitles = getSubtitles();
        // With two tracks, successive calls go from -1 to 0, then 1, then off (back to -1), then 0
        // again.
        int next = subtitleIndex + 1;
        if (next >= subtitles.size()) {
            disableSubtitles();
        } else {
            enableSubtitles(subtitles.get(next));
        }
    }

    public void release() {
        // The updater is stopped and the callbacks are dropped before the player is released, so
        // no reports come after this; the object cannot play again.
        handler.removeCallbacks(timeInfoUpdater);
        callbacks = null;
        exoPlayer.release();
    }

    private class ExoListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // True only while ExoPlayer is in STATE_BUFFERING; any other state clears it.
            buffering = playbackState == Player.STATE_BUFFERING;
            // prepared stays true until the next load, so later READY states after buffering do
            // not report onPrepared again.
            if (playbackState == Player.STATE_READY && !prepared) {
                prepared = true;
                if (callbacks != null) callbacks.onPrepared();
            } else if (playbackState == Player.STATE_ENDED) {
                // Stream end goes through setState, which stops the updater and reports onStop,
                // keeping the current content type.
                setState(State.STOPPED, contentType);
            }
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition,
                                            @NonNull Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK && callbacks != null) callbacks.onSeekComplete();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            // The state is set directly instead of through setState: onStop is not reported and
            // the updater keeps posting, but it reports nothing while prepared is false.
            state = State.STOPPED;
            prepared = false;
            if (callbacks != null) callbacks.onError(error);
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            // Reports on every track change whether the stream has any text track at all.
            if (callbacks != null) callbacks.onSubtitlesReceived(tracks.containsType(C.TRACK_TYPE_TEXT));
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            if (resolutionListener != null) {
                // The size is passed on as ExoPlayer reports it, for each change.
                resolutionListener.onVideoResolutionChanged(videoSize.width, videoSize.height);
            }
        }
    }
}
