/*
 * Hosts the purchase flow in a single container and picks one of two screens from the launching
 * Intent: the purchase fragment, or the payment result screen when the stat flag is set. Static
 * start helpers build the Intent for each entry path, packing ids, a type code, a strategy and the
 * product as Gson JSON, and onCreate unpacks the same keys. Extras a helper leaves out fall back
 * to 0, false or null. Activity results that reach this activity are handed on to its fragments,
 * and a back press sets result code 12 before finishing.
 */
package android.matchclub.ru.matchtv.ui.purchase_v3;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivityV3 extends MvpFragmentActivity {



    public static final String TAG = "PurchaseActivityV2";
    private final int REQUEST_CODE_TOKENIZE = 1;
    private BackgroundManagerHelperV1 backgroundManager;
    private ArrayList<Integer> products_id;
    public static final String TYPE = "type";
    public static final String EVENT_ID = "event_id"; //id покупки
    public static final String CHANNEL_ID = "channel_id"; //id покупки channel
    private static final String PRODUCT = "product"; //товар в виде JSON
    public static final String PRODUCT_ID = "product_id";
    public static final String STRATEGY = "STRATEGY";
    private int eventID = 0;
    private int type = 0;
    private int channel_id = 0;
    private boolean variants = false;
    private String sitem = "";
    private ProductsListResponse.Product product;
    private static final String STAT = "stat"; //показать экран результата оплаты
    private static final String AMOUNT = "amount";
    private static final String FUTURE = "future";
    private static final String PERIOD = "period";
    private boolean stat = false;
    private int amount;
    private boolean future = false;
    private String period ="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        backgroundManager = new BackgroundManagerHelperV1(this);
        // getIntegerArrayListExtra returns null when a helper such as start2 or startPurchaseFoPPV
        // sends no product ids.
        products_id = getIntent().getIntegerArrayListExtra(PRODUCT_ID);
        eventID = getIntent().getIntExtra(EVENT_ID, 0);
        type = getIntent().getIntExtra(TYPE, 0);
        channel_id = getIntent().getIntExtra(CHANNEL_ID, 0);
        int strategy = getIntent().getIntExtra(STRATEGY, 0);
        String json = getIntent().getStringExtra(PRODUCT);
        // Gson returns null for a missing or empty string, so product is null when the Intent
        // carries no JSON or an empty one.
        product = new Gson().fromJson(json, ProductsListResponse.Product.class);
        stat = getIntent().getBooleanExtra(STAT, false);
        amount = getIntent().getIntExtra(AMOUNT, 0);
        future = getIntent().getBooleanExtra(FUTURE, false);
        period = getIntent().getStringExtra(PERIOD);
        Log.d(TAG,"type  = "+type);
        // This runs only on first creation: after recreation the FragmentManager restores the
        // existing fragment, and adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
        // With stat false the purchase fragment is added and put on the back stack under the name
        // first. Otherwise the result fragment is added under the tag res and committed even if
        // state has already been saved.
        if(!stat)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PurchaseFragmentV3.Companion.newInstance(products_id, eventID, type, channel_id, strategy, future,  product))
                    .addToBackStack("first")
                    .commit();
        else
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PaymentResultFragment.getNewInstance(type, "", "",  period, amount, false, strategy, future, product), "res")
                    .commitAllowingStateLoss();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the background each time the activity comes back to the foreground, not just once
        // after creation.
        backgroundManager.clearBackground();
    }
    @Override
    public void onBackPressed() {
        // finish runs even when super only popped a fragment from the back stack, so one back
        // press always closes the activity.
        super.onBackPressed();
        setResult(12);
        finish();
    }

    /**
     * This is the only helper that uses startActivityForResult, with request code 0. TYPE and the
     * other extras are absent, so they read as 0, false or null.
     */
    public static void start(Activity activity, ArrayList<Integer> products_id, int eventID) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        activity.startActivityForResult(intent, 0);
    }
    /**
     * Serializes the product with Gson under PRODUCT, the same key onCreate decodes.
     */
    public static void start1(Activity activity, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int eventID, int type, boolean future, ProductsListResponse.Product product) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(TYPE, type);
        Log.d(TAG, "start1 type = "+type);
        intent.putExtra(PRODUCT,  new Gson().toJson(product));
        launcher.launch(intent);
    }
    public static void start2(Activity activity, ActivityResultLauncher<Intent> launcher, int channel_id, int strategy) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(CHANNEL_ID, channel_id);
        intent.putExtra(TYPE, 3);
        launcher.launch(intent);
    }
    public static void startPurchaseChannel(Activity activity, ActivityResultLauncher<Intent> launcher, int channel_id, int strategy, ProductsListResponse.Product product) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(CHANNEL_ID, channel_id);
        intent.putExtra(STRATEGY, strategy);
        // Type 3 marks the channel paths, as in start2 and startPurchaseChannelV1;
        // startPurchaseFoPPV uses 1.
        intent.putExtra(TYPE, 3);
        intent.putExtra(PRODUCT,  new Gson().toJson(product));
        launcher.launch(intent);
    }
    public static void startPurchaseFoPPV(Activity activity, ActivityResultLauncher<Intent> launcher, int eventID, int strategy, ProductsListResponse.Product product) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(CHANNEL_ID, eventID);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(TYPE, 1);
        intent.putExtra(PRODUCT,  "");
        launcher.launch(intent);
    }
    public static void startPurchaseChannelV1(Activity activity, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int strategy) {
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(TYPE, 3);
        launcher.launch(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the same request code, result code and data to each fragment currently in the
        // fragment manager, whichever one started the request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void showResult(Activity activity, ActivityResultLauncher<Intent> launcher, int type, ProductsListResponse.Product product, int amount, String period){
        Intent intent = new Intent(activity, PurchaseActivityV3.class);
        // STAT true makes onCreate show PaymentResultFragment instead of the purchase fragment,
        // fed with type, amount, period and the product.
        intent.putExtra(STAT, true);
        intent.putExtra(TYPE, type);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(PRODUCT,  new Gson().toJson(product));
        intent.putExtra(PERIOD,  period);
        launcher.launch(intent);
    }
}
