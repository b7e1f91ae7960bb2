/*
 * Adapts an ExoPlayer to Leanback's PlayerAdapter for HLS streams, turning player state changes
 * into glue callbacks. The constructor builds the HTTP data-source factory and track selector,
 * then creates a player. setDataSource stores the URL and calls initializePlayer, which attaches
 * an event logger and prepares an HLS source. The first STATE_READY in onPlayerStateChanged sets
 * mInitialized. With a surface host attached, prepared is reported only once a display exists, and
 * the surface callback routes surface creation and destruction into setDisplay. The demo and
 * end_demo fields gate play and pause, and live streams derive position from the wall clock minus
 * start_time.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv.adapter;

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

/**
 * Implements a {@link PlayerAdapter} using an ExoPlayer.
 */
public class ExoPlayerAdapter extends PlayerAdapter implements Player.Listener {
    public static final String TAG = "ExoPlayerAdapter";
    public static final String EXT_CHANNEL_ID = "ext_channel_id";
    private Context mContext;
    private ExoPlayer mPlayer;
    /**
     * Applied as playWhenReady during the first pass of initializePlayer.
     */
    private boolean autoPlay = true;

    private DataSource.Factory mediaDataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private DefaultRenderersFactory renderersFactory;
    private EventLogger eventLogger;
    /**
     * Starts true so the first initializePlayer loads the source, and is cleared after prepare;
     * setNeedRetrySource can set it again to force a reload.
     */
    private boolean needRetrySource = true;
    private boolean lastReportedPlayWhenReady;
    private int lastReportedPlaybackState;

    /**
     * Supplied from outside through setDuration rather than read from the player; getDuration
     * reports it only while initialized.
     */
    private long duration = 0;
    /**
     * A negative value means no demo; at zero or above, play does not start playback and pause is
     * ignored unless end_demo is set.
     */
    private long demo = -1;
    /**
     * Makes the first initializePlayer attach the event logger and apply autoPlay, even though the
     * constructor already built a player.
     */
    private boolean first = true;
    /**
     * When true, play returns at once with no callback, and pause is allowed regardless of demo.
     */
    private boolean end_demo = false;

    /**
     * Holds Java's default of 0, which differs from C.INDEX_UNSET, so initializePlayer seeks to
     * window 0 at resumePosition (also 0 by default) before prepare.
     */
    private int resumeWindow;
    private long resumePosition;

    private TrackGroupArray lastSeenTrackGroupArray;
    /**
     * Wall-clock milliseconds used for live position; if start_time is 10,000 ms in the past, a
     * live stream reports position 10,000.
     */
    private long start_time;

    private int mAudioStreamType;
    /**
     * Non-null only while attached to a surface-holder host; its presence makes preparedness
     * depend on mHasDisplay.
     */
    private SurfaceHolderGlueHost mSurfaceHolderGlueHost;

    /**
     * Separate from Leanback's getCallback(); it receives restart requests from the event logger's
     * reset path.
     */
    private ExoPlayerAdapter.Callback callback;

    private boolean mHasDisplay;
    /**
     * Set on STATE_BUFFERING and cleared at the start of every state change, so it reflects only
     * the latest state.
     */
    private boolean mBufferingStart;

    /**
     * Reports current and buffered position, then reposts itself, so it keeps running every update
     * period until setProgressUpdatingEnabled removes it.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "onCurrentPositionChanged");
            if (getCallback() != null) {
                getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
                getCallback().onBufferedPositionChanged(ExoPlayerAdapter.this);
            }
            mHandler.postDelayed(this, getUpdatePeriod());
        }
    };

    int getUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be built on a thread that has one.
     */
    private final Handler mHandler = new Handler();

    private boolean mInitialized = false;
    private String mMediaSourceUri = null;
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    private Handler mainHandler = new Handler();

