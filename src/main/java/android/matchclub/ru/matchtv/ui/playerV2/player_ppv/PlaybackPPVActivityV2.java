/*
 * Keeps the screen on and, on first creation only, reads the intent's type extra to build the
 * player fragment. It then puts that fragment into the content view. The static play methods fill
 * the extras, each under its own keys, and pass the intent to launch. launch uses the caller's
 * result launcher when one is given and a plain start otherwise.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player_ppv;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Full-screen host of VideoPlayerFragmentV2k for a channel (type 0), a PPV broadcast (type 1) or
 * a video (type 2); started from the channel, PPV and video cards, for a result when the caller
 * gives a launcher.
 */
public class PlaybackPPVActivityV2 extends BaseActivity {

    /**
     * Intent extra keys shared by the play methods and onCreate. If a key is renamed on one side
     * only, onCreate reads the default instead (0 or null).
     */
    private static final String TYPE = "type";
    private static final String CHANNEL_ID = "channel_id";
    private static final String PURCHASE = "purchase";
    private static final String START = "start";
    private static final String END = "end";
    private static final String MEDIA_ID = "media_id";
    private static final String VIDEO_MEDIA_ID = "video_media_id";
    private static final String CHANNEL = "channel";
    private static final String TITLE = "title";
    private static final String ST = "st";
    private static final String FT = "ft";
    private static final String SERVER_TIME = "server_time";
    private static final String SHELVE_ID = "shelve_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After a recreation the fragment manager restores the player fragment itself; building
        // one here as well would put a second player on top.
        if (savedInstanceState != null) return;
        Intent intent = getIntent();
        // A missing shelf id reads as 0, the same value playPPV passes.
        int shelveId = intent.getIntExtra(SHELVE_ID, 0);
        VideoPlayerFragmentV2k fragment;
        // An absent or unknown type falls to the default branch, so it plays a channel just as
        // type 0 does.
        switch (intent.getIntExtra(TYPE, 0)) {
            case 1:
                // Missing long extras become 0 and missing strings null; the fragment receives
                // them as they are.
                fragment = VideoPlayerFragmentV2k.Companion.instance(1, intent.getLongExtra(MEDIA_ID, 0),
                        intent.getStringExtra(CHANNEL), intent.getStringExtra(TITLE),
                        intent.getLongExtra(ST, 0), intent.getLongExtra(FT, 0), shelveId);
                break;
            case 2:
                fragment = VideoPlayerFragmentV2k.Companion.instanceVideo(2, intent.getStringExtra(VIDEO_MEDIA_ID), shelveId);
                break;
            default:
                // The channel's start and end stay strings, exactly as the caller gave them.
                fragment = VideoPlayerFragmentV2k.Companion.instanceChannel(intent.getIntExtra(CHANNEL_ID, 0),
                        intent.getIntExtra(PURCHASE, 0), intent.getStringExtra(START), intent.getStringExtra(END), shelveId);
        }
        // replace rather than add, so the content container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    /**
     * Type 0. start and end are the programme's own date strings. With a launcher, the caller's
     * callback runs when the player closes.
     */
    public static void playChannel(Activity activity, int channelId, String start, String end, int purchase,
                                   int shelveId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, PlaybackPPVActivityV2.class);
        intent.putExtra(TYPE, 0);
        intent.putExtra(CHANNEL_ID, channelId);
        intent.putExtra(START, start);
        intent.putExtra(END, end);
        intent.putExtra(PURCHASE, purchase);
        intent.putExtra(SHELVE_ID, shelveId);
        launch(activity, intent, launcher);
    }

    /**
     * Shorthand for a PPV start with shelf id 0 and no result back to the caller.
     */
    public static void playPPV(Activity activity, long mediaId, String channel, String title, long st, long ft,
                               long serverTime) {
        playPPV1(activity, mediaId, channel, title, st, ft, serverTime, 0, null);
    }

    public static void playPPV1(Activity activity, long mediaId, String channel, String title, long st, long ft,
                                long serverTime, int shelveId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, PlaybackPPVActivityV2.class);
        intent.putExtra(TYPE, 1);
        intent.putExtra(MEDIA_ID, mediaId);
        intent.putExtra(CHANNEL, channel);
        intent.putExtra(TITLE, title);
        intent.putExtra(ST, st);
        intent.putExtra(FT, ft);
        intent.putExtra(SERVER_TIME, serverTime);
        intent.putExtra(SHELVE_ID, shelveId);
        launch(activity, intent, launcher);
    }

    public static void playVideo(Activity activity, String mediaId, int shelveId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(activity, PlaybackPPVActivityV2.class);
        intent.putExtra(TYPE, 2);
        intent.putExtra(VIDEO_MEDIA_ID, mediaId);
        intent.putExtra(SHELVE_ID, shelveId);
        launch(activity, intent, launcher);
    }

    /**
     * With a launcher the outcome returns to the callback it was registered with; with null the
     * activity starts and nothing comes back.
     */
    private static void launch(Activity activity, Intent intent, ActivityResultLauncher<Intent> launcher) {
        if (launcher != null) {
            launcher.launch(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public int getContainer() {
        // The same window content view that onCreate replaces into.
        return android.R.id.content;
    }
}
