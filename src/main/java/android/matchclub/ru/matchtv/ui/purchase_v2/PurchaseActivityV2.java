/*
 * Opens a purchase screen from Intent extras and hosts a single purchase fragment built from them.
 * The static start methods pack product IDs, event, channel, type and strategy into an Intent, and
 * onCreate reads them back, using 0 for any missing integer extra. Pressing back closes the screen
 * with result code 12. Results that reach the activity are passed on to its fragments.
 */
package android.matchclub.ru.matchtv.ui.purchase_v2;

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

public class PurchaseActivityV2 extends MvpFragmentActivity {
    public final static String TAG = "PurchaseActivityV2";
    /**
     * The keys below name the Intent extras that the start methods write and that onCreate reads
     * back.
     */
    public final static String PRODUCT_ID = "product_id";
    public final static String CHANNEL_ID = "channel_id";
    public final static String STRATEGY = "STRATEGY";
    public final static String TYPE = "type";
    public final static String EVENT_ID = "event_id";

    private BackgroundManagerHelperV1 backgroundManager;

    private final int REQUEST_CODE_TOKENIZE = 1;
    private ArrayList<Integer> products_id;

    private int eventID = 0;
    private int type = 0;
    private int channel_id = 0;
    private boolean variants = false;
    private String sitem = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);
        backgroundManager = new BackgroundManagerHelperV1(this);

        // This is null when the caller sent no product list, as in the channel-only launchers.
        products_id = getIntent().getIntegerArrayListExtra(PRODUCT_ID);
        eventID = getIntent().getIntExtra(EVENT_ID, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        channel_id = getIntent().getIntExtra(CHANNEL_ID, 0);

        int strategy = getIntent().getIntExtra(STRATEGY, 0);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy in the container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, PurchaseFragmentV2.newInstance(products_id, eventID, type, channel_id, strategy)).addToBackStack("first").commit();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the background is reset each time the screen comes back
        // into view.
        backgroundManager.clearBackground();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity with result code 12, even when a fragment was on the
        // back stack that super could pop.
        super.onBackPressed();
        setResult(12);
        finish();
    }

    /**
     * This launches with request code 0 and sets no type extra, so onCreate reads the type as 0.
     */
    public static void start(Activity _context, ArrayList<Integer> products_id, int event_id) {
        Intent intent = new Intent(_context, PurchaseActivityV2.class);
        intent.putExtra(PurchaseActivityV2.PRODUCT_ID, products_id);
        intent.putExtra(PurchaseActivityV2.EVENT_ID, event_id);
        _context.startActivityForResult(intent, 0);
    }

    public static void start1(Activity _context, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int event_id, int type_id) {
        Intent intent = new Intent(_context, PurchaseActivityV2.class);
        intent.putExtra(PurchaseActivityV2.PRODUCT_ID, products_id);
        intent.putExtra(PurchaseActivityV2.EVENT_ID, event_id);
        intent.putExtra(PurchaseActivityV2.TYPE, type_id);
        launcher.launch(intent);
    }

    /**
     * The Intent carries only the channel and type 3, so onCreate finds no products and no event.
     */
    public static void start2(Activity _context, ActivityResultLauncher<Intent> launcher, int ch, int strategy) {
        Intent intent = new Intent(_context, PurchaseActivityV2.class);
        intent.putExtra(PurchaseActivityV2.CHANNEL_ID, ch);
        intent.putExtra(PurchaseActivityV2.TYPE, 3);
        launcher.launch(intent);
    }

    public static void startPurchaseChannel(Activity _context, ActivityResultLauncher<Intent> launcher, int ch, int strategy) {
        Intent intent = new Intent(_context, PurchaseActivityV2.class);
        intent.putExtra(PurchaseActivityV2.CHANNEL_ID, ch);
        intent.putExtra(PurchaseActivityV2.STRATEGY, strategy);
        intent.putExtra(PurchaseActivityV2.TYPE, 3);
        launcher.launch(intent);
    }

    /**
     * The channel extra is absent here, so onCreate reads channel_id as 0 and the product list
     * identifies the purchase.
     */
    public static void startPurchaseChannelV1(Activity _context, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> arrayListProductID, int strategy) {
        Intent intent = new Intent(_context, PurchaseActivityV2.class);
        intent.putExtra(PurchaseActivityV2.PRODUCT_ID, arrayListProductID);
        intent.putExtra(PurchaseActivityV2.STRATEGY, strategy);
        intent.putExtra(PurchaseActivityV2.TYPE, 3);
        launcher.launch(intent);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached fragment receives the result, since a result delivered to the activity
        // would not otherwise reach the fragment that requested it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
