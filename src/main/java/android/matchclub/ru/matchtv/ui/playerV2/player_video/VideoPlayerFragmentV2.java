/*
 * Plays a single video with an external SDK Player shown in a child PlayerFragment, not through
 * Leanback. onCreateView creates the Player once and attaches it to the child fragment in
 * R.id.container. Until a stream has loaded, onResume asks the presenter for it; after that,
 * resuming just restarts playback. onLoadDataVideo wraps the returned URL in an HLS MediaItem with
 * the title and age rating and plays it from position 0. onStop pauses the player, onDestroy
 * releases it, and presenter errors that fail the location test end the activity.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_video;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragment;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerPresenter;
import android.matchclub.ru.matchtv.ui.playerV1.VideoPlayerView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.vellanix.playersdk.atv.AgeRestriction;
import ru.vellanix.playersdk.atv.ContentType;
import ru.vellanix.playersdk.atv.MediaItem;
import ru.vellanix.playersdk.atv.MediaType;
import ru.vellanix.playersdk.atv.PlaybackConfiguration;
import ru.vellanix.playersdk.atv.Player;
import ru.vellanix.playersdk.atv.PlayerFactory;
import ru.vellanix.playersdk.atv.ui.PlayerFragment;

/**
 * Implements only VideoPlayerView, so all input from the presenter arrives through the callbacks
 * below.
 */
public class VideoPlayerFragmentV2 extends MvpFragment implements VideoPlayerView {
    @Inject
    PreferenceHelper preferences;

    @InjectPresenter
    VideoPlayerPresenter mPresenter;

    public static final String TAG = "VideoPlayerFragmentV2";

    private static final String MEDIA_ID = "media_id";
    private static final String TITLE = "title";
    private static final String SEARCH = "search";
    private static final String CATEGORY = "category";

    /**
     * Created in onCreateView only when null, so it is reused if the view is rebuilt while this
     * fragment instance lives. It is released in onDestroy.
     */
    private Player player;

    private String media_id;
    private String title;
    private String search;
    private String category;

    private boolean paid;

    /**
     * Cleared only by a non-null stream result. Until then, each onResume refetches; afterwards,
     * onResume resumes the existing player instead.
     */
    private boolean first = true;

    /**
     * Returns a new instance of this Fragment
     */
    public static VideoPlayerFragmentV2 instance(String id, String title, String search, String category){
        // Arguments go into a Bundle so onCreate can read them back after re-creation.
        VideoPlayerFragmentV2 fragment = new VideoPlayerFragmentV2();

        Bundle args = new Bundle();
        args.putString(MEDIA_ID, id);
        args.putString(TITLE, title);
        args.putString(SEARCH, search);
        args.putString(CATEGORY, category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes instance() created the fragment; otherwise getArguments() is null and these
        // reads throw.
        media_id = getArguments().getString(MEDIA_ID);
        title = getArguments().getString(TITLE);
        search = getArguments().getString(SEARCH);
        category = getArguments().getString(CATEGORY);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK player is created once per fragment and handed to the child PlayerFragment,
        // which is added only when none exists yet.
        View rootView = inflater.inflate(R.layout.fragment_player_ppv_v1, container, false);

        // After re-creation the child manager may already hold a PlayerFragment in the container.
        // Looking it up first avoids adding a second one on top.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.container);
        PlayerFragment playerContainer = restored instanceof PlayerFragment ? (PlayerFragment) restored : null;
        if (player == null) {
            player = createPlayer();
        }
        if (playerContainer == null) {
            playerContainer = new PlayerFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, playerContainer)
                    .commit();
        }
        // Runs on both paths, new or restored, so the child fragment is handed this fragment's
        // player either way.
        playerContainer.setPlayer(player);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches the stream on first show, or after a failed load. Otherwise it only sets
        // play-when-ready on the existing player.
        if (first) {
            mPresenter.getVideo(media_id);
        } else if (player != null) {
            player.setPlayWhenReady(true);
        }

        App.setEvent(
                "open_screen_android_tv",
                "player_video",
                String.valueOf(media_id),
                "view"
        );
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stops playback while the fragment is not visible; onResume turns it back on.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the player instance must not be used.
        player.release();
    }

    @Override
    public void onLoadDataVideo(CheckResult checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> arrayList) {

        if (checkResult != null) {
            // The first successful load flips first, which switches onResume from refetching to
            // resuming.
            if (first) {
                first = false;

                FilterParams data = new FilterParams();
                data.setType("video");
                data.setPage(1);
                data.setQ(search);
                data.setCategory(category);
            }

            // Each load replaces the player's item. The URL is played as HLS, under the title from
            // the arguments, with an age rating from getPG and content type VIDEO, starting at
            // position 0.
            playVideo(new MediaItem(
                    checkResult.getUrl(),
                    MediaType.HLS,
                    title,
                    null,
                    getPG(checkResult.getPg()),
                    null, null, null,
                    null,
                    ContentType.VIDEO),
                    0L);
        }

    }

    @Override
    public void onLoadVideosRelatedData(ArrayList<News> videosRelatedData, boolean more, boolean error) {

    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> arrayList) {
    }

    @Override
    public void onLoadProductsError(ErrorItem errorItem) {

    }

    @Override
    public void onError(ErrorItem error) {
        // A 403 with a non-empty message containing either fixed substring, with an activity
        // attached, goes to showWarnLocation. Any other error finishes the activity, with a toast
        // only when error is non-null.
        if (getActivity() != null && error != null && error.getCode() == 403 && !TextUtils.isEmpty(error.getMessage()) && (error.getMessage().contains("\u0442\u0435\u0440\u0440\u0438\u0442") || error.getMessage().contains("\u0420\u0424"))) {
            showWarnLocation(true, error.getMessage());
        } else if (getActivity() != null) {
            if (error != null) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
            getActivity().finish();
        }
    }

    private void showWarnLocation(boolean show, String msgError){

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

    public boolean isPaid() {
        return paid;
    }

    private Player createPlayer() {
        // Builds the SDK player from the factory singleton, passing the current activity as
        // context and null as the second argument.
        return PlayerFactory.INSTANCE.instantiatePlayer(getActivity(), null);
    }

    private void playVideo (MediaItem mediaItem, Long startPosition) {
        // The configuration carries true and the given start position. Without a player the call
        // does nothing; with one, it sets the item and then requests play-when-ready.
        PlaybackConfiguration configuration = new PlaybackConfiguration(true, startPosition);
        if (player!=null) {
            player.setMediaItem(mediaItem, configuration);
            player.setPlayWhenReady(true);
        }
    }

    private AgeRestriction getPG(String pg) {

        // Null is checked first because a switch on a null String throws NullPointerException.
        if (pg == null) {
            return AgeRestriction.AGE_0;
        }

        // Exact string matches only. For example, "16+" gives AGE_16, while "0+", "" and any
        // unlisted value such as "14+" fall through to AGE_0.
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
}
