/*
 * Plays one channel's stream through the player SDK's PlayerFragment and reacts to presenter
 * callbacks. Each onResume asks the presenter for a V5 access check and for the schedule.
 * onLoadData(CheckResultV5, ...) then builds a MediaItem with URL, title, poster, age rating,
 * duration, audio tracks and extra cameras, and starts playback, while onSchedule requests the
 * on-air list that fills otherProgram. Errors either reopen PlaybackActivity, show the warning
 * overlay or close the activity. A Timer runs between onResume and onPause and posts ticks through
 * a weakly-referencing Handler, and the player lives from onCreateView to onDestroy.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragment;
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
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerOnlineView;
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.SavedStateHandle;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import ru.vellanix.playersdk.atv.AgeRestriction;
import ru.vellanix.playersdk.atv.MediaItem;
import ru.vellanix.playersdk.atv.MediaType;
import ru.vellanix.playersdk.atv.PlaybackConfiguration;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.PlayerFactory;
import ru.vellanix.playersdk.atv.UriCamera;
import ru.vellanix.playersdk.atv.UriCameras;
import ru.vellanix.playersdk.atv.UriParameterAudioTracks;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;

public class VideoPlayerFragmentV1 extends MvpFragment implements PlayerOnlineView {

    public static final String TAG = "VideoPlayerFragmentV1";
    /**
     * Argument keys written by instance() and read back in onCreate; both sides must use these
     * same constants.
     */
    private final static String CHANNEL_ID = "channel_id";
    private final static String OBJ = "obj";
    private final static String PURCHASE = "purchase";
    /**
     * Created in onCreateView, paused in onStop and released in onDestroy; onStop and onDestroy
     * dereference it without a null check, so they rely on onCreateView having run.
     */
    private Player player;
    private final String PLAYER_ID_KEY = "playerId";
    private SavedStateHandle savedStateHandle;
    private int channel_id;
    /**
     * Optional schedule entry; when present, onLoadData limits playback to its start/finish window
     * through force_start and force_end.
     */
    private OnAirSchedule obj;

    private View error_location, mainView;
    private TextView txtError;
    /**
     * Latest on-air list, replaced in onLoadOnAirData and scanned by haveEndProgram.
     */
    private ArrayList<OnAirItem> otherProgram = new ArrayList<>();

    private boolean paid;
    /**
     * Owned by initCounterTimer and cancelCounterTimer; null whenever no timer is running.
     */
    private Timer mTimerCounter;//счетчик
    private ActivityResultLauncher<Intent> resultLauncher;

    private MediaSessionCompat mSession;

    private int purchase =0 ;

    /**
     * Packs the channel id, purchase value and optional schedule entry into the argument Bundle so
     * the framework restores them on recreation; a null obj makes onLoadData play the check
     * result's URL unchanged.
     */
    public static VideoPlayerFragmentV1 instance(int channel_id
            , int purchase , OnAirSchedule obj){
        VideoPlayerFragmentV1 fr = new VideoPlayerFragmentV1();
        Bundle args = new Bundle();
        args.putInt(CHANNEL_ID, channel_id);
        args.putInt(PURCHASE, purchase);
        args.putParcelable(OBJ, obj);
        fr.setArguments(args);
        return fr;
    }

    /**
     * Filled by Moxy through the generated PresentersBinder, whose providePresenter creates the
     * PlayerOnlinePresenter.
     */
    @InjectPresenter
    PlayerOnlinePresenter mPresenter;

    /**
     * Set by the Dagger members injector when onCreate calls inject; onItemClicked reads it to
     * choose between activation and purchase.
     */
    @Inject
    PreferenceHelper preferences;

    private static final int ROW_CONTROLS = 0;
    private static final int ROW_SUBSCRIBE_NOW = 1;
    /**
     * ROW_RELATED_STREAMS serves as the header id of the product row built in onLoadProductsData.
     */
    private static final int ROW_RELATED_STREAMS = 2;

    private static final int HIDE_TIMER = 4000;
    private static final boolean SECONDARY_HIDDEN = false;
    /**
     * The timer first fires 3 s after initCounterTimer and then every 30 s.
     */
    private static final long DELAY_UPDATE_PERIOD = 3000;
    private static final long UPDATE_PERIOD = 30000;

    private long demo = -1;

    /**
     * Both handlers have all callbacks and messages removed in onPause.
     */
    private Handler demoHandler = new Handler();
    private Handler nHide = new Handler();

    private Runnable rHide = new Runnable() {
        public void run() {
        }
    };
    /**
     * Delivers timer ticks on the thread that constructed the fragment; it holds the fragment only
     * weakly, so a queued message does not keep it alive.
     */
    private TimerHandler mHandler = new TimerHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is set for the base class and for
        // everything after it.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // instance(); missing ints default to 0 and a missing obj to null.
        channel_id = getArguments().getInt(CHANNEL_ID, 0);
        purchase = getArguments().getInt(PURCHASE, 0);
        obj = getArguments().getParcelable(OBJ);

        // Registered in onCreate, before the fragment starts, as the Activity Result API requires;
        // onItemClicked hands this launcher to PurchaseActivityV2.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getData() != null) {
                    Log.d(TAG, "result.getResultCode() = "+result.getResultCode());
                    String res = result.getData().getStringExtra("result");
                    Log.d(TAG, "result.getResultCode()  res = "+res);
                    // Only a "result" extra equal to "close" reopens playback with mode 1 and
                    // finishes this activity; any other value, or no data at all, is ignored.
                    if ("close".equals(res) && getActivity()!=null) {
                        PlaybackActivity.start(getActivity(), channel_id,null, 1);
                        getActivity().finish();
                    }
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cast to ViewGroup below, so the layout's root must be a ViewGroup.
        View v = inflater.inflate(R.layout.fragment_player_v1, container, false);
        // The warning view is inflated without a parent, then added on top of the player, and
        // starts hidden.
        error_location = inflater.inflate(R.layout.loaction_warn_view, null);
        txtError = error_location.findViewById(R.id.txtError);
        error_location.setVisibility(View.GONE);
        ((ViewGroup) v).addView(error_location);
        // The SDK's PlayerFragment renders the player and is added as a child fragment in
        // R.id.container, so its lifecycle follows this fragment.
        PlayerFragment playerFragment = new PlayerFragment();
        // Created here rather than in onCreate; createPlayer needs getActivity(), which is
        // attached by this point.
        player = createPlayer();
        playerFragment.setPlayer(player);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.container, playerFragment)
                .commit();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // With queued callbacks removed and the timer stopped, nothing is handled while paused;
        // onResume restarts the requests and the timer.
        demoHandler.removeCallbacksAndMessages(null);
        nHide.removeCallbacksAndMessages(null);

        cancelCounterTimer();

        mPresenter.clearEvents();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-checks access and reloads the schedule from the current time; the check
        // reply arrives in onLoadData and sets a fresh media item on the player.
        mPresenter.getCheckV5(channel_id);
        Calendar calendar = Calendar.getInstance();
        mPresenter.getSchedule(channel_id, calendar.getTimeInMillis());

        initCounterTimer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pauses without releasing, so playback can continue after a restart; the player is
        // released only in onDestroy.
        this.player.setPlayWhenReady(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.player.release();
    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onLoadData(CheckResult checkResult, ChannelInfo channel, ArrayList<OnAirItem> items) {

    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result result) {

    }

    /**
     * Builds the playable item from the V5 check result; a null checkResult does nothing, and
     * channel must be non-null because its paid flag is read after playback starts.
     */
    @Override
    public void onLoadData(CheckResultV5 checkResult, ChannelInfo channel, ArrayList<OnAirItem> items) {
        if (checkResult != null) {
            String url = "";

            // With a schedule entry, the seek parameters are stripped and force_start/force_end
            // are appended; joining with '&' assumes the URL still has a query string after the
            // removal.
            if(obj != null) {
                // Moscow-adjusted milliseconds divided by 1000 give seconds with truncation, e.g.
                // 1,700,000,000,500 ms becomes 1,700,000,000.
                Long start = DateUtilsEx.convertToMoscowTimeZone(obj.getDt_start())/1000;
                Long stop = DateUtilsEx.convertToMoscowTimeZone(obj.getDt_finish())/1000;

                // убираем параметры seek_back &max_seek

                ArrayList<String> keys = new ArrayList<String>();
                keys.add("max_seek");
                keys.add("seek_back");

                url = UtilsMethods.removeParameter(checkResult.result.getUrl(), keys);

                url = url + "&force_start=" + start +"&force_end=" + stop;
            } else {
                url = checkResult.result.getUrl();
            }

            Log.d(TAG, "new url = " + url);

            // Duration comes from the check result's event, not from obj, so it spans the whole
            // event; a 10:00 start and an 11:45 finish give 6,300,000 ms.
            long mCurrentPos = DateUtilsEx.getCorrectDateInMillis(checkResult.result.getEvent().getDt_start());
            long mMaxPos = DateUtilsEx.getCorrectDateInMillis(checkResult.result.getEvent().getDt_finish());

            long duration = mMaxPos - mCurrentPos;

            Log.d(TAG, "duration = " + duration);

            String subtitle = checkResult.result.getEvent().getSubtitle();
            // A non-null subtitle is appended after one space, e.g. "Final" and "Game 2" give
            // "Final Game 2"; a null subtitle leaves the title alone.
            String title = checkResult.result.getEvent().getTitle() + (subtitle != null ? " " + subtitle : "");

            UriParameterAudioTracks audioTracks = null;
            // Audio tracks are built only for a non-empty list, each entry becoming a Track of
            // title and slug in list order; otherwise audioTracks stays null.
            if (checkResult.result.with_audio_tracks != null && checkResult.result.with_audio_tracks.size() > 0) {
                ArrayList<UriParameterAudioTracks.Track> tracks = new ArrayList<>();

                for (int t = 0; t < checkResult.result.with_audio_tracks.size(); t++) {
                    CheckResult.AudioTracks at = checkResult.result.with_audio_tracks.get(t);
                    tracks.add(new UriParameterAudioTracks.Track(at.title, at.slug));
                }
                audioTracks = new UriParameterAudioTracks("audio", tracks, 0);
            }

            UriCameras uriCameras = null;
            // Each extra video becomes a camera with its title, URL, thumbnail and start time in
            // milliseconds; a null or empty list leaves uriCameras null.
            if(checkResult.result.extra_videos != null && checkResult.result.extra_videos.size()>0){
                ArrayList<UriCamera> cameras = new ArrayList<>();
                for(int t = 0;t<checkResult.result.extra_videos.size();t++){
                    long item_pos = DateUtilsEx.getCorrectDateInMillis(checkResult.result.extra_videos.get(t).start_at);
                    cameras.add(new UriCamera(checkResult.result.extra_videos.get(t).title,
                            checkResult.result.extra_videos.get(t).url,checkResult.result.extra_videos.get(t).thumbnail_url,item_pos));
                }
                uriCameras = new UriCameras(cameras,0);
            }

            // The event's image and rating are read without null checks, so getEvent() and
            // getImage() must be non-null; getPG maps the rating string.
            MediaItem mediaItem = new MediaItem(
                    url,
                    MediaType.HLS,
                    title,
                    checkResult.result.getEvent().getImage().getUrl(),
                    getPG(checkResult.result.getEvent().getPg()),
                    duration,
                    audioTracks,
                    uriCameras,
                    null,
                    null
            );

            // Playback always starts from position 0 of the new item.
            playVideo(mediaItem, (long) 0);

            if (channel.getResult().isPaid()) {
                checkResult.result.getDemo();
            }
        }
    }

    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> items) {
        // Replaces the list instead of appending, so repeated on-air loads do not pile up
        // duplicates; items must be non-null.
        otherProgram.clear();
        otherProgram.addAll(items);
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onStopLoadLoad() {
    }

    @Override
    public void onError(ErrorItem item) {
        if (getActivity() == null) return;
        // A 403 whose message contains the phrase checked below reopens playback in mode 0; any
        // other 403 shows its message on the warning overlay, so a 403 item's message must be
        // non-null.
        if(getActivity()!=null && item!=null && item.getCode() == 403){
            if(item.getMessage().contains("нет доступа к трансляции")){
                PlaybackActivity.start(getActivity(),  channel_id,null, 0);
                getActivity().finish();
            } else {
                showWarnLocation(true, item.getMessage());
            }
        } else {
            // Every non-403 error closes the activity; a non-null item's message is toasted first.
            if (item != null) {
                Toast.makeText(getActivity(), item.getMessage(), Toast.LENGTH_LONG).show();
            }
            getActivity().finish();
        }
    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> items) {
    }

    @Override
    public void onSchedule(long start, long stop) {
        Log.d(TAG, "onSchedule");
        // A schedule reply triggers the on-air request, whose result lands in onLoadOnAirData.
        mPresenter.getOnAir();
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> items) {
        // Null or empty product lists are ignored.
        if(items!=null && items.size()>0){
            HeaderItem header = new HeaderItem(ROW_RELATED_STREAMS, getString(R.string.subscribe_now));

            ProductCardPresenter mPresenter = new ProductCardPresenter();
            ArrayObjectAdapter mAdapter = new ArrayObjectAdapter(mPresenter);

            for(int i = 0; i< items.size();i++) {
                // Inserting each product at index 0 reverses the order: A, B, C end up as C, B, A.
                mAdapter.add(0, items.get(i));
            }
        }
    }

    @Override
    public void onLoadProductsError(ErrorItem item) {

    }

    @Override
    public void onPurchase() {
    }

    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Object row) {
        // A product click buys that one product id: a user who is not logged in goes to
        // activation, a logged-in user goes to PurchaseActivityV2 with resultLauncher, so its
        // "close" result reaches the callback registered in onCreate.
        if(item instanceof ProductSubscribe){
            ProductSubscribe p = (ProductSubscribe) item;
            ArrayList<Integer> products = new ArrayList<>();
            products.add(Integer.valueOf(p.getId()));

            if (!preferences.isLogin())
                ActivateActivity.start2(getActivity(), products , 0);//переход на покупку
            else
                PurchaseActivityV2.start1(getActivity(),resultLauncher, products , 0 , 1);//переход на покупку
        } else if(item instanceof OnAirItem){
            // An on-air item switches playback to that item's channel and closes this activity.
            OnAirItem p = (OnAirItem) item;
            PlaybackActivity.start(getActivity(), p.getChannel().getId(), null, 0);
            getActivity().finish();
        }
    }

    public boolean isPaid() {
        return paid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        Log.d(TAG, "resultCode = "+resultCode);
        Log.d(TAG, "requestCode = "+requestCode);
        // RESULT_OK with request code 1 reopens playback in mode 1, RESULT_OK with any other code
        // does nothing, and every non-OK result reopens playback in mode 0.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1 && getActivity()!=null) {
                PlaybackActivity.start(getActivity(), channel_id,null, 1);
                getActivity().finish();
            }
        } else {
            if (getActivity() == null) return;
            PlaybackActivity.start(getActivity(), channel_id, null, 0);
            getActivity().finish();
        }
    }

    //таймер для получения актуального scche
    private void initCounterTimer() {
        // Cancelling first keeps at most one timer alive even if this runs twice without a pause
        // in between.
        cancelCounterTimer();
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only posts message 1 for mHandler to
                // handle on its thread.
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    /**
     * Does nothing when no timer is set, and nulls the field so a repeated call is skipped.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        // Messages come from TimerHandler; what 1 is the periodic tick posted by initCounterTimer.
        switch (msg.what) {
            case 1: {
            }
        }
    }

    /**
     * Returns true at the first item whose finish time is at or before now, so a 12:00 finish
     * counts as ended at 12:00; an empty list, or items that all finish later, give false.
     */
    private boolean haveEndProgram(){
        if(otherProgram!=null && otherProgram.size()>0) {
            long cur = System.currentTimeMillis();
            for (int i = 0; i < otherProgram.size(); i++) {
                if (otherProgram.get(i) != null) {
                    OnAirItem item = otherProgram.get(i);
                    if(item!=null) {
                        long stop = DateUtilsEx.getCorrectDateInMillis(item.getDt_finish());
                        if (cur >= stop) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Static, so it holds no implicit reference to the fragment; once the WeakReference is
     * cleared, incoming messages are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<VideoPlayerFragmentV1> mFragment;

        TimerHandler(VideoPlayerFragmentV1 service) {
            mFragment = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragmentV1 service = mFragment.get();
            if (service != null) {
                service.handleTimer(msg);
            }
        }
    }

    /**
     * txtError and error_location are bound in onCreateView.
     */
    private void showWarnLocation(boolean show, String mes) {
        // The text is set even when hiding, so show=false hides the overlay but keeps the last
        // message.
        txtError.setText(mes);
        error_location.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private Player createPlayer() {
        // Called from onCreateView, where the fragment is attached, so getActivity() supplies the
        // context.
        return PlayerFactory.INSTANCE.instantiatePlayer(getActivity(), null);
    }

    private void playVideo(MediaItem media, Long position) {

        // setPlayWhenReady(true) after the media item is set starts playback as soon as the player
        // is ready.
        PlaybackConfiguration config = new PlaybackConfiguration(true, position);

        if (this.player != null) {
            this.player.setMediaItem(media, config);
        }
        this.player.setMediaItem(media, config);
        this.player.setPlayWhenReady(true);
    }

    /**
     * Maps the rating label to AgeRestriction; null, an empty string or any other label such as
     * "21+" falls back to AGE_0.
     */
    private AgeRestriction getPG(String pg) {
        if(pg == null)
            return AgeRestriction.AGE_0;

        switch (pg) {
            case "0+":
                return AgeRestriction.AGE_0;
            case "6+":
                return AgeRestriction.AGE_6;
            case "12+":
                return AgeRestriction.AGE_12;
            case "16+":
                return AgeRestriction.AGE_16;
            case "18+":
                return AgeRestriction.AGE_18;
            case "":
                return AgeRestriction.AGE_0;
            default:
                return AgeRestriction.AGE_0;
        }
    }
}
