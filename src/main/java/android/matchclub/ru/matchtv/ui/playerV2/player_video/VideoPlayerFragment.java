/*
 * A Leanback playback screen for a single video, whose media id, title, search text and category
 * come from the fragment arguments. onResume asks the presenter for the stream. onLoadDataVideo
 * then gives the returned URL to the ExoPlayer adapter through the glue, zeroes the controls row
 * and starts playback once the glue reports prepared. The first successful load also requests
 * related videos filtered by search and category, shown as a card row under the controls, and
 * clicking a card swaps media_id and reloads. One Handler hides the controls overlay five seconds
 * after the first frame or any non-back key. Presenter errors show an inline location warning or
 * end the activity, while player errors refetch the stream.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpVideoSupportFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.cards.presenters.video.VideoMiddleCardPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerView;
import android.matchclub.ru.matchtv.ui.playerV2.player_video.adapter.ExoPlayerAdapter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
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

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Three interfaces route three kinds of input here: VideoPlayerView receives presenter results,
 * ExoPlayerAdapter.Callback delivers renderFirstFrame, and BaseOnItemViewClickedListener delivers
 * clicks on related-video cards.
 */
public class VideoPlayerFragment extends MvpVideoSupportFragment implements VideoPlayerView, ExoPlayerAdapter.Callback, BaseOnItemViewClickedListener {
    @Inject
    PreferenceHelper preferences;

    /**
     * Filled by the PresentersBinder through Moxy before onResume first calls getVideo on it.
     */
    @InjectPresenter
    VideoPlayerPresenter mPresenter;

    public static final String TAG = "VideoPlayerFragment";

    private static final String MEDIA_ID = "media_id";
    private static final String TITLE = "title";
    private static final String SEARCH = "search";
    private static final String CATEGORY = "category";

    // Playback controls and player adapter.
    private VideoMediaPlayerGlue<ExoPlayerAdapter> mMediaPlayerGlue;
    /**
     * Wraps this fragment so the glue can render its controls row inside it; initGlue attaches it
     * with setHost.
     */
    private final VideoSupportFragmentGlueHost mHost = new VideoSupportFragmentGlueHost(this);
    private ExoPlayerAdapter playerAdapter;
    private PlaybackGlue.PlayerCallback mPlayerCallback;

    /**
     * Starts from the arguments and is replaced on a card click, so later resumes and player-error
     * retries reload the video chosen last, not the one first opened.
     */
    private String media_id;
    private String title;
    private String search;
    private String category;

    private boolean paid;

    /**
     * Stays true until the first non-null stream result; it limits the related-videos request to
     * one per fragment, so reloads and card clicks keep the existing row.
     */
    private boolean first = true;

    /**
     * Overlay added on top of the playback root in onCreateView and kept GONE until onError sees a
     * location-type 403.
     */
    private View error_location;
    private TextView txtError;

    /**
     * Delay in milliseconds before rHide runs: 5000 ms, so the overlay hides 5 s after the last
     * restart of the countdown.
     */
    private static final int HIDE_TIMER = 5000;

