/*
 * Shows a playback screen that keeps the display on and places a VideoPlayerFragment in the
 * window's content view. The fragment gets the channel id, purchase value and OnAirSchedule
 * program that start writes into the Intent and onCreate reads back under the same three keys.
 * Back presses are routed according to the hosted fragment's paid state.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class PlaybackActivity extends BaseActivity {

    private static final String TAG = "PlaybackActivity";

    private static final String EXT_CHANNEL_ID = "channel";
    private static final String PURCHASE = "purchase";
    private static final String OBJ = "obj";

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Both ints fall back to 0 when the extra is missing, and program is null if no parcelable
        // was put.
        int channelId = intent.getIntExtra(EXT_CHANNEL_ID, 0);
        int purchase = intent.getIntExtra(PURCHASE, 0);
        OnAirSchedule program = intent.getParcelableExtra(OBJ);


        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would discard its state.
        if (null == bundle)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    VideoPlayerFragment.instance(channelId, purchase, program)).commit();
    }

    public static void start(final Activity activity, final int channelId, OnAirSchedule program, final int purchase) {
        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra(EXT_CHANNEL_ID, channelId);
        intent.putExtra(PURCHASE, purchase);
        intent.putExtra(OBJ, program);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().
                findFragmentById(android.R.id.content);

        // When the content fragment is anything else or absent, neither branch runs and the back
        // press has no effect.
        if (fragment instanceof VideoPlayerFragment) {
            // A paid fragment closes the whole activity directly instead of going through the
            // default back handling.
            if (((VideoPlayerFragment)fragment).isPaid()) {
                finish();
            } else {
                super.onBackPressed();
            }
        }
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
    public int getContainer() {
        return android.R.id.content;
    }
}
