/*
 * Hosts the variant-products screen: onCreate copies the launch extras into fields and passes them
 * to a VariantProductsFragment placed in R.id.container, and onActivityResult relays each result
 * to the fragments. Callers launch it in one of two ways. start sends only product ids, event id,
 * amount and name, and uses startActivityForResult with request code 0. start1 sends every extra
 * and goes through an ActivityResultLauncher. Any extra missing from the intent falls back to the
 * default read in onCreate.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpFragmentActivity;
import android.matchclub.ru.matchtv.ui.variant_purchase.VariantProductsFragment;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class VariantProducts extends MvpFragmentActivity {
    public static final String TAG = "VariantProducts";

    final private int REQUEST_CODE_TOKENIZE = 1;

    /**
     * Intent extra keys shared by start, start1 and onCreate; if a key changes on one side only,
     * the reader silently gets its default.
     */
    public static final String EVENT_ID = "event_id";
    public static final String AMOUNT = "amount";
    public static final String URL = "url";
    public static final String OFFER_ID = "offer_id";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String PRODUCT_ID = "product_id";
    public static final String STRATEGY = "strategy";


    private BackgroundManagerHelperV1 backgroundManager;
    private ArrayList<Integer> products_id;

    private int eventID = 0;
    private int amount = 0;
    private int id_offer = 0;
    private String name = "";
    private String url = "";
    private boolean variants = false;
    private String sitem = "";
    private int strategy = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase);

        backgroundManager = new BackgroundManagerHelperV1(this);



        // Null if the caller put no product list; that null is passed on to the fragment.
        products_id = getIntent().getIntegerArrayListExtra(PRODUCT_ID);
        eventID = getIntent().getIntExtra(EVENT_ID, 0);
        amount = getIntent().getIntExtra(AMOUNT, 0);
        // getStringExtra returns null when the extra is absent, so name and url lose their ""
        // initializers; start never sets URL.
        name = getIntent().getStringExtra(NAME);
        url = getIntent().getStringExtra(URL);

        // Unlike the other ints, the fallback here is 9, so a launch through start, which sets no
        // offer id, reaches the fragment with 9.
        id_offer = getIntent().getIntExtra(OFFER_ID, 9);
        strategy = getIntent().getIntExtra(STRATEGY, 0);

        int type = getIntent().getIntExtra(TYPE, 0);
        // Uses replace under the tag "variants" on every onCreate, including re-creation, so the
        // container holds the fragment built from the current intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,
                        VariantProductsFragment.newInstance(products_id,eventID,id_offer,amount,name,url,type, strategy), "variants")
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        backgroundManager.clearBackground();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets four extras only; URL, OFFER_ID, STRATEGY and TYPE arrive in onCreate as null, 9, 0 and
     * 0.
     */
    public static void start(Activity activity,ArrayList<Integer> products_id,int eventID ,int amount, String name) {
        Intent intent = new Intent(activity, VariantProducts.class );
        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(NAME, name);

        activity.startActivityForResult(intent, 0);
    }

    public static void start1(Activity activity, ActivityResultLauncher<Intent> myStartActivityResult,  ArrayList<Integer> products_id,int eventID ,
                             int offer_id,int amount, String name,  String url, int type, int strategy)
    {
        Intent intent = new Intent(activity, VariantProducts.class );
        intent.putExtra(PRODUCT_ID, products_id);
        intent.putExtra(EVENT_ID, eventID);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(NAME, name);
        intent.putExtra(URL, url );
        intent.putExtra(OFFER_ID, offer_id);
        intent.putExtra(STRATEGY, strategy );


        intent.putExtra(TYPE, type );

        // The result goes to the callback the caller registered with the launcher, not to this
        // class's static code.
        myStartActivityResult.launch(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Each currently added fragment receives the request code, result code and data unchanged,
        // so the hosted fragment sees results meant for the activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }



}
