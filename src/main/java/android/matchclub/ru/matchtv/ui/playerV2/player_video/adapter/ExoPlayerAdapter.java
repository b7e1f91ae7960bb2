/*
 * Bridges an ExoPlayer instance to the Leanback PlayerAdapter contract so a playback glue can
 * drive and observe HLS streams. The constructor builds the track selector, an HTTP data source
 * factory with default request headers, and the player; setDataSource then wraps the URI in an
 * HlsMediaSource and prepares it. Player state events set mInitialized when the player first
 * reaches READY, and that flag, together with whether a surface exists, gates position queries,
 * play, seek and the prepared and buffering notifications sent to the Leanback callback. A handler
 * polls position once a second while progress updating is enabled, and a separate Callback tells
 * the owner about the first rendered frame and restart requests.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video.adapter;

import android.content.Context;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.playerV2.player.util.EventLogger;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayerAdapter extends PlayerAdapter implements Player.Listener {

    /**
     * Interval in milliseconds between position and buffered-position reports while progress
     * updating is enabled.
     */
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    public static final String EXT_CHANNEL_ID = "ext_channel_id";
    public static final String TAG = "ExoPlayerAdapter";
    private ExoPlayer mPlayer;
    private SurfaceHolderGlueHost mSurfaceHolderGlueHost;
    /**
     * True from the first STATE_READY event until reset, release or setNeedRetrySource; until then
     * position and duration read -1 and play and seek do nothing.
     */
    private boolean mInitialized;
    private boolean mBufferingStart;
    private Context mContext;
    private boolean mHasDisplay;
    private int mAudioStreamType;
    private String mMediaSourceUri = null;
    private Handler mainHandler;
    /**
     * Starts true so the first setDataSource loads the media; cleared after each load and raised
     * again only through setNeedRetrySource.
     */
    private boolean needRetrySource = true;
    private ExoPlayerAdapter.Callback callback;
    private long start_time;
    /**
     * Duration override in milliseconds; when positive, getDuration returns it instead of the
     * player's own duration.
     */
    private long duration = 0;

    private DefaultTrackSelector trackSelector;
    private EventLogger eventLogger;
    private DefaultRenderersFactory renderersFactory;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Lets initializePlayer add its listeners once to the player built in the constructor.
     */
    private boolean first = true;

    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState;
    private long resumePosition;
    /**
     * Defaults to 0, not C.INDEX_UNSET, and nothing here assigns it, so initializePlayer seeks to
     * window 0 at resumePosition 0 after setting each source.
     */
    private int resumeWindow;
    private boolean autoPlay = true;

    /**
     * Owner-facing hooks kept apart from the Leanback callback: first-frame rendering and a
     * request to rebuild playback.
     */
    public static interface Callback {
        public void renderFirstFrame();

        public void needRestart();
    }

    /**
     * initTrackSelectors must run before the player is built because the builder takes
     * trackSelector; it also prepares the data source factory that initializePlayer uses later.
     */
    public ExoPlayerAdapter(Context context) {
        mainHandler = new Handler();
        mInitialized = false;
        mContext = context;
        initTrackSelectors();
        mPlayer = new ExoPlayer.Builder(getContext())
                .setTrackSelector(trackSelector)
                .build();
        mPlayer.addListener(this);
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        Log.d(TAG, "onAttachedToHost");
        Log.d(TAG, "host = " + host.getClass().getCanonicalName());
        // Only surface-based hosts supply a surface; for other hosts mSurfaceHolderGlueHost stays
        // null, and isPrepared then depends on mInitialized alone.
        if (host instanceof SurfaceHolderGlueHost) {
            Log.d(TAG, "onAttachedToHost 1");
            mSurfaceHolderGlueHost = ((SurfaceHolderGlueHost) host);
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(new VideoPlayerSurfaceHolderCallback());
        }
    }

    /**
     * Drops the prepared state and stops the player but keeps it allocated, so a later reload can
     * reuse it.
     */
    public void reset() {
        Log.d(TAG, "reset");
        changeToUninitialized();
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * Acts only on a transition out of the initialized state, so repeated calls send no duplicate
     * notifications; the prepared-state change is reported only while a display exists.
     */
    void changeToUninitialized() {
        Log.d(TAG, "changeToUninitialized");
        if (mInitialized) {
            mInitialized = false;
            notifyBufferingStartEnd();
            if (mHasDisplay) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }

    /**
     * Reports buffering whenever the player is buffering or not yet initialized, so loading is
     * shown from setDataSource until the first READY event.
     */
    void notifyBufferingStartEnd() {
        getCallback().onBufferingStateChanged(this, mBufferingStart || !mInitialized);
    }

    /**
     * After this mPlayer is null; the accessors check for that, and the next setDataSource builds
     * a fresh player, adds the listeners again and loads the source.
     */
    public void release() {
        changeToUninitialized();
        mHasDisplay = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onDetachedFromHost() {
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(null);
            mSurfaceHolderGlueHost = null;
        }
        // reset sends the uninitialized notifications and stops playback; the
        // changeToUninitialized inside release is then a no-op, and release frees the player and
        // clears the display flag.
        reset();
        release();
    }

    /**
     * Calls that do not change whether a surface exists are ignored; mHasDisplay is updated before
     * the null-player check, so after release the flag still follows the surface even though
     * nothing is attached.
     */
    void setDisplay(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "setDisplay");
        boolean hadDisplay = mHasDisplay;
        mHasDisplay = surfaceHolder != null;
        if (hadDisplay == mHasDisplay) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        mPlayer.setVideoSurfaceHolder(surfaceHolder);
        // Either transition changes what isPrepared returns when a surface host is attached, so
        // the glue is told in both directions once the media is ready.
        if (mHasDisplay) {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(this);
            }
        } else {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(this);
            }
        }
    }

    @Override
    public void setProgressUpdatingEnabled(final boolean enabled) {
        Log.d(TAG, "setProgressUpdatingEnabled enabled = " + enabled);
        // The pending runnable is removed first, so enabling twice never leaves two polling loops
        // running.
        mHandler.removeCallbacks(mRunnable);
        if (!enabled) {
            return;
        }
        mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }

    int getUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }

    /**
     * Reposts itself every period until setProgressUpdatingEnabled(false) removes it; it does not
     * check mInitialized, so the glue reads -1 as the position before the first READY.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "onCurrentPositionChanged");
            getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(ExoPlayerAdapter.this);
            mHandler.postDelayed(this, getUpdatePeriod());
        }
    };

    /**
     * Handler() binds to the looper of the thread that constructs the adapter, and the polling
     * runnable runs there.
     */
    private final Handler mHandler = new Handler();

    @Override
    public boolean isPlaying() {
        // BUFFERING counts as playing while playWhenReady is set, so pause still works during
        // rebuffering and play does not issue setPlayWhenReady again.
        boolean playbackComplete = mPlayer != null && (mPlayer.getPlaybackState() == Player.STATE_READY ||
                mPlayer.getPlaybackState() == Player.STATE_BUFFERING) && mPlayer.getPlayWhenReady();
        Log.d(TAG, " isPlaying() = " + (mInitialized && playbackComplete));
        if (mPlayer != null) {
            Log.d(TAG, " isPlaying() mPlayer.getPlaybackState() = " + mPlayer.getPlaybackState());
            Log.d(TAG, " isPlaying() mPlayer.getPlayWhenReady() = " + mPlayer.getPlayWhenReady());
        }
        return mInitialized && playbackComplete;
    }

    @Override
    public long getDuration() {
        // Example: after setDuration(5400000) this returns 5400000; with the override at 0 it
        // returns the player's value, which ExoPlayer gives as C.TIME_UNSET while the duration is
        // unknown.
        return mInitialized ? (duration > 0 ? duration : mPlayer.getDuration()) : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mInitialized ? mPlayer.getCurrentPosition() : -1;
    }

    @Override
    public void play() {
        // A play request before the first READY is ignored; playback then starts through the
        // autoPlay flag set in initializePlayer.
        if (mInitialized) {
            if (!isPlaying() && mPlayer != null) {
                mPlayer.setPlayWhenReady(true);
                getCallback().onPlayStateChanged(this);
                getCallback().onCurrentPositionChanged(this);
            }
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        if (isPlaying()) {
            if (mPlayer != null) {
                mPlayer.setPlayWhenReady(false);
                getCallback().onPlayStateChanged(this);
            }
        }
    }

    @Override
    public void seekTo(long newPosition) {
        if (!mInitialized) {
            return;
        }
        if (mPlayer != null)
            mPlayer.seekTo(newPosition);
    }

    @Override
    public long getBufferedPosition() {
        // Unlike position, this does not depend on mInitialized; it returns 0 only when no player
        // exists.
        return mPlayer == null ? 0 : mPlayer.getBufferedPosition();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Always returns true; load failures arrive later through onPlayerError or the EventLogger
     * hooks.
     */
    public boolean setDataSource(String data) {
        mMediaSourceUri = data;
        initializePlayer();
        return true;
    }

    public int getAudioStreamType() {
        return mAudioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        mAudioStreamType = audioStreamType;
    }

    /**
     * Besides the track selector, builds the data source factory whose HTTP requests carry a
     * Referer and an auth token header; the token is read from preferences once, when the adapter
     * is constructed.
     */
    private void initTrackSelectors() {
        renderersFactory = new DefaultRenderersFactory(getContext());
        DefaultHttpDataSource.Factory httpBuilder = new DefaultHttpDataSource.Factory();
        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "portal.example");
        headers.put("X-AUTH-TOKEN", preferenceHelper.getToken());
        httpBuilder.setDefaultRequestProperties(headers);
        DefaultBandwidthMeter bandwidthMeterA = new DefaultBandwidthMeter.Builder(getContext()).build();
        mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), bandwidthMeterA, httpBuilder);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
    }

    private void initializePlayer() {
        Log.d(TAG, "initializePlayer");
        boolean playerWasNull = mPlayer == null;
        // Runs for a newly built player or for the constructor's player on its first load, so
        // listeners are added once per player instance, and a player rebuilt after release gets
        // the same EventLogger again.
        if (playerWasNull || first) {
            first = false;
            if (mPlayer == null) {
                mPlayer = new ExoPlayer.Builder(getContext())
                        .setTrackSelector( trackSelector)
                        .build();
                mPlayer.addListener(this);
            }
            // C.TIME_UNSET asks for the default start position; the source setup below can still
            // seek elsewhere.
            mPlayer.seekTo(C.TIME_UNSET);
            if (eventLogger == null) {
                eventLogger = new EventLogger(trackSelector);
                eventLogger.setOnLoaded(new EventLogger.IOnLoaded() {
                    @Override
                    public void onLoadError() {
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                    }

                    @Override
                    public void onNeedReset() {
                        // The Leanback callback receives the error with an empty message before
                        // the owner is asked to restart.
                        getCallback().onError(ExoPlayerAdapter.this, -333, "");
                        if (callback != null) {
                            callback.needRestart();
                        }
                    }

                    @Override
                    public void onLoaded() {
                    }
                });
            }
            mPlayer.addListener(eventLogger);
            // Forwards the first rendered frame to the owner's Callback, if one is set at that
            // moment.
            mPlayer.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    Player.Listener.super.onRenderedFirstFrame();
                    if (callback != null) {
                        callback.renderFirstFrame();
                    }
                }
            });
            // autoPlay starts true and nothing here changes it, so playback begins as soon as the
            // player is ready.
            mPlayer.setPlayWhenReady(autoPlay);
        }

        // A new player always loads the source; an existing one reloads only when needRetrySource
        // is set. Example: a second setDataSource("b") on a live player stores "b" but keeps
        // playing the old source until setNeedRetrySource(true) and another setDataSource.
        if (playerWasNull || needRetrySource) {
            MediaItem mediaItem = new MediaItem.Builder().setUri(mMediaSourceUri).build();
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            // Setting the source with start position 0 resets the position; the following seek
            // then moves to the resume window and position.
            mPlayer.setMediaSource(mediaSource, 0);
            if (haveResumePosition) {
                mPlayer.seekTo(resumeWindow, resumePosition);
            }
            mPlayer.prepare();
            // Cleared only after prepare, so the next setDataSource on the same player keeps the
            // current source.
            needRetrySource = false;
        }
        // When a load has just started, mInitialized is false, so this reports buffering until the
        // first READY event.
        notifyBufferingStartEnd();
    }

    @Override
    public boolean isPrepared() {
        // Prepared once ready, unless a surface host is attached and its surface has not been
        // created yet.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged playWhenReady = " + playWhenReady + "; playbackState = " + playbackState);
        Log.d(TAG, "onPlayerStateChanged mInitialized = " + mInitialized);
        // Cleared on every event, so buffering ends on any state other than BUFFERING.
        mBufferingStart = false;
        // The first READY marks the media ready, but when a surface host exists without a surface
        // the notification waits; setDisplay sends it once the surface is created.
        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true;
            Log.d(TAG, "mHasDisplay = " + mHasDisplay);
            Log.d(TAG, "mSurfaceHolderGlueHost = " + mSurfaceHolderGlueHost);
            if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                getCallback().onPreparedStateChanged(this);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            mBufferingStart = true;
        } else if (playbackState == Player.STATE_ENDED) {
            getCallback().onPlayStateChanged(this);
            getCallback().onPlayCompleted(this);
        } else if (playWhenReady && playbackState == Player.STATE_READY && mInitialized) {
            mPlayer.setPlayWhenReady(true);
        }
        notifyBufferingStartEnd();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onLoadingChanged isLoading = " + isLoading);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Passes ExoPlayer's error code together with the Leanback error string formatted from
        // that code and the error timestamp.
        getCallback().onError(this, error.errorCode,
                mContext.getString(R.string.lb_media_player_error,
                        error.errorCode, error.timestampMs));
    }

    /**
     * Registered on the host in onAttachedToHost; surface creation and destruction toggle
     * mHasDisplay through setDisplay, while size changes are only logged.
     */
    class VideoPlayerSurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceCreated");
            setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceDestroyed");
            setDisplay(null);
        }
    }

    /**
     * The callback is notified at once; a value of 0 or below makes getDuration fall back to the
     * player's own duration.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        getCallback().onDurationChanged(this);
    }

    public void setCallback(ExoPlayerAdapter.Callback callback) {
        this.callback = callback;
    }

    public void setStartTime(long start_time) {
        this.start_time = start_time;
    }

    public boolean isNeedRetrySource() {
        return needRetrySource;
    }

    /**
     * Also clears mInitialized without notifying, so position and duration read -1 and play and
     * seek are ignored until the reloaded source reaches READY, which fires onPreparedStateChanged
     * again.
     */
    public void setNeedRetrySource(boolean needRetrySource) {
        mInitialized = false;
        this.needRetrySource = needRetrySource;
    }
}
