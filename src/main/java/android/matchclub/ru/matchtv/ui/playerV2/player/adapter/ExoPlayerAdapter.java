/*
 * Connects ExoPlayer to a Leanback PlayerAdapter for HLS streams and reports prepared, buffering,
 * play-state and position changes to the glue through getCallback(). The constructor builds the
 * player and the HTTP data-source stack. setDataSource stores the URI and calls initializePlayer,
 * which adds listeners once per player instance and prepares the HLS source. The surface callback
 * installed in onAttachedToHost drives setDisplay, and the prepared state depends on mInitialized
 * (set at the first STATE_READY), a display and the first rendered frame. Position is wall-clock
 * time since setStartTime rather than the player's own position, and demo mode (demo >= 0) blocks
 * pausing until stopDemo(true).
 */
package android.matchclub.ru.matchtv.ui.playerV2.player.adapter;

import android.content.Context;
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
import com.google.android.exoplayer2.video.VideoSize;

import java.util.HashMap;
import java.util.Map;

public class ExoPlayerAdapter extends PlayerAdapter implements Player.Listener {

    public static final String TAG = "ExoPlayerAdapter";

    /**
     * Interval in milliseconds between the onCurrentPositionChanged ticks posted by mRunnable.
     */
    static final private int DEFAULT_UPDATE_PERIOD = 1000;

    /**
     * Static, so each new adapter's initTrackSelectors replaces the meter held for all instances.
     */
    private static DefaultBandwidthMeter BANDWIDTH_METER;

    private long start_time;
    private long pause_time;
    private Context mContext;
    private int mAudioStreamType;
    private ExoPlayer mPlayer;
    private SurfaceHolderGlueHost mSurfaceHolderGlueHost;
    private Callback callback;
    private boolean mBufferingStart;
    private boolean mHasDisplay;
    private boolean autoPlay = true;
    private EventLogger eventLogger;
    private boolean needRetrySource = true;
    /**
     * Duration reported to the glue comes only from setDuration, never from the player, and is
     * hidden (-1) until initialized.
     */
    private long duration = 0l;
    /**
     * A negative value means no demo; any value of zero or more turns on demo mode, in which pause
     * is ignored.
     */
    private long demo = -1l;
    /**
     * Lets the player built in the constructor get its listeners on the first initializePlayer
     * call, even though mPlayer is not null then.
     */
    private boolean first=true;
    /**
     * Once set through stopDemo, play does nothing and the position is pinned at 30000 ms.
     */
    private boolean end_demo= false;
    public static final String EXT_CHANNEL_ID = "ext_channel_id";

    /**
     * Reschedules itself before notifying, so ticks continue every DEFAULT_UPDATE_PERIOD ms until
     * setProgressUpdatingEnabled(false) removes it.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, getUpdatePeriod());
            getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
        }
    };

    private final Handler mHandler = new Handler();

    private boolean mInitialized = false;
    private String mMediaSourceUri = null;

    private com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector;
    private DefaultRenderersFactory renderersFactory;
    private DataSource.Factory mediaDataSourceFactory;

    /**
     * Last known track groups in the media.
     */
    private TrackGroupArray lastSeenTrackGroupArray;

    private int lastReportedPlaybackState;
    private boolean lastReportedPlayWhenReady;
    private boolean render = false;
    private Handler mainHandler = new Handler();
    private long resumePosition;
    private int resumeWindow;

    public ExoPlayerAdapter(Context context) {
        mContext = context;

        // Must run before initializePlayer, which needs mediaDataSourceFactory and trackSelector;
        // the player itself is built with default settings, and trackSelector only reaches the
        // EventLogger.
        initTrackSelectors();
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.addListener(this);
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        Log.d(TAG, "onAttachedToHost" );
        Log.d(TAG, "host = " + host.getClass().getCanonicalName() );
        // Only a SurfaceHolderGlueHost provides a surface; with any other host mHasDisplay stays
        // false.
        if (host instanceof SurfaceHolderGlueHost) {
            Log.d(TAG, "onAttachedToHost 1");
            mSurfaceHolderGlueHost = (SurfaceHolderGlueHost) host;
            mSurfaceHolderGlueHost.setSurfaceHolderCallback(
                    new VideoPlayerSurfaceHolderCallback());
        }
    }

