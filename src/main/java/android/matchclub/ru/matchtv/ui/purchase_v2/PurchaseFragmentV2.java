/*
 * Shows a leanback row of purchase offers for a product and runs the card payment for the offer
 * the user clicks. Arguments from newInstance decide what onCreateView loads: one product id, a
 * list of ids, or, for type 3, channel info that then loads the channel's product. The presenter
 * answers through the PurchaseView callbacks. A click stores the offer and opens the Checkout
 * tokenization screen, and the returned token starts a transaction. The transaction status is then
 * polled until it is approved, fails or polling gives up. Fields such as offer, amount, period,
 * name, url, packet, transactionID and counter carry state between these callbacks and feed the
 * result screen.
 */
package android.matchclub.ru.matchtv.ui.purchase_v2;

import android.app.Activity;
import android.content.Intent;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.adapters.Option;
import android.matchclub.ru.matchtv.moxy.MvpRowSupportFragmentEx;
import android.matchclub.ru.matchtv.mvp.purchase.PurchasePresenter;
import android.matchclub.ru.matchtv.mvp.purchase.PurchaseView;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.IconItemPresenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.ListRowPresenterEx2;
import android.matchclub.ru.matchtv.ui.cards.presenters.base.LoadingV1Presenter;
import android.matchclub.ru.matchtv.ui.cards.presenters.subscribe.Purchase1Presenter;
import android.matchclub.ru.matchtv.ui.cards.view.base.LoadingCardV1View;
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

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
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

/**
 * The layout holds the row grid plus the header text, logos and progress wheel that the purchase
 * callbacks update. The progress wheel is the visible sign that a payment is in flight.
 */
public class PurchaseFragmentV2 extends MvpRowSupportFragmentEx implements PurchaseView {
    public static final String TAG = "PurchaseFragmentV2";

    private BackgroundManagerHelperV1 backgroundManager;
    private ArrayObjectAdapter mRowsAdapter;
    private ArrayObjectAdapter offerListRowAdapter;
    /**
     * These request codes go to startActivityForResult and are matched again in onActivityResult:
     * 1 for the tokenization screen and 2 for the confirmation step.
     */
    private final int REQUEST_CODE_TOKENIZE = 1;
    private final int REQUEST_CODE_CONFIRM = 2;

    @Inject
    PreferenceHelper preferences;

    @InjectPresenter
    PurchasePresenter mPresenterPurchase;

    private Handler handler = new Handler();
    private int eventID = 0;
    /**
     * type chooses what gets loaded, where 3 means channel info comes first. It also chooses what
     * happens after payment: 0 closes the activity with a result, while 3 and other values open
     * the result fragment with different codes.
     */
    private int type = 0;
    private int channel_id = 0;
    /**
     * amount and period are copied from the clicked offer, and name, url and packet from the
     * loaded product. All of them are passed to the result fragment.
     */
    private int amount;
    private int strategy = 0;
    private String name = "";
    private String url = "";
    private String period = "";
    private boolean packet;

    /**
     * Stays -1 until onTransactionYInit stores the id the server returns. Every later finish and
     * info request uses this id.
     */
    private int transactionID = -1;
    private boolean purchase_process = false;
    private String token = "";

    public static final String PRODUCT_ID = "product_id";
    public static final String EVENT_ID = "event_id";
    public static final String TYPE = "type";
    public static final String CHANNEL_ID = "channel_id";
    public static final String STRATEGY = "STRATEGY";

    private ArrayList<Integer> products_id;

    private ProgressWheel progress;
    private TextView product;
    private ImageView product_logo;
    private ImageView logos;

    private Runnable runnable;
    private Offer offer = null;
    /**
     * Counts status replies in onTransactionInfo. It is reset to 0 when a new transaction starts,
     * and the delayed poll stops once it exceeds 10.
     */
    private int counter = 0;
    /**
     * Holds the result of the last successful tokenization screen. Its payment token is sent with
     * transactionInit.
     */
    private TokenizationResult y_result;

