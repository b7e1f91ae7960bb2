/*
 * Plays a live channel: an ExoPlayerAdapter is driven through a Leanback glue whose controls fill
 * row 0 of a sparse adapter, with products in row 1 and the on-air list in row 2. onResume asks
 * the presenter for a check and the schedule. The check returns through onLoadData, which chooses
 * full or demo playback and sets title, timing and URL. onSchedule leads to onLoadOnAirData, which
 * refreshes the list. In demo mode the first rendered frame arms a delay that pauses playback and
 * focuses the products. A periodic timer reloads the list after a listed program ends, and player
 * errors rebuild the player.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpVideoSupportFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse;
import android.matchclub.ru.matchtv.ui.activate.ActivateActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.ProductCardPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.SchedulePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlineView;
import android.matchclub.ru.matchtv.ui.playerV2.player.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Fragment for video
 */
public class VideoPlayerFragment extends MvpVideoSupportFragment
        implements PlayerOnlineView, ExoPlayerAdapter.Callback, BaseOnItemViewClickedListener {
    public static final String TAG = "VideoPlayerFragment";
    /**
     * Bundle keys written by instance() and read back in onCreate.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static final String OBJ = "obj";
    private static final String PURCHASE = "purchase";

    // Row positions in the adapter
    private static final int ROW_CONTROLS = 0;
    /**
     * These are keys in the SparseArrayObjectAdapter rather than list indexes: key 1 is filled by
     * onLoadProductsData and key 2 by both onLoadData overloads.
     */
    private static final int ROW_SUBSCRIBE_NOW = 1;
    private static final int ROW_RELATED_STREAMS = 2;
    private static final int RELATED_CONTENT_ROWS = 3;
    private static final boolean SECONDARY_HIDDEN = false;
    /**
     * Milliseconds before rHide hides the overlay, counted from the first frame or from the last
     * non-back key in full playback.
     */
    private static final int HIDE_TIMER = 4000;
    /**
     * The counter timer first fires 3 s after onResume and then every 30 s, as milliseconds passed
     * to Timer.scheduleAtFixedRate.
     */
    private static final long UPDATE_PERIOD = 30000;
    private static final long DELAY_UPDATE_PERIOD = 3000;
    @Inject
    PreferenceHelper preferences;
    @InjectPresenter
    PlayerOnlinePresenter mPresenter;
    private VideoMediaPlayerGlueB<ExoPlayerAdapter> mMediaPlayerGlue;
    private ArrayObjectAdapter otherOnAir;
    private int channel_id;
    private ExoPlayerAdapter playerAdapter;
    private Timer mTimerCounter;
    private TimerHandler mHandler = new TimerHandler(this);
    private ActivityResultLauncher<Intent> resultLauncher;
    private View mainView;
    private View error_location;
    private TextView txtError;
    /**
     * Set to true only when the channel is paid and the check allows a demo (demo >= 0).
     * onLoadOnAirData reads it to decide whether the title gets its suffix.
     */
    private boolean paid;
    /**
     * -1 means full playback. A value >= 0 is the demo length in seconds, taken from preferences
     * for this channel, and 0 gets special short timings in onLoadData and renderFirstFrame.
     */
    private long demo = -1;
    /**
     * When 1, both onLoadData overloads force the check's demo to -1, so the channel plays in full
     * even if it is paid.
     */
    private int purchase = 0;
    /**
     * Optional program passed to instance(). When present, the stream URL is bounded with
     * force_start/force_end and, in the V5 path, the title comes from this object.
     */
    private OnAirSchedule obj;
    /**
     * Copy of the last on-air list, kept separately from the row adapter so haveEndProgram can
     * scan finish times.
     */
    private ArrayList<OnAirItem> otherProgram = new ArrayList<>();
    private Handler demoHandler = new Handler();
    /**
     * Runs when the demo time runs out. It pauses the glue, then force-pauses the adapter and
     * marks its demo stopped, and shows the overlay with focus on the products row so the user
     * sees the purchase options.
     */
    private Runnable demoR = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "stop demo");
            if (mMediaPlayerGlue != null) {
                mMediaPlayerGlue.pause();
            }
            if (playerAdapter != null) {
                playerAdapter.forcePause();
                playerAdapter.stopDemo(true);
            }
            showControlsOverlay(true);
            setSelectedPosition(ROW_SUBSCRIBE_NOW);
        }
    };
    private Handler nHide = new Handler();
    /**
     * Posted with HIDE_TIMER delay. Every repost first clears nHide, so only the latest key press
     * or first frame decides when the overlay hides.
     */
    private Runnable rHide = new Runnable() {
        @Override
        public void run() {
            hideControlsOverlay(true);
        }
    };
    private HeaderItem headerOtherOnAir;
    private ListRowPresenter mListRowPresenter;
    /**
     * Created once per fragment and handed to each new glue in initGlue, so a rebuilt player after
     * an error reuses the same host.
     */
    private final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(this);
    private MediaSessionCompat mSession;

    /**
     * Forwards timer messages to the main thread. The weak reference lets a discarded fragment be
     * collected, and then messages are dropped because get() returns null.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoPlayerFragment> mFragment;

        TimerHandler(VideoPlayerFragment fragments) {
            mFragment = new WeakReference<>(fragments);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    /**
     * The only shown way to supply the arguments that onCreate reads without a null check on
     * getArguments().
     */
    public static VideoPlayerFragment instance(int channel, int purchase, OnAirSchedule obj) {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHANNEL_ID, channel);
        bundle.putInt(PURCHASE, purchase);
        bundle.putParcelable(OBJ, obj);
        videoPlayerFragment.setArguments(bundle);
        return videoPlayerFragment;
    }

    /**
     * The cast is valid because initGlue always installs a SparseArrayObjectAdapter before
     * anything reads the adapter.
     */
    @Override
    public SparseArrayObjectAdapter getAdapter() {
        return (SparseArrayObjectAdapter) super.getAdapter();
    }

    // Calls play once the glue is prepared
    static void playWhenReady(PlaybackGlue glue) {
        Log.d(TAG, "playWhenReady");
        Log.d(TAG, "playWhenReady glue.isPrepared()= " + glue.isPrepared());
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    Log.d(TAG, "onPreparedStateChanged");
                    Log.d(TAG, "onPreparedStateChanged glue.isPrepared()= " + glue.isPrepared());
                    if (glue.isPrepared()) {
                        glue.removePlayerCallback(this);
                        glue.play();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so preferences is set before any later step, such
        // as the load callbacks, reads it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        channel_id = getArguments().getInt(CHANNEL_ID, 0);
        purchase = getArguments().getInt(PURCHASE, 0);
        obj = getArguments().getParcelable(OBJ);
        // init must run before the key and click listeners below are set, because it builds the
        // glue and the adapter that those listeners and the later rows depend on.
        init();


        setOnItemViewClickedListener(this);


        // In demo mode, back finishes the whole activity. In full playback any other key restarts
        // the hide delay. Returning false lets the key continue to normal handling in both of
        // those cases.
        setOnKeyInterceptListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "keyCode = " + keyCode);
                if (demo >= 0 && keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().finish();
                    return true;
                }
                if (keyCode != KeyEvent.KEYCODE_BACK && demo < 0) {
                    nHide.removeCallbacksAndMessages(null);
                    nHide.postDelayed(rHide, HIDE_TIMER);
                }
                return false;
            }
        });
        setBackgroundType(BG_DARK);

        // The header id uses ROW_RELATED_STREAMS; otherOnAir is created empty here and filled by
        // onLoadData.
        headerOtherOnAir = new HeaderItem(ROW_RELATED_STREAMS, getString(R.string.now_streams));
        Presenter presenter = new SchedulePresenter();
        otherOnAir = new ArrayObjectAdapter(presenter);
        // Registered in onCreate, which the Activity Result API requires to happen before the
        // fragment starts. A result extra "result" equal to "close" reopens PlaybackActivity for
        // this channel with last argument 1 and finishes the current activity.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getData() != null) {
                            Log.d(TAG, "result.getResultCode() = " + result.getResultCode());
                            String res = result.getData().getStringExtra("result");
                            Log.d(TAG, "result.getResultCode()  res = " + res);
                            if (res.equals("close")) {
                                if (getActivity() != null) {
                                    PlaybackActivity.start(getActivity(), channel_id, null, 1);
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, then added as the last child of the fragment's root, which is
        // assumed to be a ViewGroup. Being added last puts the warning on top of the video. It
        // stays GONE until showWarnLocation shows it.
        error_location = inflater.inflate(R.layout.loaction_warn_view, null);
        txtError = error_location.findViewById(R.id.txtError);
        error_location.setVisibility(View.GONE);
        ((ViewGroup) mainView).addView(error_location);
        return mainView;
    }

    /**
     * Called from onCreate and again from onError(int, CharSequence). Each call replaces the
     * adapter and glue, resets the rows through initGlue, and releases any previous media session
     * before creating a new one.
     */
    private void init() {
        playerAdapter = new ExoPlayerAdapter(getActivity());
        mMediaPlayerGlue = new VideoMediaPlayerGlueB<ExoPlayerAdapter>(getActivity(), playerAdapter) {
            @Override
            public long getSupportedActions() {
                return PlaybackBaseControlGlue.ACTION_PLAY_PAUSE;
            }
        };
        playerAdapter.setCallback(this);
        initGlue();

        if (mSession != null) {
            mSession.release();
        }
        mSession = new MediaSessionCompat(getActivity(), "TvLauncherSampleApp");
        mSession.setActive(true);
        mSession.setCallback(new MediaSessionCallback());
    }

    /**
     * In demo mode the adapter is also force-paused on top of the glue pause. Pending demo and
     * hide callbacks and the counter timer are cancelled, so none of them fire while the screen is
     * in the background.
     */
    @Override
    public void onPause() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
            if (demo > -1) {
                if (playerAdapter != null) {
                    playerAdapter.forcePause();
                }
            }
        }
        super.onPause();
        demoHandler.removeCallbacksAndMessages(null);
        nHide.removeCallbacksAndMessages(null);
        cancelCounterTimer();
        mPresenter.clearEvents();

    }

    /**
     * Every resume re-requests the check and the schedule for the current time and restarts the
     * timer. The retry flag is set first, before the presenter responds and a new source is set in
     * onLoadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        playerAdapter.setNeedRetrySource(true);
        mPresenter.getCheckV5(channel_id);
        Calendar c = Calendar.getInstance();
        mPresenter.getSchedule(channel_id, c.getTimeInMillis());
        initCounterTimer();
    }

    @Override
    public void onDestroy() {
        if (mSession != null) {
            mSession.release();
        }
        super.onDestroy();
    }

    /**
     * Handles a CheckResult. It stores the on-air list, refills row 2, and takes title, body and
     * subtitle from the item whose channel id matches. Then it chooses demo or full timing, sets
     * the overlay behaviour, and finally sets the stream URL as the data source.
     */
    @Override
    public void onLoadData(CheckResult result, ChannelInfo channelInfo, ArrayList<OnAirItem> data) {
        if (result != null) {
            otherProgram.clear();
            if (data != null) otherProgram.addAll(data);
            playerAdapter.stopDemo(false);
            // After this, every "paid && demo >= 0" test below is false, so purchase == 1 always
            // leads to the full-playback branches.
            if (purchase == 1) {
                result.setDemo(-1);
                mMediaPlayerGlue.setDemo(-1);
            }
            if (data != null && data.size() > 0) {
                otherOnAir.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (channel_id == data.get(i).getChannel().getId()) {
                        App.setEvent("open_screen_android_tv", "player_online", data.get(i).getChannel().getTitle(), "view");
                        // The check's own demo value only decides whether the title gets its fixed
                        // suffix and whether the demo branch runs; the actual demo length comes
                        // from preferences below.
                        mMediaPlayerGlue.setTitle(data.get(i).getChannel().getTitle() + (channelInfo.getResult().isPaid() && result.getDemo() >= 0 ? " (ПОДПИСКА НЕ ОФОРМЛЕНА)" : ""));
                        mMediaPlayerGlue.setBody(data.get(i).getProgramTime());
                        if (TextUtils.isEmpty(data.get(i).getSubtitle())) {
                            mMediaPlayerGlue.setSubtitle(data.get(i).getTitle() + " " + data.get(i).getPgText());
                        } else {
                            mMediaPlayerGlue.setSubtitle(data.get(i).getTitle() + " " + data.get(i).getSubtitle() + " " + data.get(i).getPgText());
                        }
                        long fin = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_finish());
                        long start = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_start());
                        // Demo timing: the per-channel demo in seconds becomes milliseconds, e.g.
                        // 90 gives 90000. A demo of 0 uses the value 30 instead. Start time is now
                        // and the position restarts at 0.
                        if (channelInfo.getResult().isPaid() && result.getDemo() >= 0) {
                            result.setDemo(preferences.getDemoTimeChannel(channel_id));
                            playerAdapter.setDemo(result.getDemo());
                            mMediaPlayerGlue.setDemo(result.getDemo());
                            if (result.getDemo() == 0) {
                                playerAdapter.setDuration(30);
                            } else {
                                playerAdapter.setDuration(result.getDemo() * 1000);
                            }
                            playerAdapter.setStartTime(System.currentTimeMillis());
                            if (result.getDemo() == 0) {
                                mMediaPlayerGlue.getControlsRow().setDuration(30);
                            } else {
                                mMediaPlayerGlue.getControlsRow().setDuration(result.getDemo() * 1000);
                            }
                            mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
                            mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
                        } else {
                            mMediaPlayerGlue.setDemo(-1);
                            playerAdapter.setDemo(-1);
                            playerAdapter.setDuration(fin - start);
                            playerAdapter.setStartTime(start);
                            mMediaPlayerGlue.getControlsRow().setDuration(fin - start);
                            mMediaPlayerGlue.getControlsRow().setCurrentPosition((int) (System.currentTimeMillis() - start));
                            mMediaPlayerGlue.getControlsRow().setBufferedPosition((int) (System.currentTimeMillis() - start));
                        }
                    }
                    // Every on-air item is added, the current channel included. otherOnAir is
                    // cleared before the loop, so repeated loads do not add duplicates.
                    otherOnAir.add(data.get(i));
                }
                // Row 2 is replaced with a new ListRow on every load. The adapter inside it is the
                // same otherOnAir instance, just refilled.
                ListRow listRow2 = new ListRow(headerOtherOnAir, otherOnAir);
                getAdapter().set(ROW_RELATED_STREAMS, listRow2);
            }
            // Demo keeps the overlay up: auto-hide is off and products are requested, which fill
            // row 1. Full playback shows the play button and enables auto-hide.
            if (channelInfo.getResult().isPaid() && result.getDemo() >= 0) {
                mPresenter.getProduct(channel_id);
                mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(false);
                hideControlsOverlay(false);
                setControlsOverlayAutoHideEnabled(false);
                paid = true;
                demo = result.getDemo();
                mMediaPlayerGlue.setDemo(result.getDemo());
            } else {
                mMediaPlayerGlue.showPLay();
                mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(true);
                hideControlsOverlay(true);
                setControlsOverlayAutoHideEnabled(true);
                showControlsOverlay(true);
                paid = false;
            }
            // With a program object, its start and end millisecond values are appended to the
            // check URL as force_start and force_end. Otherwise the URL is used as returned.
            String new_url;
            if(obj!=null){
                long start = obj.getStartMillis();
                long end = obj.getEndMillis();
                new_url = result.getUrl() + "&force_start=" + start + "&force_end=" + end;
            }else {
                long start = (DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_start()) / 1000);
                long end = (DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_finish()) / 1000);
                new_url = result.getUrl();
            }

            Log.d(TAG, "new url = " + new_url);
            mMediaPlayerGlue.getPlayerAdapter().setDataSource(new_url);
            if (channelInfo.getResult().isPaid()) {
                long demo_ = result.getDemo();
            }


        }
    }
    /**
     * Same flow as the CheckResult overload, with two differences. With a program object, title
     * and timing come from that object and the loop only sets demo state for the matching channel.
     * The URL also has max_seek and seek_back removed and is bounded in seconds.
     */
    @Override
    public void onLoadData(CheckResultV5 result, ChannelInfo channelInfo, ArrayList<OnAirItem> data) {
        if (result != null) {
            otherProgram.clear();
            if (data != null) otherProgram.addAll(data);
            playerAdapter.stopDemo(false);
            if (purchase == 1) {
                result.result.setDemo(-1);
                mMediaPlayerGlue.setDemo(-1);
            }
            // Shared by both branches. When obj is present, both values are overwritten again
            // below in seconds for the URL.
            long start;
            long finish;
            if (data != null && data.size() > 0) {
                otherOnAir.clear();
                if(obj!=null){
                    mMediaPlayerGlue.setTitle(obj.getChannel().getTitle()+(channelInfo.getResult().isPaid() && result.result.getDemo() >= 0 ? " (ПОДПИСКА НЕ ОФОРМЛЕНА)" : ""));
                    mMediaPlayerGlue.setBody(obj.getProgramTime());
                    if (TextUtils.isEmpty(obj.getSubtitle())) {
                        mMediaPlayerGlue.setSubtitle(obj.getTitle() + " " + obj.getPgText());
                    } else {
                        mMediaPlayerGlue.setSubtitle(obj.getTitle() + " " + obj.getSubtitle() + " " + obj.getPgText());
                    }
                    start = DateUtilsEx.getCorrectDateInMillis(obj.getDt_start());
                    finish = DateUtilsEx.getCorrectDateInMillis(obj.getDt_finish());

                    // With a program object, the adapter's start time is now and the bar shows the
                    // program's full length from position 0. The non-demo branch in the loop below
                    // only adds the matching duration and keeps this start time.
                    playerAdapter.setStartTime(System.currentTimeMillis());
                    mMediaPlayerGlue.getControlsRow().setDuration(finish - start);
                    mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
                    mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
                    // Every on-air item still goes into otherOnAir; only the item whose channel id
                    // matches affects analytics and demo setup.
                    for (int i = 0; i < data.size(); i++) {
                        if(channel_id == data.get(i).getChannel().getId()){
                            App.setEvent("open_screen_android_tv", "player_online", data.get(i).getChannel().getTitle(), "view");
                            if(channelInfo.getResult().isPaid() && result.result.getDemo() >= 0){
                                result.result.setDemo(preferences.getDemoTimeChannel(channel_id));
                                playerAdapter.setDemo(result.result.getDemo());
                                mMediaPlayerGlue.setDemo(result.result.getDemo());
                                if (result.result.getDemo() == 0) {
                                    playerAdapter.setDuration(30);
                                } else {
                                    playerAdapter.setDuration(result.result.getDemo() * 1000);
                                }
                                if (result.result.getDemo() == 0) {
                                    mMediaPlayerGlue.getControlsRow().setDuration(30);
                                } else {
                                    mMediaPlayerGlue.getControlsRow().setDuration(result.result.getDemo() * 1000);
                                }
                                mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
                                mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
                            }else{
                                mMediaPlayerGlue.setDemo(-1);
                                playerAdapter.setDemo(-1);
                                playerAdapter.setDuration(finish -start);
                            }
                        }

                        otherOnAir.add(data.get(i));
                    }

                }else{

                    for (int i = 0; i < data.size(); i++) {
                        if(channel_id == data.get(i).getChannel().getId()){
                            App.setEvent("open_screen_android_tv", "player_online", data.get(i).getChannel().getTitle(), "view");
                            mMediaPlayerGlue.setTitle(data.get(i).getChannel().getTitle()+(channelInfo.getResult().isPaid() && result.result.getDemo() >= 0 ? " (ПОДПИСКА НЕ ОФОРМЛЕНА)" : ""));
                            mMediaPlayerGlue.setBody(data.get(i).getProgramTime());
                            if (TextUtils.isEmpty(data.get(i).getSubtitle())) {
                                mMediaPlayerGlue.setSubtitle(data.get(i).getTitle() + " " + data.get(i).getPgText());
                            } else {
                                mMediaPlayerGlue.setSubtitle(data.get(i).getTitle() + " " + data.get(i).getSubtitle() + " " + data.get(i).getPgText());
                            }
                            finish = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_finish());
                            start = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_start());

                            if(channelInfo.getResult().isPaid() && result.result.getDemo() >= 0){
                                result.result.setDemo(preferences.getDemoTimeChannel(channel_id));
                                playerAdapter.setDemo(result.result.getDemo());
                                mMediaPlayerGlue.setDemo(result.result.getDemo());
                                if (result.result.getDemo() == 0) {
                                    playerAdapter.setDuration(30);
                                } else {
                                    playerAdapter.setDuration(result.result.getDemo() * 1000);
                                }

                                playerAdapter.setStartTime(System.currentTimeMillis());
                                if (result.result.getDemo() == 0) {
                                    mMediaPlayerGlue.getControlsRow().setDuration(30);
                                } else {
                                    mMediaPlayerGlue.getControlsRow().setDuration(result.result.getDemo() * 1000);
                                }
                                mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
                                mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
                            }else{
                                mMediaPlayerGlue.setDemo(-1);
                                playerAdapter.setDemo(-1);
                                playerAdapter.setDuration(finish -start);
                                playerAdapter.setStartTime(start);
                                mMediaPlayerGlue.getControlsRow().setDuration(finish -start);
                                mMediaPlayerGlue.getControlsRow().setCurrentPosition((int) (System.currentTimeMillis() - start));
                                mMediaPlayerGlue.getControlsRow().setBufferedPosition((int) (System.currentTimeMillis() - start));
                            }
                        }

                        otherOnAir.add(data.get(i));
                    }
                }


                ListRow listRow2 = new ListRow(headerOtherOnAir, otherOnAir);
                getAdapter().set(ROW_RELATED_STREAMS, listRow2);
            }
            // Same split as the CheckResult overload: a paid channel whose check demo is still >=
            // 0 after the purchase override plays as a demo with the overlay pinned.
            if (channelInfo.getResult().isPaid() && result.result.getDemo() >= 0) {
                mPresenter.getProduct(channel_id);
                mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(false);
                hideControlsOverlay(false);
                setControlsOverlayAutoHideEnabled(false);
                paid = true;
                demo = result.result.getDemo();
                mMediaPlayerGlue.setDemo(result.result.getDemo());
            } else {
                mMediaPlayerGlue.showPLay();
                mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(true);
                hideControlsOverlay(true);
                setControlsOverlayAutoHideEnabled(true);
                showControlsOverlay(true);
                paid = false;
            }
            String new_url;
            if(obj!=null){
                // Unlike the CheckResult overload, the bounds here are seconds: a start of
                // 1,700,000,000,000 ms becomes 1,700,000,000. The existing query parameters are
                // stripped before force_start/force_end are appended.
                start = (DateUtilsEx.convertToMoscowTimeZone(obj.getDt_start()) / 1000);
                finish = (DateUtilsEx.convertToMoscowTimeZone(obj.getDt_finish()) / 1000);
                ArrayList<String> params = new ArrayList<>();
                params.add("max_seek");
                params.add("seek_back");
                new_url = UtilsMethods.removeParameter(result.result.getUrl(),params) + "&force_start=" + start + "&force_end=" + finish;
            }else {
                new_url = result.result.getUrl();
            }


            Log.d(TAG, "new url = " + new_url);
            mMediaPlayerGlue.getPlayerAdapter().setDataSource(new_url);
            if (channelInfo.getResult().isPaid()) {
                long demo_ = result.result.getDemo();
            }


        }
    }

    /**
     * Refreshes the list only after onLoadData has filled otherOnAir. The items are replaced in
     * place, the matching channel's title, subtitle and body are updated, and in full playback the
     * live timing is recomputed from the new program window.
     */
    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> data) {
        otherProgram.clear();
        otherProgram.addAll(data);
        if (otherOnAir != null && otherOnAir.size() > 0) {
            if (data != null && data.size() > 0) {
                otherOnAir.clear();
                otherOnAir.addAll(0, data);
                for (int i = 0; i < data.size(); i++) {
                    if (channel_id == data.get(i).getChannel().getId()) {
                        // Title rebuilt from the fields set in onLoadData, so the suffix stays
                        // only while a paid demo is running. The subtitle here leaves out the age
                        // text that onLoadData adds.
                        mMediaPlayerGlue.setTitle(data.get(i).getChannel().getTitle() + (paid && demo >= 0 ? " (ПОДПИСКА НЕ ОФОРМЛЕНА)" : ""));
                        if (TextUtils.isEmpty(data.get(i).getSubtitle())) {
                            mMediaPlayerGlue.setSubtitle(data.get(i).getTitle());
                        } else {
                            mMediaPlayerGlue.setSubtitle(data.get(i).getTitle() + " " + data.get(i).getSubtitle());
                        }
                        mMediaPlayerGlue.setBody(data.get(i).getProgramTime());
                        long fin = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_finish());
                        long start = DateUtilsEx.getCorrectDateInMillis(data.get(i).getDt_start());
                        // During a demo the demo duration and start time set by onLoadData are
                        // left untouched.
                        if (demo < 0) {
                            playerAdapter.setDemo(-1);
                            playerAdapter.setDuration(fin - start);
                            playerAdapter.setStartTime(start);
                            mMediaPlayerGlue.getControlsRow().setDuration(fin - start);
                            mMediaPlayerGlue.getControlsRow().setCurrentPosition((int) (System.currentTimeMillis() - start));
                            mMediaPlayerGlue.getControlsRow().setBufferedPosition((int) (System.currentTimeMillis() - start));
                        }
                    }
                }
                otherOnAir.notifyArrayItemRangeChanged(0, otherOnAir.size());
            }
        }

    }

    /**
     * A 403 whose message contains a specific phrase reopens PlaybackActivity for this channel
     * with last argument 0. Any other 403 keeps the screen open, showing the message over the
     * video with progress updates off and the controls hidden.
     */
    @Override
    public void onError(ErrorItem item) {

        if (getActivity() != null) {
            if (getActivity() != null && item != null && item.getCode() == 403) {
                if (item.getMessage().contains("нет доступа к трансляции")) {
                    PlaybackActivity.start(getActivity(), channel_id, null, 0);
                    getActivity().finish();
                } else {
                    showWarnLocation(true, item.getMessage());
                    playerAdapter.setProgressUpdatingEnabled(false);
                    hideControlsOverlay(false);
                }
            } else {
                // Any error that is not a 403 closes the screen; a non-null item's message is
                // toasted first.
                if (item != null) {
                    Toast.makeText(getActivity(), item.getMessage(), Toast.LENGTH_LONG).show();
                }
                getActivity().finish();
            }

        }

    }

    /**
     * The start and finish values are ignored; the schedule callback only triggers a fresh on-air
     * request, which arrives in onLoadOnAirData.
     */
    @Override
    public void onSchedule(long start, long finish) {
        Log.d(TAG, "onSchedule");
        mPresenter.getOnAir();
    }

    /**
     * This and the following empty overrides satisfy PlayerOnlineView; this screen takes no action
     * on those events.
     */
    @Override
    public void needRestart() {

    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> data) {

    }


    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result result) {

    }


    @Override
    public void onLoadProductsError(ErrorItem item) {

    }

    @Override
    public void onPurchase() {

    }

    /**
     * Cancels any previous timer first, so repeated resumes keep only one. Timer runs its task on
     * its own thread, so the task only posts message 1 to mHandler, and handleTimer then runs on
     * the handler's looper.
     */
    private void initCounterTimer() {
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * Nulling the field lets initCounterTimer and repeated pauses treat the timer as absent.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * If any listed program has finished, the on-air list is requested again. Otherwise the row is
     * only told to redraw its items, so the cards can re-render against the current time.
     */
    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            if (haveEndProgram()) {
                mPresenter.getOnAir();
            } else {
                if (otherOnAir != null) {
                    otherOnAir.notifyArrayItemRangeChanged(0, otherOnAir.size());
                }

            }
        }
    }


    /**
     * Each product is inserted at position 0, so the row shows them reversed: [A, B, C] is
     * displayed as C, B, A. Showing the overlay is posted to run after the current message, once
     * the adapter change has been handled.
     */
    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> data) {
        if (data != null && data.size() > 0) {
            HeaderItem header = new HeaderItem(2, getString(R.string.subscribe_now));
            Presenter presenter = new ProductCardPresenter();
            ArrayObjectAdapter productsAdapter = new ArrayObjectAdapter(presenter);
            for (int i = 0; i < data.size(); i++) {
                productsAdapter.add(0, data.get(i));
            }
            ListRow listRow1 = new ListRow(header, productsAdapter);
            getAdapter().set(ROW_SUBSCRIBE_NOW, listRow1);
            getAdapter().notifyArrayItemRangeChanged(0, getAdapter().size());
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showControlsOverlay(true);
                }
            });

        }
    }

    /**
     * Maps the glue's playing flag to PLAYING or PAUSED and reports it with the glue's current
     * position at speed 1.0 to the media session.
     */
    private void updatePlaybackState() {
        Log.d(TAG, "updatePlaybackState");
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());
        int state = PlaybackStateCompat.STATE_PLAYING;
        if (mMediaPlayerGlue.isPlaying()) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        stateBuilder.setState(state, mMediaPlayerGlue.getCurrentPosition(), 1.0f);
        mSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Starts with play/pause, play-from-media-id and play-from-search, then adds PAUSE while
     * playing or PLAY while stopped.
     */
    private long getAvailableActions() {
        long actions =
                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        if (mMediaPlayerGlue.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * Controls rows get the glue's row presenter and ListRows share one ListRowPresenter. Any
     * other item type throws, so only these two kinds may be placed in the adapter. The bar is
     * reset to zero and the overlay hidden until onLoadData decides the mode.
     */
    private void initGlue() {
        mMediaPlayerGlue.setHost(mHost);
        mListRowPresenter = new ListRowPresenter();
        setAdapter(new SparseArrayObjectAdapter(new PresenterSelector() {
            @Override
            public androidx.leanback.widget.Presenter getPresenter(Object item) {
                if (item instanceof PlaybackControlsRow) {
                    return mMediaPlayerGlue.getPlaybackRowPresenter();
                }
                if (!(item instanceof ListRow)) {
                    throw new IllegalArgumentException("Unhandled object: " + item);
                }
                return mListRowPresenter;
            }
        }));
        mMediaPlayerGlue.getControlsRow().setDuration(0);
        mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
        mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
        mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(false);
        hideControlsOverlay(false);
        playWhenReady(mMediaPlayerGlue);
        mMediaPlayerGlue.hidePLay();
    }

    /**
     * Demo: the adapter's start time is reset to this frame and demoR is scheduled after the demo
     * length, e.g. 45 gives 45000 ms, or after 300 ms when the demo is 0. Full playback: the hide
     * delay starts instead. Both then focus the controls and play.
     */
    @Override
    public void renderFirstFrame() {

        Log.d(TAG, "renderFirstFrame");
        Log.d(TAG, "renderFirstFrame demo = " + demo);
        if (demo >= 0) {
            playerAdapter.setStartTime(System.currentTimeMillis());
            demoHandler.removeCallbacksAndMessages(null);
            if (demo == 0) {
                demoHandler.postDelayed(demoR, 300);
            } else {
                demoHandler.postDelayed(demoR, demo * 1000);
            }
        } else {
            nHide.removeCallbacksAndMessages(null);
            nHide.postDelayed(rHide, HIDE_TIMER);
        }
        setSelectedPosition(ROW_CONTROLS);
        mMediaPlayerGlue.play();
        mMediaPlayerGlue.getHost().notifyPlaybackRowChanged();
    }

    /**
     * A player error tears down the adapter, rebuilds the glue and session through init, and asks
     * for a new check. The check's onLoadData sets the data source again.
     */
    @Override
    protected void onError(int errorCode, CharSequence errorMessage) {
        super.onError(errorCode, errorMessage);
        Log.d(TAG, "on error errorCode = " + errorCode);
        playerAdapter.onDetachedFromHost();
        init();
        mPresenter.getCheckV5(channel_id);


    }

    /**
     * A product opens ActivateActivity when not logged in, otherwise PurchaseActivityV2 through
     * resultLauncher with the product id in a one-element list. An on-air card reopens
     * PlaybackActivity on that card's channel and finishes this one.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item instanceof ProductSubscribe) {
            ProductSubscribe productSubscribe = (ProductSubscribe) item;
            ArrayList<Integer> list = new ArrayList<>();
            list.add(productSubscribe.getId());
            if (!preferences.isLogin()) {
                ActivateActivity.start2(getActivity(), list, 0);
            } else {
                PurchaseActivityV2.start1(getActivity(), resultLauncher, list, 0, 1);
            }
        } else if (item instanceof OnAirItem) {
            OnAirItem onAirItem = (OnAirItem) item;
            PlaybackActivity.start(getActivity(), onAirItem.getChannel().getId(), null, 0);
            getActivity().finish();
        }
    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * Result from an activity started for a result. RESULT_OK with request code 1 reopens the
     * channel with last argument 1, and RESULT_OK with any other code does nothing. Every non-OK
     * result reopens it with last argument 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        Log.d(TAG, "resultCode = " + resultCode);
        Log.d(TAG, "requestCode = " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (getActivity() != null) {
                    PlaybackActivity.start(getActivity(), channel_id, null, 1);
                    getActivity().finish();
                }
            }
        } else {
            if (getActivity() != null) {
                PlaybackActivity.start(getActivity(), channel_id, null, 0);
                getActivity().finish();
            }

        }
    }

    /**
     * Returns true at the first item whose finish time is at or before now; for example, a program
     * ending at 21:00 checked at 21:00:05 counts as ended. Null entries and an empty list give
     * false.
     */
    private boolean haveEndProgram() {
        if (otherProgram != null && otherProgram.size() > 0) {
            long now = System.currentTimeMillis();
            for (int i = 0; i < otherProgram.size(); i++) {
                if (otherProgram.get(i) != null) {
                    OnAirItem item = otherProgram.get(i);
                    if (item != null) {
                        long fin = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
                        if (now >= fin) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * The text is written even when hiding, so the next show without new text would reuse it.
     */
    private void showWarnLocation(boolean show, String text) {
        txtError.setText(text);
        error_location.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Media-session play and pause are routed to the glue; seek requests are accepted and ignored.
     */
    private final class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            mMediaPlayerGlue.play();
        }

        @Override
        public void onPause() {
            mMediaPlayerGlue.pause();
        }

        @Override
        public void onSeekTo(long position) {

        }
    }

    /**
     * Its callback body is empty, so focus changes received through it cause no action.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

}
