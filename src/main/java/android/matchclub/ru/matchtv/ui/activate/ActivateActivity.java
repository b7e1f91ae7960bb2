/*
 * Hosts one activation fragment, chosen by the integer "type" extra. Each static start helper puts
 * a type and its matching extras into an Intent. onCreate reads them back, calls the
 * ActivateFragmentV2k factory for that type and puts the result into the container. Back presses
 * go to that fragment first, and the back image from the layout is hidden whenever fragments
 * resume. startEx launches through an ActivityResultLauncher so that the caller receives a result.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.ui.base.BaseActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

public class ActivateActivity extends BaseActivity {

    /**
     * Extra keys shared by the start helpers and onCreate. "type" and "channel_id" are written as
     * literals in both places, so both sides must keep them the same.
     */
    public final static String STRATEGY = "STRATEGY";
    public final static String EVENT_ID = "event_id";
    public final static String PRODUCT_ID = "product_id";
    private final static String TAG = "ActivateActivity";
    private ActivateFragmentV2k fragment;
    private PreferenceHelper prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTaskRoot();
        // Missing extras fall back to 0, so start(Activity) gives type 0 and the default branch.
        // product_id stays null unless start2 set it.
        int type = getIntent().getIntExtra("type", 0);
        ArrayList<Integer> product_id = getIntent().getIntegerArrayListExtra(PRODUCT_ID);
        int event_id = getIntent().getIntExtra(EVENT_ID, 0);
        int channel_id = getIntent().getIntExtra("channel_id", 0);
        int strategy = getIntent().getIntExtra(STRATEGY,0);
        // A fresh PreferenceHelper built from this activity, not an injected one; here it only
        // feeds the token log line.
        prefs = new PreferenceHelper(this);

        setContentView(R.layout.activity_main_support);
        back = findViewById(R.id.back);

        Log.d(TAG, "token present = " + (prefs.getToken() != null));

        Log.d(TAG, "channel_id = " + channel_id);
        Log.d(TAG, "strategy = " + strategy);

        // Types 2, 3 and 4 pass their own extras to dedicated factories. Any other value, such as
        // 0 from start or 1 from start1, goes to getNewInstance with only the type.
        switch (type) {
            default: {
                fragment = ActivateFragmentV2k.Companion.getNewInstance(type);
                break;
            }
            case 2: {
                fragment = ActivateFragmentV2k.Companion.getNewInstance2(type, product_id, event_id);
                break;
            }
            case 3: {
                fragment = ActivateFragmentV2k.Companion.getNewInstance3(type, channel_id);
                break;
            }
            case 4: {
                fragment = ActivateFragmentV2k.Companion.getNewInstance4(type, strategy);
                break;
            }
        }
        // commitAllowingStateLoss lets the replacement run even after state has been saved, at the
        // cost of the transaction not being kept in that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides: true lets the activity handle Back as usual, false consumes the
        // press. fragment is always set by the switch in onCreate.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Found in onCreate and hidden each time fragments resume.
     */
    private ImageView back;

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        back.setVisibility(View.GONE);
    }

    /**
     * Clears the existing task and starts a new one with this activity as its root. No type extra
     * is added, so onCreate takes the default branch with type 0.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void start1(Activity activity) {
        Intent intent = new Intent(activity, ActivateActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * Type 2 carries a product id list and an event id, which onCreate hands to getNewInstance2.
     */
    public static void start2(Activity activity
            , ArrayList<Integer> product_id, int event_id) {
        Intent intent = new Intent(activity, ActivateActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra(PRODUCT_ID, product_id);
        intent.putExtra(EVENT_ID, event_id);
        activity.startActivity(intent);
    }

    public static void start3(Activity activity, int channel_id) {
        Intent intent = new Intent(activity, ActivateActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("channel_id", channel_id);
        activity.startActivity(intent);
    }

    /**
     * Type 4 carries the strategy value. Because the launch goes through resultLauncher, the
     * caller's registered callback gets the outcome when this activity finishes.
     */
    public static void startEx(Activity activity, int strategy_SD, ActivityResultLauncher<Intent> resultLauncher){
        Intent intent = new Intent(activity, ActivateActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra(STRATEGY, strategy_SD);
        resultLauncher.launch(intent);
    }

}