    /**
     * Packs all five values into the argument bundle. onCreate reads them back, using 0 for any
     * missing int, and gets a null product list if none was stored.
     */
    public static PurchaseFragmentV2 newInstance(ArrayList<Integer> product_id, int event_id, int type, int channel_id, int strategy) {
        PurchaseFragmentV2 fragment = new PurchaseFragmentV2();
        Bundle args = new Bundle();
        args.putIntegerArrayList(PRODUCT_ID, product_id);
        args.putInt(EVENT_ID, event_id);
        args.putInt(TYPE, type);
        args.putInt(CHANNEL_ID, channel_id);
        args.putInt(STRATEGY, strategy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected VerticalGridView findGridViewFromRoot(View view) {
        // Leanback row fragments look up their grid here. This layout keeps the grid under
        // container_list.
        return (VerticalGridView) view.findViewById(R.id.container_list);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The background helper lives from attach until detach, where it is released.
        // onLoadProduct uses it to set the product's background.
        backgroundManager = new BackgroundManagerHelperV1(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        backgroundManager.release();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its initial value: no product ids, type 0, channel 0
        // and strategy 0.
        if (getArguments() != null) {
            products_id = getArguments().getIntegerArrayList(PRODUCT_ID);
            eventID = getArguments().getInt(EVENT_ID, 0);
            type = getArguments().getInt(TYPE, 0);
            channel_id = getArguments().getInt(CHANNEL_ID, 0);
            strategy = getArguments().getInt(STRATEGY, 0);
        }

        Log.d(TAG, "type = " + type);
        Log.d(TAG, "channel_id = " + channel_id);
        Log.d(TAG, "strategy = " + strategy);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder viewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                    // The clicked item is cast to Offer. amount and period are kept for the result
                    // screen, and offer is kept for the tokenization callback.
                    offer = (Offer) item;
                    amount = offer.getAmount();
                    period = offer.getPeriod();
                    Log.d(TAG, "period = " + period);
                    // Both resource kinds take the same path: show progress, then open
                    // tokenization. Any exception, such as a null resource, hides the progress
                    // wheel again.
                    try {
                        if (offer.getResource().equals("subscription")) {
                            startProcess();
                            startTokenize(offer);
                        } else {
                            startProcess();
                            startTokenize(offer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        stopProcess();
                    }
            }
        });

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected: " + item + " row " + row);
            }
        });

        final IconItemPresenter mIconItemPresenter = new IconItemPresenter();
        final Purchase1Presenter cardPresenter = new Purchase1Presenter();
        final LoadingV1Presenter mLoadingPresenter = new LoadingV1Presenter();
        HeaderItem gridHeader = new HeaderItem(0, "");
        offerListRowAdapter = new ArrayObjectAdapter();
        // Picks a card presenter by the item's class. Any item that is not an OnAirItem, Option or
        // LoadingCardV1View also falls back to the purchase card presenter.
        offerListRowAdapter.setPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                if (o instanceof OnAirItem) {
                    return cardPresenter;
                } else if (o instanceof Option) {
                    return mIconItemPresenter;
                } else if (o instanceof LoadingCardV1View) {
                    return mLoadingPresenter;
                }