    /**
     * Constructor of ExoPlayerAdapter.
     * @param context Context.
     */
    public ExoPlayerAdapter(Context context) {
        // The context is stored first because initTrackSelectors reads it through getContext().
        mContext = context;
        initTrackSelectors();
        // This player is built without trackSelector; only a player rebuilt in initializePlayer
        // after release receives it.
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.addListener(this);
    }

    @Override
    public long getSupportedActions() {
        return 64L;
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        Log.d(TAG, "onAttachedToHost");
        Log.d(TAG, "host = " + host.getClass().getCanonicalName());
        // Other host types leave mSurfaceHolderGlueHost null, so isPrepared and the prepared
        // callback then ignore display state.
        if (host instanceof SurfaceHolderGlueHost) {
            Log.d(TAG, "onAttachedToHost 1");
            mSurfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(new VideoPlayerSurfaceHolderCallback());
        }

    }

    @Override
    public void onDetachedFromHost() {
        // Clearing the host callback stops later surface events from reaching setDisplay; release
        // then leaves mPlayer null, so a later setDataSource builds a new player.
        if (mSurfaceHolderGlueHost != null) {
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(null);
            mSurfaceHolderGlueHost = null;
        }
        reset();
        release();
    }

    class VideoPlayerSurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceCreated");
            ExoPlayerAdapter.this.setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(
                SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceDestroyed");
            ExoPlayerAdapter.this.setDisplay(null);
        }
    }

    /**
     * Stops playback but keeps the player instance, unlike release, which discards it.
     */
    public void reset() {
        Log.d(TAG, "reset");
        changeToUninitialized();
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    void changeToUninitialized() {
        Log.d(TAG, "changeToUninitialized");
        // Only a change away from initialized notifies, so repeated calls stay silent.
        if (mInitialized) {
            mInitialized = false;
            // With mInitialized now false, this reports buffering as true to the glue.
            notifyBufferingStartEnd();
            if (mHasDisplay) {
                if (getCallback() != null) {
                    getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
                }
            }
        }
    }

    void notifyBufferingStartEnd() {
        if (getCallback() != null) {
            getCallback().onBufferingStateChanged(
                    ExoPlayerAdapter.this, mBufferingStart || !mInitialized);
        }
    }

    public void release() {
        changeToUninitialized();
        mHasDisplay = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    void setDisplay(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "setDisplay");
        // The new display state is recorded before either early return, so it stays accurate even
        // when mPlayer is null.
        boolean hadDisplay = mHasDisplay;
        mHasDisplay = (surfaceHolder != null);
        // Returns when display presence is unchanged, for example a second surfaceCreated without
        // a surfaceDestroyed in between.
        if (hadDisplay == (surfaceHolder != null)) {
            return;
        }
        if (mPlayer == null) {
            return;
        }
        mPlayer.setVideoSurfaceHolder(surfaceHolder);
        // Both branches notify while initialized so the glue re-reads isPrepared, whose result
        // depends on mHasDisplay.
        if (mHasDisplay) {
            if (mInitialized) {
                if (getCallback() != null) {
                    getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
                }
            }
        } else {
            if (mInitialized) {
                if (getCallback() != null) {
                    getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
                }
            }
        }
    }

    @Override
    public void setProgressUpdatingEnabled(final boolean enabled) {
        Log.d(TAG, "setProgressUpdatingEnabled enabled = " + enabled);
        // Removing the runnable first keeps repeated enable calls from stacking two update loops.
        mHandler.removeCallbacks(mRunnable);
        if (!enabled) {
            return;
        }
        mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }

    private void startProgressAutomation() {
    }

    @Override
    public boolean isPlaying() {
        boolean returnValue = false;
        if (mPlayer != null) {
            // Buffering with playWhenReady true counts as playing, so controls do not flip to
            // paused during rebuffering.
            returnValue = (mPlayer.getPlaybackState() == Player.STATE_READY
                    || mPlayer.getPlaybackState() == Player.STATE_BUFFERING) && mPlayer.getPlayWhenReady();
        }
        return mInitialized && returnValue;
    }

    @Override
    public long getDuration() {
        return mInitialized ? duration : -1;
    }

    @Override
    public long getCurrentPosition() {
        // isLive reads mPlayer directly, so this needs a player that has not been released.
        if (isLive()) {
            return mInitialized ? System.currentTimeMillis() - start_time : -1;
        } else {
            return mInitialized ? mPlayer.getCurrentPosition() : -1;
        }
    }

    @Override
    public void play() {
        Log.d(TAG, "play");
        Log.d(TAG, "play mInitialized = " + mInitialized);
        Log.d(TAG, "play isPlaying = " + isPlaying());
        if (end_demo) return;
        // Playback starts only when initialized, not already playing and outside demo mode;
        // otherwise the play-state callback alone lets the glue refresh its controls.
        if (mInitialized && !isPlaying() && demo < 0) {
            mPlayer.setPlayWhenReady(true);
            if (getCallback() != null) {
                getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
                getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
            }
        } else {
            if (getCallback() != null) {
                getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
            }
        }
    }

    /**
     * Unlike pause, this ignores the demo flags.
     */
    public void forcePause() {
        if (isPlaying()) {
            mPlayer.setPlayWhenReady(false);
            if (getCallback() != null) {
                getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
            }
        }
    }

    @Override
    public void pause() {
        Log.d(TAG, "pause");
        if (demo<0 || end_demo) {
            if (isPlaying()) {
                mPlayer.setPlayWhenReady(false);
                if (getCallback() != null) {
                    getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
                }
            }
        }
    }

    @Override
    public void seekTo(long newPosition) {
        Log.d(TAG, "seekTo = " + newPosition);
        // Seeks before the first READY state are dropped rather than queued.
        if (!mInitialized) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(newPosition);
        }
    }

    @Override
    public long getBufferedPosition() {
        Log.d(TAG, "getBufferedPosition()");
        // For live streams the buffered position tracks the wall-clock position; for other streams
        // it is reported as 0.
        if (isLive()) {
            return mPlayer != null ? System.currentTimeMillis() - start_time : 0;
        } else {
            return 0;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Sets the data source URL and initializes the player.
     */
    public boolean setDataSource(String url) {
        // The URL is not checked, and the result is always true.
        mMediaSourceUri = url;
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
     * The referer and token headers are read once here, from the constructor, so a token changed
     * later reaches requests only through a new adapter.
     */
    private void initTrackSelectors(){
        renderersFactory = new DefaultRenderersFactory(getContext());
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "stream.example");
        headers.put("X-AUTH-TOKEN", preferenceHelper.getToken());
        factory.setDefaultRequestProperties(headers);
        // Logs only whether a token exists, not its value.
        Log.d("player", "token set = " + (preferenceHelper.getToken() != null));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext()).build();
        // Wraps the HTTP factory with a bandwidth meter so adaptive selection has throughput
        // estimates.
        mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), bandwidthMeter,
                factory);//supports local file and url playing
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(getContext(), videoTrackSelectionFactory);
    }

    private void initializePlayer() {
        Log.d(TAG, "initializePlayer");
        boolean needNewPlayer = mPlayer == null;
        // True on the first call and after release has nulled the player.
        if (needNewPlayer || first) {
            first = false;
            if (mPlayer == null) {
                mPlayer = new ExoPlayer.Builder(getContext())
                        .setTrackSelector(trackSelector)
                        .build();
                mPlayer.addListener(this);
            }

            // The logger is created once and reused, but it is added as a listener on every pass
            // through this block.
            if (eventLogger == null) {
                eventLogger = new EventLogger(trackSelector);
                eventLogger.setOnLoaded(new EventLogger.IOnLoaded() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onLoadError() {
                        // A load error only stops the player; recovery is left to the reset path.
                        if (mPlayer != null) {
                            mPlayer.stop();
                        }
                    }

                    @Override
                    public void onNeedReset() {
                        // Reports an error through the Leanback callback, then asks the adapter
                        // Callback to restart.
                        getCallback().onError(ExoPlayerAdapter.this, -333, "");
                        if (ExoPlayerAdapter.this.callback != null) {
                            ExoPlayerAdapter.this.callback.needRestart();
                        }
                    }
                });
            }
            mPlayer.addListener(eventLogger);
            mPlayer.setPlayWhenReady(autoPlay);
        }

        // Without a new player or a pending retry, a changed mMediaSourceUri is stored but not
        // loaded.
        if (needNewPlayer || needRetrySource) {
            MediaItem mediaItem = new MediaItem.Builder().setUri(mMediaSourceUri).build();
            // Every URL is treated as an HLS stream.
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(mediaItem);

            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;

            // The second argument sets a start position of 0 ms for the new source.
            mPlayer.setMediaSource(mediaSource, 0);
            if (haveResumePosition) {
                mPlayer.seekTo(resumeWindow, resumePosition);
            }
            mPlayer.prepare();
            needRetrySource = false;
        }
        // Reports buffering as true here, because mInitialized stays false until READY arrives.
        notifyBufferingStartEnd();
    }

    @Override
    public boolean isPrepared() {
        // Without a surface host, initialization alone makes the adapter prepared.
        return mInitialized && (mSurfaceHolderGlueHost == null || mHasDisplay);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "onPlayerStateChanged playWhenReady = " + playWhenReady + "; playbackState = " + playbackState);
        Log.d(TAG, "onPlayerStateChanged mInitialized = " + mInitialized);
        mBufferingStart = false;
        // The first READY after uninitialization marks the adapter initialized; with a surface
        // host but no display, the prepared callback is deferred to setDisplay.
        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true;
            Log.d(TAG, "mHasDisplay = " + mHasDisplay);
            Log.d(TAG, "mSurfaceHolderGlueHost = " + mSurfaceHolderGlueHost);
            if (mSurfaceHolderGlueHost == null || mHasDisplay) {
                if (getCallback() != null) {
                    getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
                }
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            mBufferingStart = true;
        } else if (playbackState == Player.STATE_ENDED) {
            // Completion sends both the play-state and completed callbacks so the glue can update
            // controls and react to the end.
            if (getCallback() != null) {
                getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
                getCallback().onPlayCompleted(ExoPlayerAdapter.this);
            }
        } else if (playWhenReady && playbackState == Player.STATE_READY && mInitialized) {
            if (getCallback() != null) {
                getCallback().onPlayStateChanged(ExoPlayerAdapter.this);
            }
        }
        notifyBufferingStartEnd();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // The message embeds the player's error code and timestamp into a string resource.
        getCallback().onError(ExoPlayerAdapter.this, error.errorCode, mContext
                .getString(R.string.lb_media_player_error, error.errorCode, error.timestampMs));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "onLoadingChanged isLoading = " + isLoading);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        // No op.
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * The duration is not taken from the player, so the glue sees a change only through this call.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        if (getCallback() != null) {
            getCallback().onDurationChanged(ExoPlayerAdapter.this);
        }
    }


    public interface Callback {
        public void needRestart();
        public void renderFirstFrame();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDemo(long demo) {
        this.demo = demo;
    }

    public void setStartTime(long start_time) {
        this.start_time = start_time;
    }

    public boolean isNeedRetrySource() {
        return needRetrySource;
    }

    /**
     * Clearing mInitialized without callbacks means the next READY fires prepared again, and the
     * next initializePlayer reloads the source.
     */
    public void setNeedRetrySource(boolean needRetrySource) {
        this.mInitialized = false;
        this.needRetrySource = needRetrySource;
    }

    public void stopDemo(boolean stop) {
        this.end_demo = stop;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        // No op.
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        // No op.
    }

    public boolean isLive() {
        // A stream counts as live when its media item is dynamic or its duration is still unknown.
        return mPlayer.isCurrentMediaItemDynamic() || mPlayer.getDuration() == C.TIME_UNSET;
    }
}
