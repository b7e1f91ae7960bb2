/*
 * Plays a video in a full-screen player fragment and, on D-pad input, shows an overlay of
 * scheduled events loaded through VideoPlayerValvoroPresenter. startVideo puts the url, id and
 * gaid into the Intent, and onCreate reads them back, builds the player and looks up the overlay
 * views. DPAD_UP asks the presenter for the events of id and shows the overlay with a spinner. The
 * presenter answers with onLoadData or onErrorEvent, which refill flexLayout and hide the spinner.
 * DPAD_LEFT and DPAD_RIGHT scroll the strip by width, and BACK or DPAD_DOWN hide the overlay.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaEventResponse;
import android.matchclub.ru.matchtv.utils.DateUtilsEx;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentTransaction;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.android.flexbox.FlexboxLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import ru.welsavia.channelone.tv1player.player.PlayerLiveFragmentBuilder;
import ru.welsavia.channelone.tv1player.player.VideoPlayer;
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment;
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerListener;
import ru.welsavia.channelone.tv1player.player.ValvoroTvPlayerApi;
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo;

public class PlaybackValvoroActivity extends MvpFragmentActivity implements VideoPlayerValvoroView{
    /**
     * These three fields are filled from the launching Intent in onCreate; url_video and gaid feed
     * the player, and id is sent with every event request.
     */
    private String url_video;
    private int id;
    private String gaid;
    private LayoutInflater inflater;

    /**
     * Extra keys shared by startVideo, which writes them, and onCreate, which reads them.
     */
    private static final String GAID = "gaid";
    private static final String ID = "id";
    private static final String URL_VIDEO = "url_video";
    private static final String TAG = "PlaybackValvoroActivity";
    private HorizontalScrollView scroll;
    private FlexboxLayout flexLayout;
    private View event_container;
    private ProgressWheel progress_wheel;
    private TextView time;
    private LinearLayoutCompat right;
    private LinearLayoutCompat left;

    /**
     * Set by PlaybackValvoroActivity_MembersInjector when onCreate calls inject.
     */
    @Inject
    PreferenceHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so preferences is already set when the superclass
        // lifecycle code runs.
        App.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        url_video = getIntent().getStringExtra(URL_VIDEO);
        // A missing extra gives id 0, and that 0 is then what showEvents sends to the presenter.
        id = getIntent().getIntExtra(ID, 0);
        gaid = getIntent().getStringExtra(GAID);
        setContentView(R.layout.activity_valvoro_player1);
        inflater = getLayoutInflater();
        Log.d(TAG, "savedInstanceState = " + savedInstanceState);

        // initPlayer reads url_video and gaid, so it must run after the extras are read; the
        // overlay views are looked up afterwards.
        initPlayer();
        event_container = findViewById(R.id.event_container);
        flexLayout = findViewById(R.id.flexLayout);
        scroll = findViewById(R.id.scroll);
        progress_wheel = findViewById(R.id.progress_wheel);
        time = findViewById(R.id.time);
        scroll.arrowScroll(View.FOCUS_RIGHT);
    }

    /**
     * True while the overlay is shown; BACK uses it to choose between hiding the overlay and the
     * default back handling.
     */
    private boolean showEvents = false;

    /**
     * Scroll step in pixels for DPAD_LEFT and DPAD_RIGHT. It starts at 416, and each onLoadData
     * replaces it with half the measured width of event_container; for example, a 1600 px
     * container gives 800, so one press scrolls 800 px.
     */
    private float width = 416f;

    /**
     * Configures a PlayerLiveFragmentBuilder with the video url and gaid, takes the built
     * ValvoroTVPlayerFragment, attaches a listener, and puts the fragment into R.id.container.
     */
    private void initPlayer(){
        final PlayerLiveFragmentBuilder builder = new PlayerLiveFragmentBuilder();
        builder.setCloseFragmentWhenExitPressed(false);
          // The builder gets the url before getResult is called, so the fragment it returns is
          // built for this video.
          builder.buildWithRemoteConfig(url_video);

        Log.d(TAG, "gaid = " + gaid);
        builder.setGaid(gaid);
        Log.d(TAG, "url_video = " + url_video);

        ValvoroTVPlayerFragment playerFragment = builder.getResult();
        playerFragment.setCloseActivityOnRelease(true);
        playerFragment.setValvoroTVPlayerListener(new ValvoroTVPlayerListener() {
            @Override
            public void onInitValvoroTVPlayer(ValvoroTvPlayerApi playerApi) {

            }

            @Override
            public void onVideoResolutionChanged(int width, int height) {

            }

            @Override
            public void onOrbitChanged(@Nullable OrbitInfo orbitInfo) {

            }

            @Override
            public void onErrorValvoroTVPlayer(@NonNull String errorMessage, @Nullable VideoPlayer.ErrorCode resultCode) {

            }

            @Override
            public void onTimelineChanged(long currentTime) {

            }

            @Override
            public void onPlayClick() {

            }

            @Override
            public void onPauseClick() {

            }

            @Override
            public void onStopClick() {

            }

            @Override
            public void onQualityClick() {

            }

            @Override
            public void onSubtitlesButtonClick() {

            }

            @Override
            public void onMute(boolean isMute) {

            }

            @Override
            public void onAdvertValvoroTVPlayer(boolean isPlaying) {

            }

            @Override
            public void onPausedAdvertValvoroTVPlayer() {

            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in R.id.container; commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.container, playerFragment).commit();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs before any focused view sees the key, so the codes handled below never reach
        // the player fragment; returning true consumes the event.
        int keyCode = event.getKeyCode();
        Log.d(TAG, "dispatchKeyEvent = " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Only ACTION_DOWN triggers a load, so one press sends one request instead of a
                // second one on key release.
                if (event.getAction() == KeyEvent.ACTION_DOWN) showEvents();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Hides on both key down and key up; hiding twice has no further effect.
                hideEvents();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // smoothScrollBy takes whole pixels, so the float width is rounded, e.g. 800.4
                // becomes 800.
                if (event.getAction() == KeyEvent.ACTION_DOWN) scroll.smoothScrollBy(Math.round(width), 0);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) scroll.smoothScrollBy(-Math.round(width), 0);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // With the overlay hidden, BACK gets default handling; with it shown, BACK only
                // hides the overlay and is consumed.
                if(!showEvents){
                    return super.dispatchKeyEvent(event);
                }else{
                    hideEvents();
                    return true;
                }
        }

        // Every other key goes through normal dispatch.
        return super.dispatchKeyEvent(event);

    }


    /**
     * Starts this activity with the extras that onCreate reads. CLEAR_TOP removes any activities
     * above an existing instance in the task, and NEW_TASK allows launching outside the caller's
     * task.
     */
    public static void startVideo(Activity activity, String url_video, int id, String gaid){
        Intent intent = new Intent(activity, PlaybackValvoroActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(URL_VIDEO, url_video);
        intent.putExtra(GAID, gaid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onLoadData(final VitrinaEventResponse result) {
         // The step is taken from the container's current measured width, so each load can change
         // how far LEFT and RIGHT scroll.
         width = ((float)event_container.getMeasuredWidth()) / 2;
        Log.d(TAG, "width = " + width);
        // An empty result shows a single placeholder card in place of any earlier list.
        if(result.getResult().size() <= 0){
            int WIDTH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getResources().getDisplayMetrics()));
            View iv = inflater.inflate(R.layout.view_valvoro_event_empty, null);

            flexLayout.removeAllViews();
            flexLayout.addView(iv);

            progress_wheel.setVisibility(View.GONE);
            return;
        }

        // Every date string in this method has +0300 rewritten to +03:00 before it is parsed or
        // formatted; the first event sets the heading date and the day that the window is built
        // from.
        long start_dt_vit = DateUtilsEx.getCorrectDateInMillis2(result.getResult().get(0).getStart_dt().replace("+0300", "+03:00"));
        time.setText(DateUtilsEx.getRightSatelliteDay2("dd MMMM", result.getResult().get(0).getStart_dt().replace("+0300", "+03:00")));

        // window of shown events: from 05:59 of the first event's day to 07:00 of the next day
        Calendar calendar = Calendar.getInstance();
        long current_date = calendar.getTimeInMillis();
        calendar.setTimeInMillis(start_dt_vit);
        // curdate starts as the first event's day of month, so the first event is compared with
        // its own day.
        int curdate = calendar.get(Calendar.DAY_OF_MONTH);
        // For example, a first event at 14:30 on the 10th gives windowStart 10th 05:59:00.000 and
        // windowEnd 11th 07:00:00.000; both bounds are exclusive because after and before are
        // used.
        calendar.set(Calendar.HOUR_OF_DAY, 5);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);

        Date windowStart = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 00);
        Date windowEnd = calendar.getTime();
        cnt = 0;
        flexLayout.removeAllViews();

        // Each card has a fixed width in whole pixels taken from the valvoro_item_width dimension.
        int size = getResources().getDimensionPixelOffset(R.dimen.valvoro_item_width);
        // Counts events whose start falls inside the window so far; reaching 1 marks the first
        // event that is shown.
        int shownCount = 0;
        for (int i = 0; i < result.getResult().size(); i++) {
            ViewGroup v = null;

            long start_dt = DateUtilsEx.getCorrectDateInMillis2(result.getResult().get(i).getStart_dt().replace("+0300", "+03:00"));
            long stop_dt = DateUtilsEx.getCorrectDateInMillis2(result.getResult().get(i).getStop_dt().replace("+0300", "+03:00"));

            // Current when now lies within start and stop, both inclusive; past when stop is
            // before now; otherwise future.
            if(current_date >= start_dt && current_date <= stop_dt){
                v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_current, null);
            }else {
                if(stop_dt < current_date){
                    v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_disable, null);
                }else{
                    v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_future, null);
                }
            }
            calendar.setTimeInMillis(start_dt);
            // Takes the DAY_OF_MONTH of this event's start and compares it with the previous
            // event's.
            int dayOfWeek_prev = calendar.get(Calendar.DAY_OF_MONTH);
            Date date = calendar.getTime();
            if(date.after(windowStart) && date.before(windowEnd)){
                shownCount++;
            }

            // the first shown event and each change of day get a date header
            if(curdate == dayOfWeek_prev && shownCount != 1)
            {

            }
            else{
                // The header layouts follow the same three states as above and replace the plain
                // card, so the date text is set only on a header card.
                if(current_date >= start_dt && current_date <= stop_dt){
                    v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_future_time_c, null);
                }else{
                    if(stop_dt < current_date) {
                        v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_future_time_d, null);
                    }else{
                        v = (ViewGroup) inflater.inflate(R.layout.view_valvoro_event_future_time, null);
                    }
                }

                TextView dateTxt = v.findViewById(R.id.date);
                dateTxt.setText(DateUtilsEx.getRightSatelliteDay2("dd MMMM", result.getResult().get(i).getStart_dt().replace("+0300", "+03:00")));
            }
            // Updated for every event, including those outside the window, so each day change is
            // measured against the previous event in the list.
            curdate = dayOfWeek_prev;

            String start_time = DateUtilsEx.getRightSatelliteDay2("HH:mm", result.getResult().get(i).getStart_dt().replace("+0300", "+03:00"));

            TextView time = v.findViewById(R.id.time);
            TextView event = v.findViewById(R.id.event);

            // The card shows the start time as HH:mm and the event title.
            time.setText(start_time);
            if(TextUtils.isEmpty(result.getResult().get(i).getDescription())){
                event.setText(result.getResult().get(i).getTitle());
            }else {
                String spannedStr = HtmlCompat.fromHtml(result.getResult().get(i).getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                event.setText(result.getResult().get(i).getTitle());
            }


            // Only events that start strictly inside the window are added; the rest are built but
            // never attached.
            if(date.after(windowStart) && date.before(windowEnd)) {
                // Each card is the fixed valvoro_item_width wide, with height -2 (wrap content).
                FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(size, -2);
                v.setLayoutParams(param);

                flexLayout.addView(v);
            }
        }

        // The spinner is hidden only after the list is rebuilt.
        progress_wheel.setVisibility(View.GONE);

    }

    /**
     * A failed load shows the same placeholder as an empty result and stops the spinner.
     */
    @Override
    public void onErrorEvent() {

        View iv = inflater.inflate(R.layout.view_valvoro_event_empty, null);
        flexLayout.removeAllViews();
        flexLayout.addView(iv);

        progress_wheel.setVisibility(View.GONE);

    }

    int cnt = 0;

    /**
     * INVISIBLE keeps the container in the layout, so it still has a measured width for the next
     * onLoadData.
     */
    private void hideEvents(){
        showEvents = false;
        event_container.setVisibility(View.INVISIBLE);

    }

    /**
     * Each call sends a new request for id and shows the overlay with the spinner until the
     * presenter answers.
     */
    private void showEvents(){
        showEvents = true;
        mPresenter.getEvent(id);

        event_container.setVisibility(View.VISIBLE);

        progress_wheel.setVisibility(View.VISIBLE);
    }

    /**
     * Filled by PlaybackValvoroActivity$$PresentersBinder; it must stay visible within the package
     * so that binder can assign it.
     */
    @InjectPresenter
    VideoPlayerValvoroPresenter mPresenter;

    @Override
    public int getContainer() {
        return android.R.id.content;
    }
}