    public void reset() {
        Log.d(TAG, "reset" );
        // Clears the initialized flag first, so the glue sees buffering and an unprepared state
        // before the player stops.
        changeToUninitialized();

        if (mPlayer != null) {
            mPlayer.stop();

        }
    }

    void changeToUninitialized() {
        Log.d(TAG, "changeToUninitialized" );
        if (mInitialized) {

            mInitialized = false;
            // With mInitialized now false this always reports buffering as true.
            notifyBufferingStartEnd();
            if (mHasDisplay) {
                getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
            }
        }

    }

    void notifyBufferingStartEnd() {
        // Reports buffering while the player is in STATE_BUFFERING or before the first
        // STATE_READY.
        getCallback().onBufferingStateChanged(
                ExoPlayerAdapter.this, mBufferingStart || !mInitialized);
    }

    public void release() {
        // After this, mPlayer is null, and the next setDataSource builds a new player through
        // initializePlayer.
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
        // reset stops playback and uninitializes; the changeToUninitialized inside release is then
        // a no-op because mInitialized is already false.
        reset();
        release();
    }

    class VideoPlayerSurfaceHolderCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceCreated" );
            setDisplay(surfaceHolder);
        }
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged" );
        }
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "surfaceDestroyed" );
            setDisplay(null);
        }

    }

    void setDisplay(SurfaceHolder surfaceHolder) {
        Log.d(TAG, "setDisplay" );
        boolean hasDisplay = surfaceHolder != null;
        // Repeated calls with the same presence of a surface are ignored, so the callback fires
        // only on a real gain or loss of display.
        if (mHasDisplay == hasDisplay) {
            return;
        }
        mHasDisplay = hasDisplay;
        if (mPlayer == null) {
            return;
        }
        mPlayer.setVideoSurfaceHolder(surfaceHolder);
        // The prepared state is re-reported on both gain and loss of display, because isPrepared
        // depends on mHasDisplay.
        if (mHasDisplay) {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
            }
        } else {
            if (mInitialized) {
                getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
            }
        }
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        Log.d(TAG, "setProgressUpdatingEnabled enabled = " + enabled );
       // Removing first means repeated enable calls never queue two copies of the runnable.
       mHandler.removeCallbacks(mRunnable);

        if (!enabled) {
            return;
        }

        mHandler.postDelayed(mRunnable, getUpdatePeriod());
    }

    @Override
    public boolean isPlaying() {
        // Playing means ready, set to play when ready, and already past the first STATE_READY.
        boolean playing = (mPlayer!=null &&
                mPlayer.getPlaybackState() == Player.STATE_READY &&
                mPlayer.getPlayWhenReady());
        return mInitialized && playing;
    }

    @Override
    public long getDuration() {
        return mInitialized ? duration : -1;
    }

    @Override
    public long getCurrentPosition() {
        // Elapsed time is now minus start_time; for example, start_time 1000 and now 6000 give
        // 5000 ms.
        if(end_demo)
            return 30000l;
        if(demo>=0)
            return mInitialized ? System.currentTimeMillis() - start_time  : -1;

        return mInitialized ? System.currentTimeMillis()-start_time : -1;
    }

    @Override
    public void play() {
        Log.d(TAG, "play" );
        Log.d(TAG, "play mInitialized = " + mInitialized );
        Log.d(TAG, "play isPlaying = " + isPlaying() );
        if(end_demo)
            return;
        // Demo mode skips this branch and only re-reports the play state.
        if (mInitialized && !isPlaying() && demo<0) {
            // after a long pause the stream is requested to restart
            if(System.currentTimeMillis()-pause_time>60000){
                getCallback().onError(this,-333,"");
                if(callback!=null)
                    callback.needRestart();
                return;
            }
            mPlayer.setPlayWhenReady(true);
            getCallback().onPlayStateChanged(this);
            getCallback().onCurrentPositionChanged(this);
        } else {
            getCallback().onPlayStateChanged(this);
        }




    }

    @Override
    public void pause() {
        Log.d(TAG, "pause" );
        // During a running demo the pause request is dropped; after stopDemo(true) it falls
        // through to the normal path.
        if(demo>=0 && !end_demo)
            return;
        if (isPlaying()) {
            pause_time = System.currentTimeMillis();
            mPlayer.pause();
            mPlayer.setPlayWhenReady(false);
            getCallback().onPlayStateChanged(this);
        }
    }

    @Override
    public void seekTo(long newPosition) {
        Log.d(TAG, "seekTo = " + newPosition );
    }




    @Override
    public long getBufferedPosition() {
        if (mPlayer == null) {

            return 0;
        }
        // Uses the same wall-clock measure as getCurrentPosition, so buffered and current
        // positions track each other.
        return System.currentTimeMillis()-start_time;
    }

    @Override
    public long getSupportedActions() {
        return 64L;
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Always returns true; the URI is played only when initializePlayer rebuilds the source.
     */
    public boolean setDataSource(String stream) {
        mMediaSourceUri = stream;
        initializePlayer();
        return true;
    }
    int getUpdatePeriod() {
        return DEFAULT_UPDATE_PERIOD;
    }

    public int getAudioStreamType() {
        return mAudioStreamType;
    }

    public void setAudioStreamType(int type) {
        mAudioStreamType = type;
    }





    /**
     * Separate from PlayerAdapter's own callback: it tells the owner when the first frame is drawn
     * and when the stream has to be restarted.
     */
    public interface Callback{

        void renderFirstFrame();
        void needRestart();
    }

    private void initTrackSelectors() {


        renderersFactory = new DefaultRenderersFactory(getContext());

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        PreferenceHelper preference = new PreferenceHelper(getContext());
        Map<String,String> headers = new HashMap<>();
        // These headers go with every HTTP request of the HLS source.
        headers.put("Referer", "video.example");
        // The token is read once, when the adapter is built, so a later change in preferences does
        // not reach this adapter.
        headers.put("X-AUTH-TOKEN", preference.getToken());
        dataSourceFactory.setDefaultRequestProperties(headers);



        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(getContext()).build();
        // Wraps the HTTP factory so non-HTTP URIs are also handled, with transfers measured by the
        // bandwidth meter.
        mediaDataSourceFactory =
                new DefaultDataSourceFactory(
                        getContext(), BANDWIDTH_METER, dataSourceFactory);


        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);
    }

    private void startProgressAutomation() {
    }

    private void initializePlayer() {
        Log.d(TAG, "initializePlayer" );
        // Listeners are added only on the first call or after a new player is built, so each
        // player instance gets them once.
        if (mPlayer == null || first) {
            first = false;
            if(mPlayer==null){

                mPlayer = new ExoPlayer.Builder(getContext()).build();
                mPlayer.addListener(this);
                needRetrySource = true;

            }

            mPlayer.seekTo(C.TIME_UNSET);

            if(eventLogger==null){
                // One logger is kept for the adapter's lifetime and is added again to each rebuilt
                // player.
                eventLogger = new EventLogger(trackSelector);
                eventLogger.setOnLoaded(new EventLogger.IOnLoaded() {
                    @Override
                    public void onLoadError() {
                        // Load errors stop the player and report error code 0 to the glue.
                        if(mPlayer!=null){

                            mPlayer.stop();
                            getCallback().onError(ExoPlayerAdapter.this, 0,"");
                        }
                    }
                    @Override
                    public void onLoaded() {
                    }
                    @Override
                    public void onNeedReset() {
                        // Uses the same -333 error and restart request as a resume after a long
                        // pause.
                        getCallback().onError(ExoPlayerAdapter.this,-333,"");
                        if(callback!=null)
                            callback.needRestart();
                    }
                });

            }
            mPlayer.addListener(eventLogger);
            mPlayer.addListener(new Player.Listener() {
                @Override
                public void onRenderedFirstFrame() {
                    // isPrepared stays false until this flag is set.
                    render = true;
                    if(callback!=null){

                        callback.renderFirstFrame();

                    }
                }

                @Override
                public void onVideoSizeChanged(VideoSize videoSize) {
                }
            });

            mPlayer.setPlayWhenReady(autoPlay);
        }
        boolean haveStartPosition = false;
        // The source is rebuilt only on the first load, for a newly built player or after setNeedRetrySource(true);
        // otherwise a new URI set with setDataSource is stored but not played.
        if (mPlayer == null || needRetrySource) {
            MediaItem mediaItem =
                    new MediaItem.Builder().setUri(mMediaSourceUri).build();

            HlsMediaSource mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(mediaItem);

            // resumeWindow and resumePosition keep their default of 0 in this class, so this
            // resolves to a seek to window 0 at position 0.
            haveStartPosition = resumeWindow != C.INDEX_UNSET;
            mPlayer.setMediaSource(mediaSource, 0L);

            if (haveStartPosition) {
                mPlayer.seekTo(resumeWindow, resumePosition);
            }
            // Preparing starts loading; the STATE_READY that follows sets mInitialized in
            // onPlayerStateChanged.
            mPlayer.prepare();


            needRetrySource = false;
        }

        // Usually reports buffering as true here, because mInitialized is still false until the
        // player becomes ready.
        notifyBufferingStartEnd();

    }





    @Override
    public boolean isPrepared() {
        // Requires the first rendered frame as well as a surface, so the glue does not treat the
        // stream as prepared while the screen is still blank.
        return mInitialized && mSurfaceHolderGlueHost!=null && mHasDisplay && render;
    }

    @Override
    public void onPlaybackParametersChanged(
            PlaybackParameters playbackParameters) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG,"onLoadingChanged isLoading = " + isLoading);
    }



    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG,"onPlayerStateChanged playWhenReady = " + playWhenReady + "; playbackState = " + playbackState);
        Log.d(TAG,"onPlayerStateChanged mInitialized = " + mInitialized);
        // Cleared on every state change and set again only in STATE_BUFFERING.
        mBufferingStart = false;

        if (playbackState == Player.STATE_READY && !mInitialized) {
            mInitialized = true;

            Log.d(TAG,"mHasDisplay = " + mHasDisplay);
            Log.d(TAG,"mSurfaceHolderGlueHost = " + mSurfaceHolderGlueHost);


            // Without a surface host there is no display to wait for, so prepared is reported at
            // once.
            if(mSurfaceHolderGlueHost!=null){
                if (mHasDisplay ) {
                    getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
                }
            }else{
                getCallback().onPreparedStateChanged(ExoPlayerAdapter.this);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            mBufferingStart= true;



        } else if (playbackState == Player.STATE_ENDED) {
            // The play state is updated before completion so the glue shows the stopped state
            // first.
            getCallback().onPlayStateChanged(this);
            getCallback().onPlayCompleted(this);


        } else if (playbackState == Player.STATE_READY && playWhenReady) {

            // Only later READY events with play-when-ready set land here, since the first READY
            // takes the branch above.
            if (mInitialized) {
                getCallback().onPlayStateChanged(this);
            }

        }

        notifyBufferingStartEnd();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Tells the glue at once, even before initialization, though getDuration returns -1 until
        // mInitialized.
        getCallback().onDurationChanged(this);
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

    public void setNeedRetrySource(boolean needRetrySource) {
        // Clearing the flag without a callback means the next STATE_READY reports the prepared
        // state again.
        mInitialized = false;
        this.needRetrySource = needRetrySource;
    }

    public void stopDemo(boolean stop) {
        this.end_demo = stop;
    }



    public void forcePause(){
        Log.d("VideoPlayerFragment","forcePause" );
        Log.d("VideoPlayerFragment","isPlaying() = " + isPlaying() );
        if(isPlaying()){

            // Unlike pause, this stops the player, so resuming needs the source to be prepared
            // again.
            mPlayer.stop();
            mPlayer.pause();
            mPlayer.setPlayWhenReady(false);

            getCallback().onPlayStateChanged(this);
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    @Override
    public void onPositionDiscontinuity(int reason) {


    }
    public boolean isLive() {
        // The stream counts as live when the current item is dynamic or the player has no known
        // duration.
        return mPlayer.isCurrentMediaItemDynamic() || mPlayer.getDuration() == C.TIME_UNSET;
    }


}
