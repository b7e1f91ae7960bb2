/*
 * Leanback playback screen for one pay-per-view event: it builds an ExoPlayerAdapter with a media
 * glue, shows a controls row plus a row of other live streams, and reacts to presenter callbacks.
 * Launch arguments supply media id, channel, title and start/finish times; onCreate reads them
 * before building the glue because the glue's title, subtitle and time range come from them. Each
 * onResume re-runs the PPV check; onLoadPPVData then sets the stream URL and timeline, while
 * onError either shows a region warning or closes the activity. A timer started in onResume and
 * stopped in onPause periodically rebinds the related-streams row through a weakly held Handler.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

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
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent;
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.Moments;
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.cards.presenters.schedule.SchedulePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlineView;
import android.matchclub.ru.matchtv.ui.playerV2.player.PlaybackActivity;
import android.matchclub.ru.matchtv.ui.playerV2.player.VideoMediaPlayerGlueB;
import android.matchclub.ru.matchtv.ui.playerV2.player_ppv.adapter.ExoPlayerAdapter;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.VideoMediaPlayerGlue;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.VideoSupportFragmentGlueHost;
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

public class VideoPlayerFragment extends MvpVideoSupportFragment implements PlayerPPVOnlineView, ExoPlayerAdapter.Callback, BaseOnItemViewClickedListener {
    public static final String TAG = "VideoPlayerFragment";
    @Inject
    PreferenceHelper preferences;
    @InjectPresenter
    PlayerPPVOnlinePresenter mPresenter;
    private static final boolean SECONDARY_HIDDEN = false;
    private static final int RELATED_CONTENT_ROWS = 3;
    private static final int ROW_CONTROLS = 0;
    private static final int ROW_SUBSCRIBE_NOW = 1;
    private static final int ROW_RELATED_STREAMS = 2;
    private static long DELAY_UPDATE_PERIOD = 3000;
    private static long UPDATE_PERIOD = 30000;
    private ListRowPresenter mListRowPresenter;
    private ArrayObjectAdapter otherOnAir;

    private HeaderItem headerOtherOnAir;

    private static final String MEDIA_ID = "media";
    private static final String CHANNEL = "channel";
    private static final String TITLE = "title";
    /**
     * Host that attaches the glue to this fragment's playback UI; initGlue binds the glue to it.
     */
    private final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(
            this);
    /**
     * Handler and runnable that hide the controls overlay 4000 ms after the last non-back key or
     * after the first frame renders.
     */
    private Handler nHide = new Handler();
    private static final int HIDE_TIMER = 4000;
    private Runnable rHide = new Runnable() {
        public void run() {
            hideControlsOverlay(true);
        }
    };
    /**
     * Receives the timer's messages on the thread that created the fragment, since TimerTask runs
     * on its own background thread.
     */
    private TimerHandler mHandler = new TimerHandler(this);
    private Timer mTimerCounter;
    private static final String ST = "start";
    private static final String FT = "finish";
    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };
    private long media_id;
    private String channel;
    private String title;
    /**
     * Event bounds in epoch milliseconds: first from the arguments, then replaced by the event's
     * times in onLoadPPVData.
     */
    private long startTime;
    private long finishTime;
    private ExoPlayerAdapter playerAdapter;
    private VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    private VideoMediaPlayerGlueB<ExoPlayerAdapter> mMediaPlayerGlueB;
    private TextView txtError;
    private View mainView;

    private View error_location;

    /**
     * Packs all five launch values into the arguments so they survive recreation; onCreate reads
     * them back, with 0 for missing numbers.
     */
    public static VideoPlayerFragment instance(long idMedia, String channel, String title, long start, long finish) {
        VideoPlayerFragment instatnce = new VideoPlayerFragment();
        Bundle arg = new Bundle();
        arg.putLong(MEDIA_ID, idMedia);
        arg.putString(CHANNEL, channel);
        arg.putString(TITLE, title);
        arg.putLong(ST, start);
        arg.putLong(FT, finish);
        instatnce.setArguments(arg);
        return instatnce;
    }

    @Override
    public SparseArrayObjectAdapter getAdapter() {
        return (SparseArrayObjectAdapter) super.getAdapter();
    }

    /**
     * Plays at once if the glue is prepared; otherwise registers a one-shot callback that removes
     * itself and plays on the first change to the prepared state.
     */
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
        super.onCreate(savedInstanceState);

        // These fields must be set before init(), because initGlue reads title, channel and both
        // times.
        media_id = getArguments().getLong(MEDIA_ID, 0);
        channel = getArguments().getString(CHANNEL);
        title = getArguments().getString(TITLE);
        startTime = getArguments().getLong(ST, 0);
        finishTime = getArguments().getLong(FT, 0);
        init();
        setOnItemViewClickedListener(this);
        // Any key except back restarts the hide countdown, so the overlay stays while the user
        // navigates; returning false leaves the key for normal handling.
        setOnKeyInterceptListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "keyCode = " + keyCode);
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    nHide.removeCallbacksAndMessages(null);
                    nHide.postDelayed(rHide, HIDE_TIMER);
                }
                return false;
            }
        });
        setBackgroundType(BG_DARK);
        headerOtherOnAir = new HeaderItem(ROW_RELATED_STREAMS, getString(R.string.now_streams));
        SchedulePresenter schedulePresenter = new SchedulePresenter();
        otherOnAir = new ArrayObjectAdapter(schedulePresenter);
        // Done after init(), since init replaces the adapter and would otherwise drop this row.
        getAdapter().set(ROW_RELATED_STREAMS, new ListRow(headerOtherOnAir, otherOnAir));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and appended to the root view, hidden until showWarnLocation
        // makes it visible; the cast assumes the root view is a ViewGroup.
        error_location = inflater.inflate(R.layout.loaction_warn_view, null);
        txtError = error_location.findViewById(R.id.txtError);
        error_location.setVisibility(View.GONE);
        ((ViewGroup) mainView).addView(error_location);

        return mainView;
    }

    /**
     * Builds a new player adapter and glue and routes adapter callbacks here; onError(int,
     * CharSequence) also calls this to rebuild playback after a failure.
     */
    private void init() {
        playerAdapter = new ExoPlayerAdapter(getActivity());
        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), playerAdapter);
        playerAdapter.setCallback(this);
        initGlue();
    }

    @Override
    public void onPause() {
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }
        super.onPause();
        nHide.removeCallbacksAndMessages(null);
        cancelCounterTimer();
    }

    @Override
    public void onLoadPPVData(CheckResult result) {
        mPresenter.getOnAir();
        playerAdapter.setDataSource(result.getUrl());
        playerAdapter.setDemo(-1);
        Log.d(TAG, "playerAdapter.isLive() = " + playerAdapter.isLive());
        startTime = DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_start());
        finishTime = DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_finish());
        long current_time = Calendar.getInstance().getTimeInMillis();
        Log.d(TAG, "result.getEvent().getDt_start() = " + result.getEvent().getDt_start());
        Log.d(TAG, "result.getEvent().getDt_finish() = " + result.getEvent().getDt_finish());
        // Resets the timeline, then picks a branch by whether the event has not finished yet
        // (finishTime later than now).
        playerAdapter.setDuration(0);
        playerAdapter.setStartTime(0);
        boolean live = finishTime > System.currentTimeMillis();
        Log.d(TAG, "live = " + live);
        // Live example: start 18:00, finish 20:00, now 19:00 gives duration 7,200,000 ms and
        // current and buffered positions 3,600,000 ms, with the adapter anchored at the event
        // start.
        if (live) {
            playerAdapter.setDuration(finishTime - startTime);
            playerAdapter.setStartTime(startTime);
            mMediaPlayerGlue.getControlsRow().setDuration(finishTime - startTime);
            mMediaPlayerGlue.getControlsRow().setCurrentPosition(System.currentTimeMillis() - startTime);
            mMediaPlayerGlue.getControlsRow().setBufferedPosition(System.currentTimeMillis() - startTime);
        } else {
            playerAdapter.setStartTime(0);
            playerAdapter.setDuration(finishTime - startTime);
            mMediaPlayerGlue.getControlsRow().setDuration(finishTime - startTime);
            mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
            mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
        }
        App.setEvent("open_screen_android_tv", "player_ppv", String.valueOf(media_id), "view");
    }

    @Override
    public void onLoadOnAirDataPPV(ArrayList<OnAirItem> onAirItems) {
        if (onAirItems != null && onAirItems.size() > 0) {
            otherOnAir.clear();
            for (int i = 0; i < onAirItems.size(); i++) {
                otherOnAir.add(onAirItems.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playerAdapter.setNeedRetrySource(true);
        mPresenter.checkPPV2(media_id);
        initCounterTimer();
    }

    @Override
    public void onError(ErrorItem errorItem) {
        if (getActivity() != null) {
            if (errorItem != null && errorItem.getCode() == 403) {

                if (!TextUtils.isEmpty(errorItem.getMessage()) && (errorItem.getMessage().contains("террит") || errorItem.getMessage().contains("РФ"))) {
                    showWarnLocation(true, errorItem.getMessage());
                    playerAdapter.setProgressUpdatingEnabled(false);
                    hideControlsOverlay(false);
                } else {
                    Intent finish = new Intent();
                    getActivity().setResult(4, finish);
                    getActivity().finish();
                }

            } else {
                // Reached also when errorItem is null; only a non-null item's message is toasted.
                if (errorItem != null) {
                    Toast.makeText(getActivity(), errorItem.getMessage(), Toast.LENGTH_LONG).show();
                }
                getActivity().finish();
            }
        }
    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onLoadChannelData(CheckResultV5 checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> onAirItems, ProductSubscribeResponse response) {

    }

    @Override
    public void onLoadPPVData(CheckResultV5 checkResult, ChannelInfo dataPPV, ArrayList<OnAirItem> onAirItems) {

    }

    @Override
    public void onSchedule(long start, long end) {
        mPresenter.getOnAir();

    }

    @Override
    public void onLoadDataVideo(CheckResultV5 checkResult) {

    }

    @Override
    public void onLoadMoments(ArrayList<Moments> items) {

    }

    @Override
    public void newMoment(Moments items) {

    }

    @Override
    public void onLoadStatistics(StatisticResponse statisticResponse, EventsResponse eventsResponse, GoalsResponse goalsResponse, PlayersDetailsResponse playersResponse) {

    }

    @Override
    public void onLoadEvents(CEvent response) {

    }

    @Override
    public void onLoadPlayers(PlayersDetailsResponse playersDetailsResponse, String type) {

    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> items) {

    }

    @Override
    public void onLoadProductsError(ErrorItem response) {

    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> items) {

    }

    @Override
    public void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse products) {

    }

    @Override
    public void onLoadPPVData5(CheckResultV5 checkResult, ProductSubscribeResponse response) {

    }

    @Override
    public void webSocketState(int state) {

    }

    @Override
    public void needRestart() {

    }

    @Override
    public void onPurchase() {

    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result response) {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onPPVInfo(PPVInfoResponse response) {

    }

    /**
     * Holds the fragment weakly so queued timer messages do not keep it alive; messages arriving
     * after it is collected are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoPlayerFragment> mFragment;

        TimerHandler(VideoPlayerFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    private void initGlueB() {
        int[] playbackSpeeds = {0};
        mMediaPlayerGlueB = new VideoMediaPlayerGlueB<ExoPlayerAdapter>(getActivity(), playbackSpeeds, playerAdapter) {
            @Override
            public long getSupportedActions() {
                return ACTION_PLAY_PAUSE;
            }
        };
        mMediaPlayerGlueB.setHost(mHost);
        mListRowPresenter = new ListRowPresenter();
        setAdapter(
                new SparseArrayObjectAdapter(
                        new PresenterSelector() {
                            @Override
                            public Presenter getPresenter(Object item) {
                                if (item instanceof PlaybackControlsRow) {
                                    return mMediaPlayerGlueB.getPlaybackRowPresenter();
                                } else if (item instanceof ListRow) {
                                    return mListRowPresenter;
                                }
                                throw new IllegalArgumentException("Unhandled object: " + item);
                            }
                        }));

        mMediaPlayerGlueB.getControlsRow().setDuration(0);
        mMediaPlayerGlueB.getControlsRow().setCurrentPosition(0);
        mMediaPlayerGlueB.getControlsRow().setBufferedPosition(0);
        mMediaPlayerGlueB.setControlsOverlayAutoHideEnabled(false);
        hideControlsOverlay(false);

        playWhenReady(mMediaPlayerGlueB);
    }

    private void initGlue() {
        // Seeking is enabled only when the argument finish time is already past, i.e. for a
        // recorded event, not a live one.
        mMediaPlayerGlue.setHost(mHost);
        mMediaPlayerGlue.setSeekEnabled(finishTime <= System.currentTimeMillis());
        mListRowPresenter = new ListRowPresenter();
        // A fresh sparse adapter whose selector maps the controls row to the glue's presenter and
        // list rows to the shared ListRowPresenter; any other row type throws.
        setAdapter(
                new SparseArrayObjectAdapter(
                        new PresenterSelector() {
                            @Override
                            public Presenter getPresenter(Object item) {
                                if (item instanceof PlaybackControlsRow) {
                                    return mMediaPlayerGlue.getPlaybackRowPresenter();
                                } else if (item instanceof ListRow) {
                                    return mListRowPresenter;
                                }
                                throw new IllegalArgumentException("Unhandled object: " + item);
                            }
                        }));

        playerAdapter.setDuration(0);
        playerAdapter.setStartTime(0);
        mMediaPlayerGlue.getControlsRow().setDuration(0);
        mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
        mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
        mMediaPlayerGlue.setTitle(title);
        mMediaPlayerGlue.setSubtitle(channel);
        // Shows the argument times as "HH:mm - HH:mm", e.g. "18:00 - 20:00"; onLoadPPVData later
        // changes the times but not this text.
        mMediaPlayerGlue.setBody(DateUtilsEx.getDate("HH:mm", startTime) + " - " + DateUtilsEx.getDate("HH:mm", finishTime));
        getAdapter().set(ROW_CONTROLS, mMediaPlayerGlue.getControlsRow());
        mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(true);
        playWhenReady(mMediaPlayerGlue);
    }

    @Override
    public void renderFirstFrame() {
        Log.d(TAG, "renderFirstFrame");
        nHide.removeCallbacksAndMessages(null);
        nHide.postDelayed(rHide, HIDE_TIMER);
        setSelectedPosition(ROW_CONTROLS);
        mMediaPlayerGlue.play();
        mMediaPlayerGlue.getHost().notifyPlaybackRowChanged();
    }

    @Override
    protected void onError(int errorCode, CharSequence errorMessage) {
        super.onError(errorCode, errorMessage);
        Log.d(TAG, "on error errorCode = " + errorCode);
        playerAdapter.onDetachedFromHost();
        init();
        getAdapter().set(ROW_RELATED_STREAMS, new ListRow(headerOtherOnAir, otherOnAir));
        mPresenter.checkPPV2(media_id);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        if (item != null && item instanceof OnAirItem) {
            if (getActivity() != null) {
                OnAirItem onAirItem = (OnAirItem) item;
                PlaybackActivity.start(getActivity(), onAirItem.getChannel().getId(), null, 0);
                getActivity().finish();
            }
        }
    }

    private void initCounterTimer() {
        // Cancels any earlier timer first so only one runs; the first tick comes after 3000 ms,
        // then every 30000 ms, each posting message 1 to the main-thread handler.
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * Cancels, purges and clears the timer so repeated calls are harmless and the next
     * initCounterTimer starts fresh.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }


    private void handleTimer(Message msg) {
        if (msg.what == 1) {
            if (otherOnAir != null) {
                // Reports every item as changed without altering the list, so each card is rebound
                // by its presenter.
                otherOnAir.notifyArrayItemRangeChanged(0, otherOnAir.size());
            }
        }
    }

    /**
     * Needs onCreateView to have run, since it uses the overlay views created there.
     */
    private void showWarnLocation(boolean show, String text) {
        txtError.setText(text);
        error_location.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
