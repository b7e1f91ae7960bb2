/*
 * Hosts a single fragment that shows product variants for one channel id taken from the launching
 * intent. The id is read in onCreate, the fragment is added once, and activity results are
 * forwarded to every fragment in the manager.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class VariantProductsChannel extends MvpFragmentActivity {
    public static final String TAG = "VariantProducts";
    private BackgroundManagerHelperV1 backgroundManager;
    /**
     * Stays 0 when the intent carries no CHANNEL_ID extra; that 0 is then passed to the fragment
     * as is.
     */
    private int channel_id = 0;
    /**
     * Extra key written by both launch methods and read back in onCreate.
     */
    public static final String CHANNEL_ID = "event_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        backgroundManager = new BackgroundManagerHelperV1(this);
        channel_id = getIntent().getIntExtra(CHANNEL_ID, 0);
        // replace() runs only on the first onCreate; after recreation the restored fragment stays
        // in container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, VariantProductsChannelFragment.newInstance(channel_id), "variants")
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just after creation, so the background is cleared again after
        // returning from another screen.
        backgroundManager.clearBackground();
    }

    @Override
    public void onBackPressed() {
        // finish() after super closes the activity even when super only popped a fragment
        // back-stack entry.
        super.onBackPressed();
        finish();
    }

    public static void start(Activity activity, ArrayList<Integer> eventProducts, int id, int price, String content_name) {
        // Only the id is passed on, under CHANNEL_ID; the other arguments are ignored.
        // The request code is 0.
        Intent intent = new Intent(activity, VariantProductsChannel.class);
        intent.putExtra(CHANNEL_ID, id);
        activity.startActivityForResult(intent, 0);
    }
    /**
     * Launches through an ActivityResultLauncher, so the result goes to that launcher's callback
     * rather than to the caller's onActivityResult.
     */
    public static void start1(Activity activity, ActivityResultLauncher<Intent> launcher, int id) {
        Intent intent = new Intent(activity, VariantProductsChannel.class);
        intent.putExtra(CHANNEL_ID, id);
        launcher.launch(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each fragment in the manager whatever the request code, so every
        // fragment must ignore results that are not its own.
        for (Fragment fragment: getSupportFragmentManager().getFragments()){
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
