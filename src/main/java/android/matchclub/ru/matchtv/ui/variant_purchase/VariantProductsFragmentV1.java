/*
 * Shows a one-column leanback list of purchase choices for a set of products and, when an event id
 * is given, one extra card for that event, then hands a clicked card to a purchase screen.
 * Arguments packed by newInstance are read back in onCreate, and onCreateView asks the
 * PurchasePresenter for the product list. The presenter's callbacks fill offerListRowAdapter,
 * whose presenter selector chooses a card by item class. A click opens PurchaseActivityV3 or
 * SPBActivity through resultLauncher1. When that screen returns data, its "result" extra is copied
 * onto the host activity's result and the host is finished. Fields such as eventID, amount,
 * offer_id, period and strategy are shared between the loading callbacks and the click listener,
 * which reads them and sometimes overwrites them.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentWrap;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.mvp.purchase.PurchaseView;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchaseInfo;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveData;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.ui.SPB.SPBActivity;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantOfferV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantPPVV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.purchase_v3.PurchaseActivityV3;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
import android.matchclub.ru.matchtv.widgets.gridView.GridFragmentWrap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.TitleHelper;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.evtatia.sdk.kassa.payments.TokenizationResult;

public class VariantProductsFragmentV1 extends MvpGridFragmentWrap implements PurchaseView {
    public static final String TAG = "VariantProductsFragmentV1";

    private TitleHelper mTitleHelper;

    private String token = "";
    private Transaction.PPVInfo ppv;

    private ShelveData shelveData;
    /**
     * Bundle key for shelveData, stored as Gson JSON or as an empty string when there is none.
     */
    public final static String SHELVE_DATA = "SHELVE_DATA";

    /**
     * Values of type that onViewCreated maps to a title; the click listener may later set type to
     * 3.
     */
    public final static int SUBS = 1;
    public final static int PPV = 2;

    /**
     * Product ids to keep from the server list; when null, onCreateView never requests products.
     */
    private ArrayList<Integer> products_id;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String STRATEGY = "strategy";
    public static final String PRODUCT_ID = "product_id";
    public static final String EVENT_ID = "event_id";
    public static final String AMOUNT = "amount";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final String PTYPE = "ptype";
    public static final String FUTURE = "future";
    public static final String OFFER_ID = "offer_id";

    private ArrayObjectAdapter mAdapter;
    private ArrayObjectAdapter mRowsAdapter;
    private ArrayObjectAdapter offerListRowAdapter;
    private TextView product;
    private ImageView logos;
    private ImageView product_logo;
    /**
     * Passed to VerticalGridPresenterEx as its zoom setting.
     */
    private final int ZOOM_FACTOR = 3;
    private BackgroundManagerHelperV1 backgroundManager;
    private ProgressWheel progress;
    private Runnable r;
    private Handler handler = new Handler();
    /**
     * A positive value makes every loading callback append an event card of type 1 that carries
     * amount.
     */
    private int eventID = 0;
    /**
     * Starts as the event price from the arguments; a click on a product offer that is not
     * "available" replaces it with that offer's discount_amount, and a later event click sends the
     * replaced value.
     */
    private int amount = 0;
    private int amount_next = 0;
    private String name = "";
    private String url = "";
    private String period = "";
    private int offer_id = 0;
    private int transactionID = -1;
    private int counter = 0;
    /**
     * Sent to SPBActivity for event purchases and used as the host's result code when a purchase
     * returns a result other than cancel or close.
     */
    private int strategy = 0;
    private int type = 0;
    /**
     * Read from PTYPE and passed to PurchaseActivityV3.
     */
    private int parent_type = 0;
    private boolean future = false;
    private boolean channel_pay = false;

    @Inject
    PreferenceHelper preferences;

    private boolean purchase_process = false;
    private TokenizationResult y_result;
    /**
     * Registered in onCreate and used by both purchase screens, so every click result comes back
     * through the same callback.
     */
    private ActivityResultLauncher<Intent> resultLauncher1;
    private ActivityResultLauncher<Intent> resultLauncherSPB;

    @InjectPresenter
    PurchasePresenter mPresenterPurchase;


    /**
     * Puts every argument into a Bundle for onCreate; a null shelveData is stored as an empty
     * string, which onCreate reads back as null.
     */
    public static VariantProductsFragmentV1 newInstance(ArrayList<Integer> products_id,
                                                        int eventID,
                                                        int offer_id,
                                                        int amount,
                                                        String name,
                                                        String url,
                                                        int type,int ptype,boolean future,
                                                        ShelveData shelveData,
                                                        int strategy) {
        VariantProductsFragmentV1 mdFragment = new VariantProductsFragmentV1();
        Bundle arguments = new Bundle();
        arguments.putIntegerArrayList(PRODUCT_ID,products_id);
        arguments.putInt(EVENT_ID,eventID);
        arguments.putInt(AMOUNT,amount);
        arguments.putInt(OFFER_ID,offer_id);
        arguments.putString(NAME,name);
        arguments.putString(URL,url);
        arguments.putInt(STRATEGY,strategy);
        arguments.putInt(TYPE,type);
        arguments.putInt(PTYPE,ptype);
        arguments.putBoolean(FUTURE,future);
        if(shelveData!=null)
        arguments.putString(SHELVE_DATA, new Gson().toJson(shelveData));
        else
            arguments.putString(SHELVE_DATA, "");
        mdFragment.setArguments(arguments);
        return mdFragment;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_produts_variants_rows_v1;
    }


    public void setTitleHelper(TitleHelper titleHelper) {

        mTitleHelper = titleHelper;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built from the attaching activity and released again in onDetach.
        backgroundManager  = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    /**
     * Product from the last product click; it stays null until one is clicked, so an event click
     * before that sends a null product to SPBActivity.
     */
    private ProductsListResponse.Product product_;
    /**
     * Offer sent to SPBActivity; it is replaced by every product click that does not open
     * PurchaseActivityV3 and by every event click.
     */
    private ProductsListResponse.Offer offer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, including a null products_id, so no
        // list is requested.
        if (getArguments() != null) {
            products_id = getArguments().getIntegerArrayList(PRODUCT_ID);
            eventID = getArguments().getInt(EVENT_ID, 0);
            amount = getArguments().getInt(AMOUNT, 0);
            name = getArguments().getString(NAME);
            url = getArguments().getString(URL);
            offer_id = getArguments().getInt(OFFER_ID, 0);
            strategy = getArguments().getInt(STRATEGY, 0);
            type = getArguments().getInt(TYPE, 0);
            parent_type = getArguments().getInt(PTYPE, 0);
            future = getArguments().getBoolean(FUTURE, false);

            // An absent or empty string means no shelf data, matching the empty placeholder
            // written by newInstance.
            String json=getArguments().getString(SHELVE_DATA);
            if(!TextUtils.isEmpty(json))
                shelveData = new Gson().fromJson(json, ShelveData.class);
            else shelveData=null;
        }

        // Clicks go to ITEMViewClickedListener; the selection listener ignores selection changes.
        setOnItemViewClickedListener(new ITEMViewClickedListener());
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        GridFragmentWrap.VerticalGridPresenterEx gridPresenter = new GridFragmentWrap.VerticalGridPresenterEx(ZOOM_FACTOR, false);
        // One column lays the cards out as a vertical list.
        gridPresenter.setNumberOfColumns(1);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);

        // One presenter instance of each kind is shared by all cards of that kind.
        LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();
        ProductVariantOfferV1Presenter offer = new ProductVariantOfferV1Presenter();
        ProductVariantPPVV1Presenter ppv = new ProductVariantPPVV1Presenter();

        offerListRowAdapter = new ArrayObjectAdapter();
        // PurchaseInfo items get the event card, LoadingCardV1View gets the loading card, and
        // ProductOffer or any other item, such as ProductsListResponse.Product, gets the offer
        // card.
        offerListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof PurchaseInfo)
                    return ppv;
                else if (item instanceof ProductOffer)
                    return offer;
                else if (item instanceof LoadingCardV1View)
                    return mLoadingPresenter;
                else return offer;
            }
        });

        // Tells the host that data is ready, only when both the main adapter and its host exist.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null)
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        setAdapter(offerListRowAdapter);

        // Results that carry no data Intent are ignored, and the host activity then stays open.
        resultLauncher1 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if(result.getData()!=null) {
                    Log.d(TAG, "result.getResultCode() = " + result.getResultCode());

                    String res = result.getData().getStringExtra("result");
                    Log.d(TAG, "result.getResultCode()  res = " + res);

                    Intent i = new Intent();
                    i.putExtra("result", res);
                    // "cancel" and "close" pass on the child screen's result code; any other
                    // result string makes strategy the result code.
                    switch (res) {
                        case "cancel":
                            getActivity().setResult(result.getResultCode(), i);
                            break;
                        case "close":
                            getActivity().setResult(result.getResultCode(), i);
                            break;
                        default:
                            getActivity().setResult(strategy, i);
                            break;
                    }
                    // The host finishes for every result that carries data, whatever the string
                    // was.
                    getActivity().finish();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // progress is taken from the inflated root, so it exists only after this call; the loading
        // callbacks depend on it.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        progress = root.findViewById(R.id.progress);
        Log.d(TAG, "products_id.size() = " + (products_id != null ? products_id.size() : 0));
        // The answer to this request arrives in onLoadProductsList, which reads products_id.
        if(products_id!=null)
        {
            mPresenterPurchase.getProductsList();
        }
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SUBS and PPV each set a fixed title text; any other type leaves the title empty.
        switch (type){
            case SUBS:
                getTitle().setText("Просмотр трансляции платный");
                break;
            case PPV:
                getTitle().setText("Просмотр канала платный");
                break;
            default:getTitle().setText("");

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The empty callbacks below are required by PurchaseView and change nothing here.
     */
    @Override
    public void product(ArrayList<ProductSubscribe> res) {

    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {

    }

    @Override
    public void onPurchaseSuccess(boolean success) {

    }

    @Override
    public void onPurchaseSilent() {

    }

    @Override
    public void onPurchaseSilentError(ErrorItem error) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onPurchaseError() {

    }

    @Override
    public void onStartConfirm(String confirmUrl) {

    }

    @Override
    public void onTransactionInit(int transactionId, Offer offer) {

    }

    @Override
    public void onTransactionYInit(YookassaInitResponse response, Offer offer) {

    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse response, Offer offer) {
    }

    @Override
    public void onTransactionYInitError(ErrorItem error) {

    }

    @Override
    public void onTransactionInfo(TransactionFinishResponse transaction) {

    }


    @Override
    public void onTransactionInfoError(ErrorItem error) {

    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse transaction) {

    }

    @Override
    public void onTransactionFinishError(ErrorItem error) {

    }


    /**
     * Builds at most two cards: a PurchaseInfo of type 0 holding the lowest offer amount, present
     * only when there are offers, and then the event card of type 1 when eventID is positive.
     */
    @Override
    public void onLoadProduct(ProductOfferResult product) {

        Log.d(TAG, "onLoadProduct");
        offerListRowAdapter.clear();
        // The large start value is replaced by the first offer's amount; amounts 300, 199 and 500
        // leave min_d at 199.
        int min_d = 999999999;

        for (int i = 0; i < product.getResult().getOffers().size(); i++) {
            if (product.getResult().getOffers().get(i).getAmount() < min_d)
                min_d = product.getResult().getOffers().get(i).getAmount();
        }

        if (product.getResult().getOffers().size() > 0) {
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = min_d;
            purchase.type = 0;
            offerListRowAdapter.add(purchase);
        }

        if (eventID > 0) {
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = amount;
            purchase.type = 1;
            offerListRowAdapter.add(purchase);
        }

        // The changed range runs from position 0 over as many items as there were offers.
        offerListRowAdapter.notifyArrayItemRangeChanged(0, product.getResult().getOffers().size());
        progress.setVisibility(View.GONE);

        // The background is changed only when the product has one.
        if (product.getResult().getProduct().getBackground() != null)
            backgroundManager.updateBackgroundWB(product.getResult().getProduct().getBackground().getUrl());

        // Selects the first card after 100 ms, posted on a new Handler for the current thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionEx(0);
            }
        }, 100);

    }

    @Override
    public void onLoadProductError(ErrorItem error) {
        Log.d(TAG, "onLoadProductError");
    }

    /**
     * Finds the lowest amount across the offers and ends the list with a PurchaseInfo of type 0
     * holding it, followed by the event card when eventID is positive.
     */
    @Override
    public void onLoadProducts(ArrayList<Offer> products) {
        Log.d(TAG, "onLoadProducts");

        offerListRowAdapter.clear();
        // The running minimum starts large; amounts 500 and 250 give 500 after the first offer and
        // 250 after the second.
        int min_d = 999999999;
        for (int i = 0; i < products.size(); i++) {

            if (products.get(i).getAmount() < min_d)
                min_d = products.get(i).getAmount();
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = min_d;
            purchase.type = 0;
            offerListRowAdapter.add(purchase.amount);
        }

        if (products.size() > 0) {
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = min_d;
            purchase.type = 0;
            offerListRowAdapter.add(purchase);
        }

        if (eventID > 0) {
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = amount;
            purchase.type = 1;
            offerListRowAdapter.add(purchase);
        }

        offerListRowAdapter.notifyArrayItemRangeChanged(0, products.size());


        progress.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionEx(0);
            }
        }, 100);

    }


    /**
     * Shows the ProductOffer items as given, followed by the event card; extra counts that card in
     * the range, so 3 offers plus an event notify 4 positions.
     */
    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> products) {
        offerListRowAdapter.clear();
        offerListRowAdapter.addAll(0, products);
        int extra = 0;

        if (eventID > 0) {
            extra = 1;
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = amount;
            purchase.type = 1;
            offerListRowAdapter.add(purchase);
        }
        offerListRowAdapter.notifyArrayItemRangeChanged(0, products.size() + extra);


        progress.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionEx(0);
            }
        }, 100);


    }

    @Override
    public void onLoadProductsError(ErrorItem error) {
        Log.d(TAG, "onLoadProductsError");
    }


    /**
     * The message is shown and the spinner hidden only when an activity is attached and the error
     * is non-null; otherwise the spinner is left as it was.
     */
    @Override
    public void onTransactionInitError(ErrorItem error) {
        if (getActivity() != null)
            if (error != null) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                stopProcess();
            }
    }

    @Override
    public void onTransactionFinishResultWarn(Transaction transaction) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishResultErr(Transaction transaction) {
        stopProcess();
    }


    /**
     * The presenter's progress calls only show or hide the progress wheel.
     */
    @Override
    public void showProgress() {
        startProcess();
    }

    @Override
    public void hideProgress() {
        stopProcess();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onLoadProductsListError(ErrorItem error) {

    }

    /**
     * Keeps the server products whose id is in products_id, in the server's order, and the break
     * adds each product at most once: server ids 5, 7, 9 with products_id [9, 5] add 5 and then 9.
     * The adapter is not cleared first, so a repeated response appends to the cards already shown.
     * products_id is non-null here because onCreateView requests the list only in that case.
     */
    @Override
    public void onLoadProductsList(ProductsListResponse products) {
        int count = 0;
        for (int i = 0; i < products.result.size(); i++) {
            ProductsListResponse.Product product = products.result.get(i);
            for (int j = 0; j < products_id.size(); j++)
            {
                if (product.id == products_id.get(j)) {
                    offerListRowAdapter.add(product);
                    count++;
                    break;
                }
            }
        }

        if (eventID > 0) {
            PurchaseInfo purchase = new PurchaseInfo();
            purchase.amount = amount;
            purchase.type = 1;
            offerListRowAdapter.add(purchase);
        }


        // count covers the matched products only, so the appended event card falls outside this
        // range.
        offerListRowAdapter.notifyArrayItemRangeChanged(0, count);
        progress.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionEx(0);
            }
        }, 100);


    }

    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse options) {

    }


    /**
     * Every progress change goes through startProcess and stopProcess, called from showProgress,
     * hideProgress and the error callbacks.
     */
    private void startProcess() {
        progress.setVisibility(View.VISIBLE);
    }


    private void stopProcess() {
        progress.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            Log.d(TAG, "onItemClicked");

        }
    }


    /**
     * Handles clicks by item type: a product card starts a purchase for one of its offers, and any
     * other card, such as the event card, starts an event purchase in SPBActivity using the
     * fragment's event fields.
     */
    private final class ITEMViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof ProductsListResponse.Product) {

                ProductsListResponse.Product product = (ProductsListResponse.Product) item;
                product_ = product;
                ProductsListResponse.Offer o = null;
                // first purchasable yookassa offer of the product
                for (int i = 0; i < product.offers.size(); i++) {
                    ProductsListResponse.Offer offer_ = product.offers.get(i);
                    // An offer qualifies only when its store is "yookassa" and its state is not
                    // "not_available"; if none qualifies, the click only logs.
                    if (offer_.store.equals("yookassa")) {
                        if (!offer_.purchasable_state.equals("not_available")) {
                            o = offer_;
                            break;
                        }
                    }
                }
                if (o != null) {
                    // An "available" offer opens PurchaseActivityV3 for this one product id; any
                    // other state goes through SPBActivity with the offer's own details.
                    switch (o.purchasable_state) {
                        case "available":
                                ArrayList<Integer> products_id=new ArrayList<>();
                                products_id.add(product.id);
                                PurchaseActivityV3.start1(getActivity(), resultLauncher1, products_id, 0, parent_type, future, null);
                            break;
                        default:
                            // These writes change shared fields, so a later event click sends this
                            // amount and this period.
                            amount = o.discount_amount;
                            offer = o;
                            name = offer.name;
                            period = offer.period_kind;
                            // Any period_kind other than "month" takes the yearly price; "month"
                            // gives amount_month and "year" gives amount_year.
                            if (period.equals("month"))
                                amount_next = offer.amount_month;
                            else
                                amount_next = offer.amount_year;

                            // type 3 is sent to SPBActivity and also kept in the field.
                            type = 3;
                            // The leading 1 here and 2 in the event branch tell the two purchase
                            // kinds apart; both return through resultLauncher1.
                            SPBActivity.Companion.start(1,
                                    type,
                                    amount,
                                    0,
                                    product_,
                                    offer,
                                    offer.id,
                                    0,
                                    0L,
                                    period,
                                    false,
                                    0,
                                    "",
                                    shelveData,
                                    requireActivity(),
                                    resultLauncher1);

                            break;
                    }
                }
            } else {
                // Builds a bare offer from offer_id and a PPVInfo carrying the event id, then
                // sends the fragment's stored amount, period, future, strategy, url and shelveData
                // along with them.
                offer = new ProductsListResponse.Offer(offer_id);
                ppv = new Transaction.PPVInfo();
                ppv.id = eventID;
                SPBActivity.Companion.start(2,
                        0,
                        amount,
                        0,
                        product_,
                        offer,
                        offer_id,
                        eventID,
                        0L,
                        period,
                        future,
                        strategy,
                        url,
                        shelveData,
                        requireActivity(),
                        resultLauncher1);

            }
            Log.d(TAG, "item click = " + item);

        }
    }
}
