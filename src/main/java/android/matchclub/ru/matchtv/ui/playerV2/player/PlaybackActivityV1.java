/*
 * Works like PlaybackActivity, keeping the screen on and hosting a player fragment built from the
 * launching Intent. It creates VideoPlayerFragmentV1k through its Companion factory instead. It
 * does not override back handling, so back presses use the inherited behaviour.
 */
package android.matchclub.ru.matchtv.ui.playerV2.player;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.view.WindowManager;

public class PlaybackActivityV1 extends BaseActivity {

    private static final String TAG = "PlaybackActivity";

    private static final String EXT_CHANNEL_ID = "channel";
    private static final String PURCHASE = "purchase";
    private static final String OBJ = "obj";

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Missing extras give 0 for both ints and null for program.
        int channelId = intent.getIntExtra(EXT_CHANNEL_ID, 0);
        int purchase = intent.getIntExtra(PURCHASE, 0);
        OnAirSchedule program = intent.getParcelableExtra(OBJ);


        // Skipped when restoring from saved state, so the restored fragment is kept rather than
        // replaced.
        if (null == bundle)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    VideoPlayerFragmentV1k.Companion.instance(channelId, purchase, program)).commit();
    }

    /**
     * The keys written here must match those onCreate reads, or the fragment receives the
     * defaults.
     */
    public static void start(final Activity activity, final int channelId, OnAirSchedule program, final int purchase) {
        Intent intent = new Intent(activity, PlaybackActivityV1.class);
        intent.putExtra(EXT_CHANNEL_ID, channelId);
        intent.putExtra(PURCHASE, purchase);
        intent.putExtra(OBJ, program);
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
    public int getContainer() {
        return android.R.id.content;
    }
}
