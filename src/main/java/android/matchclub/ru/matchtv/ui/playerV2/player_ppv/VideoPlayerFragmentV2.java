/*
 * Plays one event in a child PlayerFragment. The instance factory packs the media id, channel,
 * title and start and finish times into arguments, which onCreate reads back, and onCreateView
 * creates the player and attaches it. Each resume asks the presenter to check the event and starts
 * a repeating tick timer. The presenter answers through the view callbacks, where onLoadPPVData5
 * turns the check result into a MediaItem with optional audio tracks and extra cameras and starts
 * playback. Pause stops the timer, stop pauses playback, and onError either warns about location
 * or finishes the activity.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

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
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent;
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.Moments;
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlinePresenter;
import android.matchclub.ru.matchtv.ui.playerV1.PlayerPPVOnlineView;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import ru.vellanix.playersdk.atv.AgeRestriction;
import ru.vellanix.playersdk.atv.ContentType;
import ru.vellanix.playersdk.atv.MediaItem;
import ru.vellanix.playersdk.atv.MediaType;
import ru.vellanix.playersdk.atv.PlaybackConfiguration;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.PlayerFactory;
import ru.vellanix.playersdk.atv.UriCamera;
import ru.vellanix.playersdk.atv.UriCameras;
import ru.vellanix.playersdk.atv.UriParameterAudioTracks;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;

public class VideoPlayerFragmentV2 extends MvpFragment implements PlayerPPVOnlineView {

    public static final String TAG = "VideoPlayerFragment";
    private static final String CHANNEL = "channel";
    private static final String MEDIA_ID = "media";
    private static final String TITLE = "title";
    private static final String ST = "start";
    private static final String FT = "finish";
    /**
     * Timer period and first delay in milliseconds: the first tick comes 3 s after resume, then
     * one every 30 s.
     */
    private static long UPDATE_PERIOD = 30000;
    private static long DELAY_UPDATE_PERIOD = 3000;
    private String title, channel;
    private long startTime, finishTime;
    private long media_id;

    /**
     * Created in onCreateView and shared with the child PlayerFragment; playVideo skips playback
     * while it is still null.
     */
    private Player player;
    private Handler nHide = new Handler();
    /**
     * Non-null only between initCounterTimer and cancelCounterTimer.
     */
    private Timer mTimerCounter;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * fragment, so ticks posted from the Timer thread are delivered there.
     */
    private TimerHandler mHandler = new TimerHandler(this);

    /**
     * Holds the fragment only through a weak reference, so a queued tick does not keep a discarded
     * fragment alive; ticks arriving after it is collected are dropped.
     */
    static class TimerHandler extends Handler {

        private final WeakReference<VideoPlayerFragmentV2> mFragment;

        TimerHandler(VideoPlayerFragmentV2 fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragmentV2 fragment = mFragment.get();
            if (fragment != null) {
                fragment.handleTimer(msg);
            }
        }
    }

    @Inject
    PreferenceHelper preferences;

    @InjectPresenter
    PlayerPPVOnlinePresenter mPresenter;

    /**
     * Stores every value in the arguments Bundle so it survives fragment re-creation; onCreate
     * reads them back under the same keys.
     */
    public static VideoPlayerFragmentV2 instance(long media_id, String channel, String title, long st, long ft) {
        VideoPlayerFragmentV2 presentation = new VideoPlayerFragmentV2();
        Bundle args = new Bundle();
        args.putLong(MEDIA_ID, media_id);
        args.putString(CHANNEL, channel);
        args.putString(TITLE, title);
        args.putLong(ST, st);
        args.putLong(FT, ft);
        presentation.setArguments(args);
        return presentation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, so the fragment has to come from instance; missing longs
        // default to 0 and missing strings come back null.
        media_id = getArguments().getLong(MEDIA_ID, 0);
        channel = getArguments().getString(CHANNEL);
        title = getArguments().getString(TITLE);
        startTime = getArguments().getLong(ST, 0);
        finishTime = getArguments().getLong(FT, 0);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new player and a new child PlayerFragment in R.id.container are made for each view
        // that is created.
        View rootView = inflater.inflate(R.layout.fragment_player_ppv_v1, container, false);
        PlayerFragment fragment = new PlayerFragment();
        player = createPlayer();
        fragment.setPlayer(player);
        getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

        return rootView;
    }

    private void init() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears queued hide callbacks and stops the tick timer so neither runs while paused;
        // onResume starts the timer again.
        nHide.removeCallbacksAndMessages(null);

        cancelCounterTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on the player from onCreateView existing, and only turns off play-when-ready.
        player.setPlayWhenReady(false);
    }

    @Override
    public void webSocketState(int state) {
    }


    @Override
    public void onLoadPlayers(PlayersDetailsResponse response, String currencySymbol) {

    }

    @Override
    public void newMoment(Moments moment) {
    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> listSchedule) {

    }

    @Override
    public void onLoadOnAirDataPPV(ArrayList<OnAirItem> listChannels) {

    }

    @Override
    public void onPPVInfo(PPVInfoResponse i) {

    }

    @Override
    public void onPurchase() {
    }

    @Override
    public void onLoadEvents(CEvent events) {

    }

    @Override
    public void onCheckChannel(CheckResultV5 checkPpv, ProductsListResponse response) {

    }

    @Override
    public void onLoadPPVData(CheckResult result) {
        // Requests on-air data, then replaces the start and finish fields with the event's times.
        // Live is logged when the finish time is after the current clock; for example, a finish
        // one hour from now logs live = true.
        mPresenter.getOnAir();
        startTime = DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_start());
        finishTime = DateUtilsEx.getCorrectDateInMillis(result.getEvent().getDt_finish());
        Calendar.getInstance().getTimeInMillis();
        Log.d(TAG, "result.getEvent().getDt_start() = " + result.getEvent().getDt_start());
        Log.d(TAG, "result.getEvent().getDt_finish() = " + result.getEvent().getDt_finish());
        Log.d(TAG, "live = " + (finishTime > System.currentTimeMillis()));
        // Reports an analytics event for this screen, keyed by the media id.
        App.setEvent("open_screen_android_tv", "player_ppv", String.valueOf(media_id), "view");
    }

    @Override
    public void onLoadPPVData(CheckResultV5 checkPpv, ChannelInfo i, ArrayList<OnAirItem> listChannels) {

    }

    @Override
    public void onLoadPPVData5(CheckResultV5 checkResult, ProductSubscribeResponse response) {

        // These locals shadow the startTime and finishTime fields, so the fields are not changed
        // here. The duration goes into the MediaItem; for example, 19:00 to 21:00 gives 7,200,000
        // ms.
        long startTime = DateUtilsEx.getCorrectDateInMillis(checkResult.result.getEvent().getDt_start());
        long finishTime = DateUtilsEx.getCorrectDateInMillis(checkResult.result.getEvent().getDt_finish());
        long duration = finishTime - startTime;
        // A null subtitle is left out of the title.
        String subtitle = checkResult.result.getEvent().getSubtitle();
        String title = checkResult.result.getEvent().getTitle() + (subtitle != null ? " " + subtitle : "");
        UriParameterAudioTracks audTracks = null;
        UriCameras uriCameras = null;

        // When the list is null or empty, audTracks stays null and the MediaItem gets no
        // audio-track parameter; otherwise each entry keeps its title and slug in list order.
        if (checkResult.result.with_audio_tracks != null && checkResult.result.with_audio_tracks.size() > 0) {
            ArrayList<UriParameterAudioTracks.Track> tracks = new ArrayList<>();
            for (int i = 0; i < checkResult.result.with_audio_tracks.size(); i++) {
                CheckResult.AudioTracks t = checkResult.result.with_audio_tracks.get(i);
                tracks.add(new UriParameterAudioTracks.Track(t.title, t.slug));
            }
            audTracks = new UriParameterAudioTracks("audio", tracks, 0);
        }

        // Each extra video becomes a camera with its title, url, thumbnail and its own start time
        // in millis; a null or empty list leaves uriCameras null.
        if (checkResult.result.extra_videos != null && checkResult.result.extra_videos.size() > 0) {
            ArrayList<UriCamera> cameras = new ArrayList<>();
            for (int i = 0; i < checkResult.result.extra_videos.size(); i++) {
                final long startTimeCamera = DateUtilsEx.getCorrectDateInMillis(checkResult.result.extra_videos.get(i).start_at);
                cameras.add(new UriCamera(checkResult.result.extra_videos.get(i).title, checkResult.result.extra_videos.get(i).url, checkResult.result.extra_videos.get(i).thumbnail_url, startTimeCamera));
            }
            uriCameras = new UriCameras(cameras, 0);
        }

        // The main url is played as HLS with the rating mapped by getPG, always from position 0.
        playVideo(new MediaItem(checkResult.result.getUrl(),
                MediaType.HLS,
                title, checkResult.result.getEvent().getImage().getUrl(),
                getPG(checkResult.result.getPg()),
                (duration)
                , audTracks, uriCameras, null, ContentType.VIDEO), 0l);

    }

    /**
     * The null check must come first, since a switch on a null String throws NullPointerException.
     * Null, empty, "0+" and any unknown value all give AGE_0; for example, "16+" gives AGE_16 and
     * "21+" gives AGE_0.
     */
    private AgeRestriction getPG(String pg) {
        if (pg == null) return AgeRestriction.AGE_0;

        switch (pg) {
            case "0+":
            case "":
                return AgeRestriction.AGE_0;
            case "6+":
                return AgeRestriction.AGE_6;
            case "12+":
                return AgeRestriction.AGE_12;
            case "16+":
                return AgeRestriction.AGE_16;
            case "18+":
                return AgeRestriction.AGE_18;
        }

        return AgeRestriction.AGE_0;

    }

    @Override
    public void onLoadChannelData(CheckResultV5 checkPpv, ChannelInfo channelInfo, ArrayList<OnAirItem> listOnAir, ProductSubscribeResponse response) {

    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result additionalContent) {

    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {
    }


    @Override
    public void onLoadMoments(ArrayList<Moments> moments) {
    }

    @Override
    public void onLoadStatistics(StatisticResponse statisticResponse, EventsResponse eventsResponse, GoalsResponse goalsResponse, PlayersDetailsResponse response) {
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> subscribes) {
    }

    @Override
    public void onLoadProductsError(ErrorItem error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks the presenter to check the event again by media id. It then restarts
        // the tick timer, which initCounterTimer cancels first, so only one timer runs at a time.
        mPresenter.checkPPV5(media_id);

        initCounterTimer();
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onStopLoadLoad() {
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Nothing happens while the fragment is detached. A 403 whose message contains either
        // checked substring goes to the location warning. Any other 403 returns result code 4 to
        // the caller and finishes the activity.
        if (getActivity() != null && errorItem != null && errorItem.getCode() == 403) {
            if (!TextUtils.isEmpty(errorItem.getMessage()) && (errorItem.getMessage().contains("террит") || errorItem.getMessage().contains("РФ"))) {
                showWarnLocation(true, errorItem.getMessage());
            } else {
                Intent data = new Intent();
                this.getActivity().setResult(4, data);
                getActivity().finish();
            }

        } else if (getActivity() != null) {
            // All other errors close the activity; a non-null item's message is toasted first.
            if (errorItem != null) {
                Toast.makeText(getActivity(), errorItem.getMessage(), Toast.LENGTH_LONG).show();
            }
            getActivity().finish();
        }
    }

    private void showWarnLocation(boolean b, String message) {
    }

    private Player createPlayer() {
        // Uses the hosting activity as context, so it must run while attached, as it does from
        // onCreateView.
        return PlayerFactory.INSTANCE.instantiatePlayer(getActivity(), null);
    }

    @Override
    public void onLoadDataVideo(CheckResultV5 checkPpv) {

    }

    @Override
    public void onSchedule(long st, long ft) {
        mPresenter.getOnAir();
    }


    private void playVideo(MediaItem mediaItem, Long startPosition) {
        // If the player has not been created yet, the item is dropped and nothing plays.
        PlaybackConfiguration configuration = new PlaybackConfiguration(true, startPosition);
        if (player != null) {
            player.setMediaItem(mediaItem, configuration);
            player.setPlayWhenReady(true);
        }
    }

    private void playVideos(List<MediaItem> mediaItem, Long startPosition) {
    }


    private void initCounterTimer() {
        cancelCounterTimer();
        // The task runs on the Timer's background thread and only posts message 1 through
        // mHandler, so handleTimer runs on the handler's thread instead.
        mTimerCounter = new Timer();
        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }, DELAY_UPDATE_PERIOD, UPDATE_PERIOD);
    }

    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            // cancel stops future runs, purge drops cancelled tasks, and nulling the field marks
            // the timer as stopped, so a second call does nothing.
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    private void handleTimer(Message msg) {
        // What value 1 is the tick posted by the timer task.
        switch (msg.what) {
            case 1:
                break;
        }
    }
}