                return cardPresenter;
            }
        });
        // Tells a hosting leanback fragment that content is ready, but only when such a host is
        // attached.
        if (getMainFragmentAdapter() != null && getMainFragmentAdapter().getFragmentHost() != null)
            getMainFragmentAdapter().getFragmentHost().notifyDataReady(getMainFragmentAdapter());

        ListRowPresenterEx2 mListRowPresenter = new ListRowPresenterEx2();
        mListRowPresenter.setShadowEnabled(false);

        // A single ListRow without a header wraps offerListRowAdapter. Later changes to that inner
        // adapter therefore update the visible row without touching mRowsAdapter.
        mRowsAdapter = new ArrayObjectAdapter(mListRowPresenter);
        mRowsAdapter.clear();
        mRowsAdapter.add(new ListRow(null, offerListRowAdapter));

        setAdapter(mRowsAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        product_logo = v.findViewById(R.id.product_logo);
        logos = v.findViewById(R.id.logos);
        product = v.findViewById(R.id.product);
        progress = v.findViewById(R.id.progress);

        // The views are looked up first because the presenter callbacks write into them. One id
        // loads a single product and several ids use getProducts. An empty or missing list loads
        // nothing.
        if(products_id != null) {
            if (products_id.size() == 1) mPresenterPurchase.getProduct(products_id.get(0));
            else if(products_id.size() > 1){
                mPresenterPurchase.getProducts(products_id);
            }
        }

        // For type 3 the product is not known yet, so onChannelInfo takes it from the channel and
        // then calls getProduct. This can run alongside a product-id request.
        if (type == 3) mPresenterPurchase.getChannelInfo(channel_id);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onLoadProduct(ProductOfferResult productOfferResult) {
        // isShow_channels separates a packet from a single channel. It picks the header text, is
        // stored in packet, and decides whether the channel logos image is loaded.
        if (productOfferResult.getResult().getProduct().isShow_channels())
            product.setText("ОФОРМИТЕ ПОДПИСКУ НА ПАКЕТ " + productOfferResult.getResult().getProduct().getName());
        else
            product.setText("ОФОРМИТЕ ПОДПИСКУ НА КАНАЛ " + productOfferResult.getResult().getProduct().getName());
        name = productOfferResult.getResult().getProduct().getName();
        packet = productOfferResult.getResult().getProduct().isShow_channels();
        url = productOfferResult.getResult().getProduct().getIcon().getUrl();
        Glide
                .with(getContext())
                .load(productOfferResult.getResult().getProduct().getIcon().getUrl())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(product_logo);

        if (productOfferResult.getResult().getProduct().isShow_channels()) {
            Glide
                    .with(getContext())
                    .load(productOfferResult.getResult().getProduct().getImage().getUrl())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(logos);
        }


        // The offer row is rebuilt from scratch on each load. Afterwards the progress wheel is
        // hidden and position 0 is selected.
        offerListRowAdapter.clear();
        for (int i = 0; i < productOfferResult.getResult().getOffers().size(); i++) {

            offerListRowAdapter.add(productOfferResult.getResult().getOffers().get(i));

        }
        offerListRowAdapter.notifyArrayItemRangeChanged(0, productOfferResult.getResult().getOffers().size());

        progress.setVisibility(View.GONE);

        // The background is replaced only when the product supplies one; otherwise the current
        // background stays.
        if (productOfferResult.getResult().getProduct().getBackground() != null)
            backgroundManager.updateBackgroundWB(productOfferResult.getResult().getProduct().getBackground().getUrl());


        setSelectedPositionEx(0, false);


    }

    @Override
    public void onLoadProducts(ArrayList<Offer> result) {


    }

    @Override
    public void onLoadProductError(ErrorItem result) {

    }

    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> products) {

    }

    @Override
    public void product(ArrayList<ProductSubscribe> products) {

    }

    @Override
    public void onLoadProductsList(ProductsListResponse result) {

    }

    @Override
    public void onLoadProductsListError(ErrorItem result) {

    }

    @Override
    public void onLoadProductsError(ErrorItem error) {

    }

    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse response) {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onPurchaseSuccess(boolean result) {

    }

    @Override
    public void onPurchaseSilent() {

    }

    @Override
    public void onPurchaseSilentError(ErrorItem result) {

    }

    @Override
    public void onPurchaseError() {

    }

    @Override
    public void onTransactionInitError(ErrorItem result) {
        // Callbacks can arrive after the fragment has left its activity, in which case they return
        // early. A null error leaves the progress wheel as it is.
        if (getActivity() == null) {
            return;
        }
        if (result != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();

            stopProcess();
        }

    }

    @Override
    public void onTransactionInit(int idTransaction, Offer offer) {

    }

    @Override
    public void onStartConfirm(String result) {

    }

    @Override
    public void onTransactionYInit(YookassaInitResponse result, Offer offer) {
        // Starting a transaction records its id, marks the purchase as in progress and resets the
        // poll counter to 0.
        transactionID = result.getResult().transaction_id;
        purchase_process = true;
        counter = 0;

        // An empty confirmation URL means there is no confirmation step. The transaction is
        // finished at once, and its first payment status decides the next move. A null status
        // becomes "", which reaches the default branch and requests the status immediately.
        if (TextUtils.isEmpty(result.getResult().confirmation_url)) {
            mPresenterPurchase.transactionFinish("", transactionID, "");
            if (result.getResult().payment_status == null) result.getResult().payment_status = "";
            switch (result.getResult().payment_status) {
                case "wait_handling":
                case "pending":
                case "init":
                case "in_queue":
                    // Pending states wait 5 seconds before the first status request. The
                    // getActivity check skips the request if the fragment was detached in the
                    // meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                mPresenterPurchase.transactionInfo(transactionID, false);
                            }
                        }
                    }, 5000);
                    break;
                case "approved":
                    onPurchase();
                    break;
                case "canceled":
                case "error":
                case "declined":
                case "warning":
                    onError();
                    break;
                default:
                    mPresenterPurchase.transactionInfo(transactionID, false);
                    break;


            }
        } else {
            // A non-empty URL goes to startConfirm, whose outcome is expected in onActivityResult
            // under REQUEST_CODE_CONFIRM.
            startConfirm(result.getResult().confirmation_url);
        }

    }

    @Override
    public void onTransactionYInitError(ErrorItem result) {
        if (getActivity() == null) {
            return;
        }
        if (result != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();

            stopProcess();
        }

    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse result, Offer offer) {

    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse result) {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void onTransactionInfo(TransactionFinishResponse result) {

        // A missing status is set to "" so the switch can run and treat it like a pending status.
        if (result.getResult().getStatus() == null) result.getResult().setStatus("");

        // Worked trace: after the 11th pending reply counter is 11, so the delayed check sees 11 >
        // 10 and hides the progress wheel instead of asking again. That gives at most 11 polled
        // replies, each follow-up about 3 seconds apart.
        counter++;

        switch (result.getResult().getStatus()) {
            case "wait_handling":
            case "pending":
            case "init":
            case "in_queue":
            case "":
                // keep polling; after more than 10 polls polling stops without confirming the purchase
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  if (getActivity() != null) {
                                                      if(counter > 10){
                                                          stopProcess();
                                                      }else{
                                                          mPresenterPurchase.transactionInfo(transactionID, false);
                                                      }

                                                  }
                                              }
                                          }, 3000
                );
                break;
            // approved leads to onPurchase and the listed failure states lead to onError. A status
            // not matched by any case ends polling with nothing else done.
            case "approved":
                onPurchase();
                break;
            case "cancelled":
            case "error":
            case "declined":
            case "warning":
                onError();
                break;
        }
    }

    @Override
    public void onTransactionInfoError(ErrorItem result) {
        if (getActivity() == null) {
            return;
        }
        if (result != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    /**
     * Warning and error outcomes of transactionFinish only hide the progress wheel.
     */
    @Override
    public void onTransactionFinishResultWarn(Transaction result) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishResultErr(Transaction result) {
        stopProcess();
    }

    @Override
    public void onTransactionFinishError(ErrorItem result) {
        if (getActivity() == null) {
            return;
        }
        if (result != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
            stopProcess();
        }
    }

    /**
     * The presenter's progress calls drive the same wheel as the payment flow.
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
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onChannelInfo(ChannelInfo result) {
        mPresenterPurchase.getProduct(result.getResult().getProduct());
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ARES", "onActivityResult");
        if (getActivity() != null) {
            // A successful tokenization sends the offer id and payment token to transactionInit,
            // whose reply arrives in onTransactionYInit. If offer is null, nothing is sent. Any
            // other result code hides the progress wheel.
            if (requestCode == REQUEST_CODE_TOKENIZE) {
                if (resultCode == Activity.RESULT_OK) {
                    y_result = Checkout.createTokenizationResult(data);
                    if(offer != null){
                        mPresenterPurchase.transactionInit(offer.getId(), null, y_result.getPaymentToken());
                    }
                }else{
                    stopProcess();
                }
            }
            if (requestCode == REQUEST_CODE_CONFIRM) {
                switch (resultCode) {
                    // After confirmation returns OK, the transaction is finished and its status
                    // requested, which starts the polling in onTransactionInfo. RESULT_OK is -1
                    // and RESULT_CANCELED is 0, so a result of 1 is a separate code that is
                    // treated as an error.
                    case Activity.RESULT_OK:
                        mPresenterPurchase.transactionFinish("", transactionID, "");
                        mPresenterPurchase.transactionInfo(transactionID, false);
                        break;
                    case Activity.RESULT_CANCELED:
                        stopProcess();
                        break;
                    case 1:
                        onError();
                        break;
                }
            }
        }
    }

    void startTokenize(Offer offer) {
        // Only bank cards are offered. The amount is the offer's integer amount in rubles, so 299
        // becomes BigDecimal 299 with currency RUB, and saving the payment method is switched on.
        Set<PaymentMethodType> paymentMethodTypes = new HashSet<PaymentMethodType>() {{
            add(PaymentMethodType.BANK_CARD);
        }};

        PaymentParameters paymentParameters = new PaymentParameters(
                new Amount(new BigDecimal(offer.getAmount()), Currency.getInstance("RUB")),
                offer.getName(),
                offer.getKind_name(),
                "YOUR_CLIENT_APPLICATION_KEY",
                "YOUR_SHOP_ID",
                SavePaymentMethod.ON,
                paymentMethodTypes,
                null,
                null,
                null,
                new GooglePayParameters(),
                App.info.getPass_media_id()

        );
        Intent intent = Checkout.createTokenizeIntent(getActivity(), paymentParameters);
        startActivityForResult(intent, REQUEST_CODE_TOKENIZE);
    }

    /**
     * Adds the result screen over R.id.container with the tag "res", passing the product and offer
     * details collected earlier. commitAllowingStateLoss lets the commit go through without an
     * exception even after the activity state has been saved.
     */
    private void showResultFragment(int resultCode) {
        stopProcess();
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, PaymentResultFragment.getNewInstance(resultCode, url, name, period, amount, packet, strategy, false, null), "res").commitAllowingStateLoss();
    }

    /**
     * Nothing happens if the fragment is detached. For type 0 the host activity finishes with
     * result code 3 and a TYPE extra of 0. Type 3 shows result code 4, and any other type shows
     * result code 2.
     */
    private void onPurchase() {
        Log.d(TAG, "onPurchase type = " + type);
        Log.d(TAG, "onPurchase strat = " + strategy);
        if (getActivity() == null) return;
        if (type == 0) {
            Intent intent = new Intent();
            intent.putExtra(TYPE, 0);
            getActivity().setResult(3, intent);
            getActivity().finish();
        } else if (type == 3) {
            showResultFragment(4);
        } else {
            showResultFragment(2);
        }
    }

    /**
     * The toast is always shown and the progress wheel hidden. Only types 1 and 3 also open the
     * result screen, with code 3.
     */
    private void onError() {
        Toast.makeText(getActivity(), "Произошла ошибка, не удалось провести операцию", Toast.LENGTH_LONG).show();
        stopProcess();
        if (type == 1) showResultFragment(3);
        if (type == 3) showResultFragment(3);

    }

    void startConfirm(String url) {
    }

    /**
     * This layout supplies the container_list, product, product_logo, logos and progress views
     * used above.
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_purchase_variant_v1;
    }
}