    /**
     * Every hide is posted through this one handler, so removeCallbacksAndMessages(null) cancels
     * any pending hide before a new one is posted, which restarts the countdown instead of
     * stacking runnables.
     */
    private Handler nHide = new Handler();
    private Runnable rHide = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "hideControlsOverlay");

            hideControlsOverlay(true);
        }
    };


    /**
     * Keys into the SparseArrayObjectAdapter: the controls row sits at key 0, above the
     * related-videos row at key 1.
     */
    private static final int ROW_CONTROLS = 0;
    private static final int ROW_RELATED_VIDEOS = 1;

    private ListRowPresenter mListRowPresenter;
    private ArrayObjectAdapter listRowAdapter;

    /**
     * Returns a new instance of this Fragment
     */
    public static VideoPlayerFragment instance(String id, String title, String search, String category){
        // The values travel in the argument Bundle so they survive fragment re-creation; onCreate
        // reads them back with the same keys.
        VideoPlayerFragment fragment = new VideoPlayerFragment();

        Bundle args = new Bundle();
        args.putString(MEDIA_ID, id);
        args.putString(TITLE, title);
        args.putString(SEARCH, search);
        args.putString(CATEGORY, category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public SparseArrayObjectAdapter getAdapter() {
        // The cast succeeds only after initGlue has installed a SparseArrayObjectAdapter, so this
        // method must not be called before initGlue.
        return (SparseArrayObjectAdapter) super.getAdapter();
    }

    /**
     * Replaces the previously registered callback, so the glue holds at most one listener from
     * this method.
     */
    void playWhenReady() {

        if (mPlayerCallback != null) {
            mMediaPlayerGlue.removePlayerCallback(mPlayerCallback);
        }
        // When the glue becomes prepared, the callback calls pause and then play, which starts the
        // newly set data source. The other two overrides only log and defer to the default
        // behaviour.
        mPlayerCallback = new PlaybackGlue.PlayerCallback() {


            @Override
            public void onPreparedStateChanged(final PlaybackGlue glue) {
                Log.d(TAG, "onPreparedStateChanged isPrepared = " + glue.isPrepared());
                if (glue.isPrepared()) {

                    glue.pause();
                    glue.play();

                }
            }


            @Override
            public void onPlayStateChanged(PlaybackGlue glue) {
                Log.d(TAG, "onPlayStateChanged");
                super.onPlayStateChanged(glue);
            }

            @Override
            public void onPlayCompleted(PlaybackGlue glue) {
                Log.d(TAG, "onPlayCompleted");
                super.onPlayCompleted(glue);
            }
        };
        // Registered on every call. Removing the previous callback above keeps repeated loads from
        // stacking pause/play handlers.
        mMediaPlayerGlue.addPlayerCallback(mPlayerCallback);


        mMediaPlayerGlue.isPrepared();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was created through instance(); without arguments, getArguments()
        // returns null and these calls throw.
        media_id = getArguments().getString(MEDIA_ID);
        title = getArguments().getString(TITLE);
        search = getArguments().getString(SEARCH);
        category = getArguments().getString(CATEGORY);

        // Create a new Player adapter
        playerAdapter = new ExoPlayerAdapter(getActivity());

        // Create new glue
        mMediaPlayerGlue = new VideoMediaPlayerGlue<>(getActivity(), playerAdapter);

        setBackgroundType(BG_DARK);
        // initGlue must run before the getAdapter().set below, because it creates the
        // SparseArrayObjectAdapter that getAdapter casts to.
        initGlue();


        HeaderItem header = new HeaderItem(2, getString(R.string.related_videos));
        VideoMiddleCardPresenter cardPresenter = new VideoMiddleCardPresenter();
        // The cards in this adapter are the News items from onLoadVideosRelatedData, and
        // onItemClicked reacts to them.
        listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        getAdapter().set(ROW_RELATED_VIDEOS, new ListRow(header, listRowAdapter));

        // Lets the adapter call renderFirstFrame on this fragment.
        playerAdapter.setCallback(this);
        // Configure item click listener.
        setOnItemViewClickedListener(this);

        setOnKeyInterceptListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.d(TAG, "keyCode = " + keyCode);

                // For the back key, the handler returns false without touching the timer, so
                // default back handling proceeds. Every other key cancels and re-posts the hide,
                // giving 5 s of visible controls after the last press. The listener never consumes
                // a key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                nHide.removeCallbacksAndMessages(null);
                nHide.postDelayed(rHide, HIDE_TIMER);

                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and then added by hand to the root returned by super. That
        // step assumes the root is a ViewGroup.
        error_location = inflater.inflate(R.layout.loaction_warn_view, null, false);
        txtError = error_location.findViewById(R.id.txtError);
        error_location.setVisibility(View.GONE);

        ((ViewGroup)v).addView(error_location);

        return v;
    }

    @Override
    public void onPause() {
        // Pauses playback before the fragment pauses. The pending hide is dropped afterwards so it
        // cannot fire while the screen is paused.
        if (mMediaPlayerGlue != null) {
            mMediaPlayerGlue.pause();
        }

        super.onPause();

        nHide.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume sets the retry flag and asks the presenter for the stream again, then logs
        // an open-screen analytics event with the current media_id.
        playerAdapter.setNeedRetrySource(true);
        mPresenter.getVideo(media_id);

        App.setEvent(
                "open_screen_android_tv",
                "player_video",
                String.valueOf(media_id),
                "view"
        );
    }

    @Override
    public void onLoadDataVideo(CheckResult checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> arrayList) {
        // A null result is ignored. Otherwise the controls row is zeroed so the previous video's
        // duration and position don't linger. For example, after switching from a clip at 3:00,
        // the row shows 0 until the new source reports its own values.
        if (checkResult != null) {
            mMediaPlayerGlue.getPlayerAdapter().setDataSource(checkResult.getUrl());
            mMediaPlayerGlue.getControlsRow().setDuration(0);
            mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
            mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);

            playWhenReady();

            if (first) {
                first = false;

                // Builds the related-videos query: type "video", page 1, with the search text and
                // category taken from the arguments.
                FilterParams data = new FilterParams();
                data.setType("video");
                data.setPage(1);
                data.setQ(search);
                data.setCategory(category);

                mPresenter.getNewsF(data);
            }
        }
    }

    @Override
    public void onLoadVideosRelatedData(ArrayList<News> videosRelatedData, boolean more, boolean error) {

        // Clearing and then adding at index 0 replaces the row's contents in full. The more and
        // error flags are not used here.
        listRowAdapter.clear();
        listRowAdapter.addAll(0, videosRelatedData);

    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> arrayList) {
    }

    @Override
    public void onLoadProductsError(ErrorItem errorItem) {

    }

    @Override
    public void onError(ErrorItem error) {
        // The location warning appears only if the activity is attached, the code is 403, the
        // message is non-empty and the message contains either of two fixed substrings. In that
        // case progress updates stop and the overlay hides immediately. Any other error, including
        // a null one, finishes the activity, with a toast only when error is non-null. With no
        // activity attached, nothing happens.
        if (getActivity() != null && error != null && error.getCode() == 403 && !TextUtils.isEmpty(error.getMessage()) && (error.getMessage().contains("\u0442\u0435\u0440\u0440\u0438\u0442") || error.getMessage().contains("\u0420\u0424"))) {
            showWarnLocation(true, error.getMessage());

            playerAdapter.setProgressUpdatingEnabled(false);

            hideControlsOverlay(false);
        } else if (getActivity() != null) {
            if (error != null) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
            getActivity().finish();
        }
    }

    private void showWarnLocation(boolean show, String msgError){
        // Sets the message even when hiding. Both views exist only after onCreateView.
        txtError.setText(msgError);
        error_location.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPurchase() {

    }

    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoadLoad() {

    }

    @Override
    public void onSchedule(long start, long end) {

    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> onAirSchedules) {

    }

    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> channels) {

    }

    @Override
    public void needRestart() {

    }

    /**
     * Attaches the glue to the host, enables seeking and sets the title from the arguments. It
     * then installs the row adapter: its selector hands the controls row to the glue's row
     * presenter and any ListRow to one shared ListRowPresenter. Any other item type throws
     * IllegalArgumentException.
     */
    private void initGlue() {
        mMediaPlayerGlue.setHost(mHost);
        mMediaPlayerGlue.setSeekEnabled(true);
        mMediaPlayerGlue.setTitle(title);

        mListRowPresenter = new ListRowPresenter();

        setAdapter(new SparseArrayObjectAdapter(new PresenterSelector() {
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

        mMediaPlayerGlue.getControlsRow().setDuration(0);
        mMediaPlayerGlue.getControlsRow().setCurrentPosition(0);
        mMediaPlayerGlue.getControlsRow().setBufferedPosition(0);
        // The controls row goes in at key 0 with duration, position and buffer zeroed, before any
        // source is set.
        getAdapter().set(ROW_CONTROLS, mMediaPlayerGlue.getControlsRow());


        mMediaPlayerGlue.setControlsOverlayAutoHideEnabled(true);
    }

    @Override
    public void renderFirstFrame() {
        Log.d(TAG, "renderFirstFrame");

        nHide.removeCallbacksAndMessages(null);
        nHide.postDelayed(rHide, HIDE_TIMER);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mMediaPlayerGlue.getHost().notifyPlaybackRowChanged();
            }
        });
    }

    @Override
    protected void onError(int errorCode, CharSequence errorMessage) {
        super.onError(errorCode, errorMessage);
        Log.d(TAG, "on error errorCode = " + errorCode);
        playerAdapter.setNeedRetrySource(true);
        mPresenter.getVideo(media_id);
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o,
                              RowPresenter.ViewHolder rowViewHolder, Object o2) {

        Log.d(TAG, "onItemClicked");

        if (o != null) {
            Log.d(TAG, "onItemClicked o = " + o);
            Log.d(TAG, "onItemClicked o2 = " + o2);
            if (o instanceof News) {
                News news = (News) o;
                media_id = news.getItem().getOriginal_id();
                playerAdapter.setNeedRetrySource(true);
                mPresenter.getVideo(media_id);

                mMediaPlayerGlue.setTitle(news.getItem().getTitle());
            }
        }
    }

    public boolean isPaid() {
        return paid;
    }

    // Action bitmask for the playback controls, depending on the play state.
    private long getAvailableActions() {
        // Returns one of two fixed masks, chosen by whether the glue is currently playing.
        return mMediaPlayerGlue.isPlaying() ? 3586L : 3588L;
    }

    AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

}
