/*
 * Hosts a VariantProductsFragmentV1 in an activity. On create it reads its launch extras, turns an
 * optional ShelveData JSON string back into an object, and passes all of these values to a new
 * fragment placed in its container. Callers open it through the static starters, which write the
 * same extra keys that onCreate reads. The Ppv and channel starters fix the type value, and the
 * Ppv starters also fix ptype; both deliver results through an ActivityResultLauncher. Activity
 * results that reach this activity are passed on to every fragment it holds.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VariantProducts extends MvpFragmentActivity
{

    public static final String TAG = "VariantProducts";

    private final int REQUEST_CODE_TOKENIZE = 1;

    private ArrayList<Integer> products_id;
    private int eventID = 0;
    private int amount = 0;
    private int id_offer = 0;

    private String name = "";
    private String url = "";

    private BackgroundManagerHelperV1 backgroundManager;
    /**
     * These intent extra keys are shared by the static starters and onCreate; when a starter omits
     * a key, onCreate gets that read's default value.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String EVENT_ID = "event_id";
    public static final String AMOUNT = "amount";
    public static final String NAME = "name";
    public static final String OFFER_ID = "offer_id";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String PTYPE = "ptype";
    public static final String STRATEGY = "strategy";
    public static final String FUTURE = "future";
    public static final String SHELVE_DATA = "SHELVE_DATA";
    private boolean variants = false;
    private String sitem = "";
    private ShelveData shelveData;

    private int strategy = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        backgroundManager = new BackgroundManagerHelperV1(this);
        // Missing extras fall back to the defaults given in these reads: 0 for the event id,
        // amount, strategy, type and ptype, and 9 for the offer id. Name, url and the product list
        // become null, replacing the fields' initial values.
        products_id = getIntent().getIntegerArrayListExtra(PRODUCT_ID);
        eventID = getIntent().getIntExtra(EVENT_ID, 0);
        amount = getIntent().getIntExtra(AMOUNT, 0);
        name = getIntent().getStringExtra(NAME);
        url = getIntent().getStringExtra(URL);
        id_offer = getIntent().getIntExtra(OFFER_ID, 9);
        strategy = getIntent().getIntExtra(STRATEGY, 0);
        int type = getIntent().getIntExtra(TYPE, 0);
        int ptype = getIntent().getIntExtra(PTYPE, 0);
        boolean future = getIntent().getBooleanExtra(FUTURE, false);

        // Both a missing extra and the empty string written by startPPV for a null ShelveData give
        // null here, so the fragment receives null rather than an empty object.
        String json = getIntent().getStringExtra(SHELVE_DATA);
        Log.d(TAG, "json = " + json);
        if (!TextUtils.isEmpty(json)) shelveData = new Gson().fromJson(json, ShelveData.class);
        else shelveData = null;

        // Runs on every create, including recreation, and replaces whatever is in the container
        // with a fresh fragment built from the intent extras.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,
                VariantProductsFragmentV1.newInstance(products_id, eventID, id_offer, amount, name, url, type, ptype, future, shelveData, strategy), "variants")
                .commit();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears the background each time the activity comes back to the foreground.
        backgroundManager.clearBackground();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    /**
     * Starts without a launcher, using request code 0, and sends only the products, event id,
     * amount and name. The fragment therefore gets the defaults for everything else, including
     * type 0.
     */
    public static void start(Activity context, ArrayList<Integer> products_id, int eventID, int amount, String name)
    {
        Intent intent = new Intent(context, VariantProducts.class);

        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(NAME, name);

        context.startActivityForResult(intent, 0);
    }

    /**
     * Sets type 1 and ptype 3 but writes no ShelveData extra, which onCreate turns into null.
     */
    public static void startPPV(Activity context, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int eventID, int id_offer, int amount, String name, String url, boolean future, int strategy)
    {
        Intent intent = new Intent(context, VariantProducts.class);

        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(NAME, name);
        intent.putExtra(URL, url);
        intent.putExtra(OFFER_ID, id_offer);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(TYPE, 1);
        intent.putExtra(PTYPE, 3);
        intent.putExtra(FUTURE, future);

        launcher.launch(intent);
    }


    public static void startPPV(Activity context, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int eventID, int id_offer, int amount, String name, String url, boolean future, ShelveData shelveData, int strategy)
    {
        Intent intent = new Intent(context, VariantProducts.class);

        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(NAME, name);
        intent.putExtra(URL, url);
        intent.putExtra(OFFER_ID, id_offer);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(TYPE, 1);
        intent.putExtra(PTYPE, 3);
        intent.putExtra(FUTURE, future);
        // An empty string stands for no ShelveData, so onCreate can tell it apart from real JSON
        // with TextUtils.isEmpty.
        if (shelveData != null)
            intent.putExtra(SHELVE_DATA, new Gson().toJson(shelveData));
        else intent.putExtra(SHELVE_DATA, "");
        launcher.launch(intent);
}

    /**
     * Sets type 2 with the caller's ptype. The event id, amount, name, url, offer id and future
     * flag are not sent, so onCreate falls back to its defaults for them.
     */
    public static void startChannel(Activity context, ActivityResultLauncher<Intent> launcher, ArrayList<Integer> products_id, int ptype, int strategy)
    {
        Intent intent = new Intent(context, VariantProducts.class);

        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(TYPE, 2);
        intent.putExtra(PTYPE, ptype);

        launcher.launch(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result to every fragment the support manager currently holds, so the hosted
        // fragment also sees results delivered to this activity.
        List<Fragment> fl = getSupportFragmentManager().getFragments();
        for(Fragment item: fl)
        {
            item.onActivityResult(requestCode, resultCode, data);
        }
    }

}
