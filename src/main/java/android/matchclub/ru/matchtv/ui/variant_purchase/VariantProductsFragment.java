/*
 * Shows a single-column leanback grid of purchase choices built from the product ids, event and
 * price passed as arguments, and runs a bank-card payment for the event (PPV) choice. onCreate
 * reads the arguments, sets up the adapter and its presenter selector, and registers the result
 * launcher. onCreateView then asks PurchasePresenter for one product or several, and the
 * PurchaseView callbacks fill the adapter and hide the progress wheel. Picking a subscription card
 * opens PurchaseActivityV2, whose returned "result" is passed to the host activity before it
 * finishes. Picking the PPV card starts tokenization, then transactionInit, then repeated
 * transactionInfo calls until a final status opens PaymentResultFragment.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.moxy.MvpGridFragmentEx1;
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
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantOfferPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantPPVPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.ProductVariantPresenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
import android.matchclub.ru.matchtv.ui.purchase_v2.PurchaseActivityV2;
import android.matchclub.ru.matchtv.ui.translations.PaymentResultFragment;
import android.matchclub.ru.matchtv.widgets.BackgroundManagerHelperV1;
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
import androidx.leanback.widget.VerticalGridPresenter;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.TokenizationResult;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.GooglePayParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod;

public class VariantProductsFragment extends MvpGridFragmentEx1 implements PurchaseView{

    /**
     * Its size decides what onCreateView loads: one id calls getProduct, more than one calls
     * getProductsEx, and an empty list shows only the locally built PPV card when eventID > 0. A
     * null list loads nothing.
     */
    private ArrayList<Integer> products_id;

    public static final String TAG = "VariantProductsFragment";

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String EVENT_ID = "event_id";
    public static final String STRATEGY = "strategy";
    public static final String AMOUNT = "amount";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String OFFER_ID = "offer_id";


    private ArrayObjectAdapter mRowsAdapter;
    /**
     * The grid's only adapter. It holds PurchaseInfo cards (type 0 for a subscription, 1 for PPV)
     * or ProductOffer cards, and the selector set in onCreate picks the presenter by item kind.
     */
    private ArrayObjectAdapter offerListRowAdapter;

    private ProgressWheel progress;

    private BackgroundManagerHelperV1 backgroundManager;

    /**
     * Filled by the generated presenters binder with a new PurchasePresenter. All network work in
     * this fragment goes through it, and the answers come back through the PurchaseView callbacks
     * below.
     */
    @InjectPresenter
    PurchasePresenter mPresenterPurchase;

    private ImageView product_logo;
    private ImageView logos;
    private TextView product;

    private TitleHelper mTitleHelper;

    /**
     * Passed to startActivityForResult with the checkout intent and matched in onActivityResult.
     * REQUEST_CODE_CONFIRM is matched there as well.
     */
    private final int REQUEST_CODE_TOKENIZE = 1;
    private final int REQUEST_CODE_CONFIRM = 2;

    private final int ZOOM_FACTOR = 1;

    private Runnable runnable;
    private Handler handler = new Handler();

    /**
     * Any value above zero adds a PPV card after the product cards. The same value is sent as the
     * PPV id when a transaction starts.
     */
    private int eventID = 0;
    /**
     * Used both as the price shown on the PPV card and as the RUB amount given to tokenization.
     */
    private int amount = 0;

    @Inject
    public PreferenceHelper preferences;

    private String name = "";
    private String url = "";
    private int offer_id = 0;

    private String token = "";
    private int strategy = 0;
    private int type = 0;


    /**
     * Presenter progress calls map straight onto the progress wheel's visibility.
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
    public void showToast(final String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchaseError() {

    }

    @Override
    public void onPurchaseSuccess(final boolean isTransaction) {

    }

    @Override
    public void onPurchaseSilent() {

    }

    @Override
    public void onPurchaseSilentError(final ErrorItem error) {

    }


    @Override
    public void onChannelInfo(final ChannelInfo info) {

    }

    @Override
    public void product(ArrayList<ProductSubscribe> m) {


    }

    /**
     * Reduces all offers of one product to a single type-0 card that carries the lowest offer
     * amount. For offers of 299, 199 and 499, one card showing 199 is added. A PPV card follows
     * when eventID > 0. With no offers and no event, the list stays empty.
     */
    @Override
    public void onLoadProduct(final ProductOfferResult product) {

        Log.d(TAG, "onLoadProduct");

        offerListRowAdapter.clear();

        // A high starting value, so the first real amount always replaces it.
        int min_amount = 999999999;

        for (int i = 0; i < product.getResult().getOffers().size(); i++) {
            if(product.getResult().getOffers().get(i).getAmount() < min_amount){
                min_amount = product.getResult().getOffers().get(i).getAmount();
            }
        }

        if(product.getResult().getOffers().size() > 0){
            PurchaseInfo p = new PurchaseInfo();
            p.amount = min_amount;
            p.type = 0;

            offerListRowAdapter.add(p);
        }

        if(eventID > 0){
            PurchaseInfo p = new PurchaseInfo();
            p.amount = amount;
            p.type = 1;

            offerListRowAdapter.add(p);
        }

        offerListRowAdapter.notifyArrayItemRangeChanged(0, product.getResult().getOffers().size());

        progress.setVisibility(View.GONE);

        // The background is updated only when the product supplies one. backgroundManager exists
        // only between onAttach and onDetach.
        if(product.getResult().getProduct().getBackground() != null){
            backgroundManager.updateBackgroundWB(product.getResult().getProduct().getBackground().getUrl());
        }

        // Selection is delayed 100 ms so the grid can bind the new items before the first one gets
        // focus.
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
     * Tracks the running lowest amount across the offers and adds a type-0 card with the final
     * minimum after the loop. The optional PPV card is appended last.
     */
    @Override
    public void onLoadProducts(ArrayList<Offer> products) {

        Log.d(TAG, "onLoadProducts");


        offerListRowAdapter.clear();

        int min_amount = 999999999;

        for (int i = 0; i < products.size(); i++) {
            if(products.get(i).getAmount() < min_amount){
                min_amount = products.get(i).getAmount();
            }

            PurchaseInfo p = new PurchaseInfo();
            p.amount = min_amount;
            p.type = 0;

            offerListRowAdapter.add(min_amount);
        }

        if(products.size() > 0){
            PurchaseInfo p = new PurchaseInfo();
            p.amount = min_amount;
            p.type = 0;

            offerListRowAdapter.add(p);
        }

        if(eventID > 0){
            PurchaseInfo p = new PurchaseInfo();
            p.amount = amount;
            p.type = 1;

            offerListRowAdapter.add(p);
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
     * Each ProductOffer becomes its own card, drawn by the offer presenter. "added" counts the
     * optional PPV card in the notified range: three offers plus an event notify positions 0 to 3.
     */
    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> products) {

        offerListRowAdapter.clear();

        offerListRowAdapter.addAll(0, products);

        int added = 0;
        if(eventID > 0){
            added = 1;

            PurchaseInfo p = new PurchaseInfo();
            p.amount = amount;
            p.type = 1;

            offerListRowAdapter.add(p);
        }

        offerListRowAdapter.notifyArrayItemRangeChanged(0, products.size() + added);

        progress.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectedPositionEx(0);
            }
        }, 100);
    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onLoadProductsError(ErrorItem error) {
        Log.d(TAG, "onLoadProductsError");
    }

    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse response) {

    }

    @Override
    public void onLoadProductsList(ProductsListResponse response) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem error) {

    }

    @Override
    public void onStartConfirm(String confirm) {

    }

    @Override
    public void onTransactionInit(int transaction_id, Offer offer) {


    }

    /**
     * A null error does nothing and leaves the progress wheel visible. The getActivity check stops
     * a toast from being shown after the fragment is detached.
     */
    @Override
    public void onTransactionInitError(ErrorItem error) {

        if(getActivity() == null)
            return;

        if(error != null){
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }

    }

    /**
     * Stores the transaction id for later polling, marks a purchase as running and resets the poll
     * counter. An empty confirmation URL means the payment fields arrived without an extra
     * confirmation step, so the code finishes the transaction and acts on payment_status.
     * Otherwise the URL goes to startConfirm.
     */
    @Override
    public void onTransactionYInit(YookassaInitResponse response, Offer offer) {

        transactionID = response.getResult().transaction_id;

        purchase_process = true;

        counter = 0;

        if(TextUtils.isEmpty(response.getResult().confirmation_url)) //поля платежа пришли
        {
            mPresenterPurchase.transactionFinish("", transactionID, "");

            // A switch on a null String throws NullPointerException, so a missing status becomes
            // "" and falls to the default branch, which queries transactionInfo at once.
            if(response.getResult().payment_status == null){
                response.getResult().payment_status = "";
            }

            String status = response.getResult().payment_status;

            switch (status) {
                case "approved":

                    if(getActivity() != null)
                    {
                        Log.d(TAG, "showResultFragment 0 1");
                        // Result code 0 is used for the approved status, and 1 for the failed
                        // statuses below.
                        showResultFragment(0);
                    }

                    break;
                case "wait_handling":
                case "init":
                case "pending":
                case "in_queue":

                    // Still-running statuses ask again after 5 seconds. The request is skipped if
                    // the fragment has been detached by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null)
                                mPresenterPurchase.transactionInfo(transactionID, false);
                        }
                    }, 5000);

                    break;
                case "canceled":
                case "declined":
                case "error":
                case "warning":

                    showResultFragment(1);

                    Log.d(TAG, "showResultFragment 1 0");

                    stopProcess();

                    break;
                default:
                    mPresenterPurchase.transactionInfo(transactionID, false);
                    break;

            }
        }else{
            startConfirm(response.getResult().confirmation_url);
        }

    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse response, Offer offer) {

    }

    @Override
    public void onTransactionYInitError(ErrorItem error) {

        if(getActivity() == null)
            return;

        if(error != null){
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse response) {
        if(getActivity() == null)
            return;
    }

    /**
     * Counts onTransactionInfo responses since the last transaction init. It limits how many times
     * a pending status triggers another query.
     */
    private int counter = 0;

    /**
     * An empty status is treated like a pending one. Each pending response schedules another
     * transactionInfo after 3 seconds while counter is at most 10: the tenth pending response
     * still queries again, the eleventh makes no further request. A status that is not in the
     * listed cases takes no action.
     */
    @Override
    public void onTransactionInfo(TransactionFinishResponse response) {
        // Normalised to "" because switching on a null String would throw.
        if(response.getResult().getStatus() == null)
        {
            response.getResult().setStatus("");
        }

        counter += 1;

        switch (response.getResult().getStatus()) {
            case "approved":

                if(getActivity() != null)
                {
                    showResultFragment(0);

                    Log.d(TAG, "showResultFragment 0 2");
                }

                break;
            case "":
            case "wait_handling":
            case "init":
            case "in_queue":
            case "pending":

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null){
                            if(counter > 10){
                                getActivity();
                            }else{
                                mPresenterPurchase.transactionInfo(transactionID, false);
                            }
                        }
                    }
                }, 3000);

                break;
            case "cancelled":
            case "error":
            case "declined":
            case "warning":

                showResultFragment(1);

                Log.d(TAG, "showResultFragment 1 2");

                stopProcess();

                break;
        }
    }

    @Override
    public void onTransactionInfoError(ErrorItem error) {

        if(getActivity() == null)
            return;

        if(error != null){
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    /**
     * Warning and error results only hide the progress wheel and show nothing else to the user.
     */
    @Override
    public void onTransactionFinishResultWarn(Transaction transaction) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishResultErr(Transaction transaction) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishError(ErrorItem error) {
        if(getActivity() == null)
            return;

        if(error != null){
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    /**
     * Packs every parameter into the arguments Bundle so the values survive the fragment being
     * recreated. Callers must use this factory instead of the empty constructor to get any cards
     * shown.
     */
    public static VariantProductsFragment newInstance(ArrayList<Integer> product_id, int event_id, int offer_id, int amount, String name, String url, int type, int strategy){
        VariantProductsFragment f = new VariantProductsFragment();

        Bundle args = new Bundle();

        args.putIntegerArrayList(PRODUCT_ID, product_id);

        args.putInt(EVENT_ID, event_id);
        args.putInt(AMOUNT, amount);
        args.putInt(OFFER_ID, offer_id);
        args.putString(NAME, name);
        args.putString(URL, url);

        args.putInt(STRATEGY, strategy);
        args.putInt(TYPE, type);

        f.setArguments(args);

        return f;
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            Log.d(TAG, "onItemClicked");
        }
    }

    public VariantProductsFragment() {

    }

    /**
     * Only stores the helper.
     */
    public void setTitleHelper(final TitleHelper titleHelper) {
        mTitleHelper = titleHelper;
    }


    /**
     * The background helper is tied to the attached activity and released on detach. Callbacks
     * that use it must therefore run while the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    /**
     * Receives PurchaseActivityV2 results. AndroidX requires registerForActivityResult to be
     * called before the fragment starts, which is why it is registered in onCreate.
     */
    private ActivityResultLauncher<Intent> resultLauncher1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default. products_id then stays null, so
        // onCreateView makes no load request.
        if(getArguments() != null) {
            products_id = getArguments().getIntegerArrayList(PRODUCT_ID);
            eventID = getArguments().getInt(EVENT_ID);
            amount = getArguments().getInt(AMOUNT);
            name = getArguments().getString(NAME);
            url = getArguments().getString(URL);
            offer_id = getArguments().getInt(OFFER_ID);
            strategy = getArguments().getInt(STRATEGY);
        }

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {

                // A Product item opens PurchaseActivityV2 with only its own id, event 0 and mode
                // 1. A type-0 PurchaseInfo opens it with every product id, eventID and mode 3. Any
                // other PurchaseInfo starts the PPV card payment here.
                if(item instanceof ProductsListResponse.Product) {

                    ProductsListResponse.Product value = (ProductsListResponse.Product) item;

                    ArrayList<Integer> sda = new ArrayList<>();

                    sda.add(value.id);

                    PurchaseActivityV2.start1(getActivity(), resultLauncher1, sda, 0, 1);
                }
                else{
                    PurchaseInfo info = (PurchaseInfo) item;

                    if(info.type == 0)
                    {
                        PurchaseActivityV2.start1(getActivity(), resultLauncher1, products_id, eventID, 3);
                    }
                    else{


                        // offer and ppv must be set before tokenization because onActivityResult
                        // reads them to call transactionInit once a token arrives.
                        offer = new Offer(offer_id);

                        startProcess();

                        ppv = new Transaction.PPVInfo();
                        ppv.id = eventID;

                        startTokenize();
                    }
                }
                Log.d(TAG, "item click = " + item);

            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
            }
        });

        // A single column with no shadow, so each card takes a full row.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(1, false);
        gridPresenter.setNumberOfColumns(1);
        gridPresenter.setShadowEnabled(false);

        setGridPresenter(gridPresenter);

        // These presenter instances are shared by all items. The selector maps a type-0
        // PurchaseInfo to variants, any other PurchaseInfo to ppv, a ProductOffer to offer, a
        // loading card to the loading presenter, and anything else to variants.
        final LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();
        final ProductVariantPresenter variants = new ProductVariantPresenter();
        final ProductVariantOfferPresenter offer = new ProductVariantOfferPresenter();
        final ProductVariantPPVPresenter ppv = new ProductVariantPPVPresenter();

        offerListRowAdapter = new ArrayObjectAdapter();


        offerListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if(item instanceof PurchaseInfo)
                {
                    PurchaseInfo product = (PurchaseInfo) item;

                    if(product.getType() == 0)
                        return variants;
                    else
                        return ppv;

                }else if(item instanceof ProductOffer){
                    return offer;
                } else if(item instanceof LoadingCardV1View){
                    return mLoadingPresenter;
                }

                return variants;
            }
        });

        // Tells a hosting browse fragment that this content is ready. The null checks let the
        // fragment also run without such a host.
        if (getMainFragmentAdapter() != null
                && getMainFragmentAdapter().getFragmentHost() != null) {
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());
        }

        setAdapter(offerListRowAdapter);

        resultLauncher1 = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {

                        // Only results that carry data are handled. The "result" extra is copied
                        // into a new intent and the host activity finishes with strategy as its
                        // result code, so strategy decides which code the caller receives.
                        if(result.getData() != null)
                        {
                            Log.d(TAG, "result.getResultCode() = " + result.getResultCode());

                            String res = result.getData().getStringExtra("result");

                            Log.d(TAG, "result.getResultCode()  res = " + res);

                            Intent i = new Intent();
                            i.putExtra("result", res);
                            getActivity().setResult(strategy, i);
                            getActivity().finish();

                        }
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View context = super.onCreateView(inflater, container, savedInstanceState);

        // Must be looked up before the load requests because their callbacks hide the wheel.
        progress = (ProgressWheel) context.findViewById(R.id.progress);


        Log.d(TAG, "products_id.size() = " + (products_id != null ? products_id.size() : 0));

        if(products_id != null) {

            if(products_id.size() == 1)
            {
                mPresenterPurchase.getProduct(products_id.get(0));
            }else if(products_id.size() > 1){

                mPresenterPurchase.getProductsEx(products_id);

            }else{

                // With an empty id list, the PPV card is built locally from the arguments with no
                // network call, and only when eventID > 0.
                if(eventID > 0){

                    progress.setVisibility(View.GONE);

                    PurchaseInfo info = new PurchaseInfo();
                    info.amount = amount;
                    info.type = 1;

                    offerListRowAdapter.clear();
                    offerListRowAdapter.add(info);
                    offerListRowAdapter.notifyArrayItemRangeChanged(0, 1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSelectedPositionEx(0);
                        }
                    }, 100);
                }
            }
        }

        return context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private Offer offer = null;

    /**
     * Builds payment parameters for bank cards only, with amount in RUB, name as the title, an
     * empty description and saving the payment method turned off. It then opens the checkout
     * screen. The token comes back in onActivityResult under REQUEST_CODE_TOKENIZE.
     */
    void startTokenize(){

        // Double-brace initialisation creates an anonymous HashSet subclass that holds the single
        // BANK_CARD entry.
        Set<PaymentMethodType> paymentMethodTypes = new HashSet<PaymentMethodType>() {{
            add(PaymentMethodType.BANK_CARD);
        }};


        PaymentParameters paymentParameters = new PaymentParameters(
                new Amount(new BigDecimal(amount), Currency.getInstance("RUB")),
                name,
                "",
                "YOUR_CLIENT_APPLICATION_KEY",
                "YOUR_SHOP_ID",
                SavePaymentMethod.OFF,
                paymentMethodTypes,
                null,
                null,
                null,
                new GooglePayParameters(),
                App.info.getPass_media_id());

        Intent intent = Checkout.createTokenizeIntent(getActivity(), paymentParameters);
        startActivityForResult(intent, REQUEST_CODE_TOKENIZE);
    }

    /**
     * Payment state shared across callbacks. transactionID comes from onTransactionYInit and is
     * reused by every transactionInfo and transactionFinish call. -1 means no transaction has
     * started yet.
     */
    private TokenizationResult y_result;
    private int transactionID = -1;
    private boolean purchase_process = false;


    void startConfirm(String confirm){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles two request codes. Code 3 shows a result fragment with the returned "type" extra.
     * The tokenize code turns a successful token into transactionInit, using the offer id and ppv
     * set by the click handler. The confirm code finishes and queries the transaction on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult");

        if(getActivity() == null)
            return;

        Log.d(TAG, "requestCode = " + requestCode);

        if(requestCode == 0){
            int code = data.getIntExtra("type", -1);
        }

        if(requestCode == 3){
            int code = data.getIntExtra("type", -1);

            showResultFragment(code);
        }

        if (requestCode == REQUEST_CODE_TOKENIZE) {

            if(resultCode == Activity.RESULT_OK){
                y_result = Checkout.createTokenizationResult(data);

                // offer is set only by the PPV click path, so a token with no offer starts no
                // transaction.
                if(offer != null)
                    mPresenterPurchase.transactionInit(offer.getId(), ppv, y_result.getPaymentToken());

            }else{

                stopProcess();
            }
        } else if (requestCode == REQUEST_CODE_CONFIRM) {

            // -1, 0 and 1 are Activity.RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER
            // respectively.
            switch (resultCode)
            {
                case -1:  //ок

                    // Finish and info run back to back. The info response then drives the same
                    // polling as in onTransactionInfo.
                    mPresenterPurchase.transactionFinish("", transactionID, "");
                    mPresenterPurchase.transactionInfo(transactionID, false);

                    break;

                case 0:  //cancel

                    //TODO: выбросить ошибку на пользователя
                    stopProcess();

                    break;

                case 1: // ошибка

                    Toast.makeText(getActivity(), "Произошла ошибка, не удалось провести операцию", Toast.LENGTH_LONG).show();

                    stopProcess();

                    break;
            }
        }
    }

    /**
     * Both helpers only toggle the wheel, so they need onCreateView to have set progress first.
     */
    private void startProcess(){
        progress.setVisibility(View.VISIBLE);
    }

    private void stopProcess(){
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private Transaction.PPVInfo ppv;

    /**
     * Hides progress, then adds PaymentResultFragment over R.id.container with tag "res". It needs
     * an attached activity. commitAllowingStateLoss lets the transaction commit even when a
     * delayed poll lands after the activity has saved its state.
     */
    private void showResultFragment(int res)
    {

        stopProcess();

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, PaymentResultFragment.getNewInstance(res, url, "", "", 0, false, strategy, false, null), "res").commitAllowingStateLoss();
    }
}
