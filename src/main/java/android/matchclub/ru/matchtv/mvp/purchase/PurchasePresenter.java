/*
 * Drives the purchase screen. It loads product offers, channel info, options and product lists
 * from the backend, and runs a payment transaction through init, confirmation, status polling, and
 * finish or cancel. Each request runs on the io scheduler and reports to the view state from the
 * ui scheduler. An init response either hands a confirmation URL to the view or is finished at
 * once and acted on by its status; pending statuses are queried again after a delay. A default
 * path and an sbp path keep their own transaction ids but share one poll counter and one delay
 * handler. Billing callbacks arrive from the repository this presenter registers with, and a
 * timer, started only when a token is stored, asks that repository every four minutes to query
 * purchases.
 */
package android.matchclub.ru.matchtv.mvp.purchase;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.billing.IBillingRepository;
import android.matchclub.ru.matchtv.billing.ICallbackBillingFlow;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductsOfferResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaFinishRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaFinishResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit2.Response;

public class PurchasePresenter extends BasePresenter<PurchaseView> implements ICallbackBillingFlow {
    /**
     * Period of the unfinished-purchase timer: 4 * 60 * 1000 = 240000 ms, so four minutes pass
     * between queries after the first one at one second.
     */
    private static final int UPDATE_PERIOD = 4 * 60 * 1000;
    private static final String TAG = "PurchasePresenter";
    @Inject
    protected Context mContext;
    @Inject
    IBillingRepository billingRepository;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    PreferenceHelper preferences;
    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;
    @Inject
    AuthInteractor authInteractor;

    private Integer ppvID;
    /**
     * Timer for the unfinished-purchase checks; null when none runs, and initCounterTimer cancels
     * any earlier one first, so at most one is active.
     */
    private Timer mTimerCounter;
    /**
     * Receives the timer's messages on the looper of the thread that built the presenter, so
     * handleTimer runs there and not on the timer's own thread.
     */
    private TimerHandler mHandler1 = new TimerHandler(this);
    /**
     * True while a product request from getProducts, getProductsEx or getProduct is in flight; the
     * response and error handlers, including those of the transaction calls, set it back to false,
     * and getLoadState exposes it.
     */
    private boolean load = false;
    /**
     * Id of the transaction from the last init response; used to poll, to finish, and for the
     * cancel sent from onPurchaseCancel.
     */
    private int transactionID = 0;
    /**
     * Id of the transaction from the last sbp init, set in onTransactionYInitSBP and used for that
     * path's first status queries.
     */
    private int transactionID_SBP = 0;
    private Offer lastOffer;
    /**
     * Purchases from the last onPurchase callback addressed to this presenter; null until one
     * arrives.
     */
    private List<Purchase> lastPurchase = null;

    public PurchasePresenter() {
        Log.d(TAG, "PurchasePresenter create");
        // Injection has to come first: the repository used on the next line and every dependency
        // used by the requests are null until it runs.
        App.getAppComponent().inject(this);

        // Registers for billing callbacks; the callback methods act only when their param is this
        // presenter, so flows started by other listeners are ignored.
        billingRepository.registerCallbacks(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the repository stops calling back into a destroyed presenter.
        billingRepository.unregisterCallbacks(this);
    }

    /**
     * Loads offers for the given product ids and gives the view one flat list of the offers whose
     * store matches the literal below; when offline it reports a network error and sends no
     * request.
     */
    public void getProducts(ArrayList<Integer> productIds) {
        Log.d(TAG, "getProducts");

        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }

        load = true;
        // The request runs on the io scheduler and its handlers on the ui scheduler, so the view
        // calls below happen on the ui side.
        getCompositeDisposable().add(apiMain.getProductsOffer(productIds)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductsOfferResponse>>() {
                               @Override
                               public void accept(Response<ProductsOfferResponse> offerListResponse) throws Exception {
                                   Log.d(TAG, "getProduct accept");
                                   if (offerListResponse.isSuccessful() && offerListResponse.body() != null) {
                                       if (offerListResponse.body().getError() == null) {
                                           ArrayList<Offer> list = new ArrayList<>();
                                           // Flattens the results: each result's offers are tagged
                                           // with that result's product, and only offers with a
                                           // matching store are kept. Example: results with 3 and
                                           // 2 offers, of which 1 and 1 match, give the view a
                                           // list of 2 offers.
                                           for (int j = 0; j < offerListResponse.body().getResult().size(); j++) {
                                               for(int i = 0; i < offerListResponse.body().getResult().get(j).getOffers().size(); i++){
                                                   Offer offer = offerListResponse.body().getResult().get(j).getOffers().get(i);
                                                   offer.setProduct(offerListResponse.body().getResult().get(j).getProduct());
                                                   // Comparing from the literal's side means an offer
                                                   // with a null store is skipped instead of throwing.
                                                   if("yookassa".equals(offer.getStore()))
                                                       list.add(offer);
                                               }
                                           }
                                           getViewState().onLoadProducts(list);
                                       } else {
                                           getViewState().onLoadProductsError(offerListResponse.body().getError());
                                       }
                                   } else {
                                       // Non-success status or empty body: parseError reads the
                                       // error out of the raw response.
                                       getViewState().onLoadProductsError(parseError(offerListResponse).getError());
                                   }
                                   load = false;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProduct error");
                                // Load is cleared before the view is told, so getLoadState already
                                // returns false if the view reacts by checking it.
                                load = false;
                                getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                            }
                        }));

    }

    /**
     * Same network check, request and error handling as getProducts, but the view gets the results
     * as the backend returned them, with no store filter and no flattening.
     */
    public void getProductsEx(ArrayList<Integer> productIds) {
        Log.d(TAG, "getProducts");

        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }

        load = true;
        getCompositeDisposable().add(apiMain.getProductsOffer(productIds)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductsOfferResponse>>() {
                               @Override
                               public void accept(Response<ProductsOfferResponse> offerListResponse) throws Exception {
                                   Log.d(TAG, "getProduct accept");
                                   if (offerListResponse.isSuccessful() && offerListResponse.body() != null) {
                                       if (offerListResponse.body().getError() == null) {
                                           getViewState().onLoadProductsEx(offerListResponse.body().getResult());
                                       } else {
                                           getViewState().onLoadProductsError(offerListResponse.body().getError());
                                       }
                                   } else {
                                       getViewState().onLoadProductsError(parseError(offerListResponse).getError());
                                   }
                                   load = false;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProduct error");
                                load = false;
                                getViewState().onLoadProductsError(ErrorItem.getDefaultError());
                            }
                        }));

    }

    /**
     * Loads channel info for the id; a non-success status is ignored and errors are only printed,
     * so in neither case does the view hear anything.
     */
    public void getChannelInfo(int id) {
        getCompositeDisposable().add(apiMain.getChannelInfo(id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ChannelInfo>>() {
                               @Override
                               public void accept(final Response<ChannelInfo> channelInfoResponse) throws Exception {
                                   if (channelInfoResponse.isSuccessful()) {
                                       getViewState().onChannelInfo(channelInfoResponse.body());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Loads additional options for the products; unlike getProducts it makes no network check and
     * leaves load as it is, and failures go to onLoadProductError.
     */
    public void getAdditionalOptions(ArrayList<Integer> productIds){
        Log.d(TAG, "getAdditionalOptions");
        getCompositeDisposable().add(apiMain.productAdditionalOptions(productIds)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(offerListResponse -> {
                            Log.d(TAG, "getAdditionalOptions accept");
                            if (offerListResponse.isSuccessful() && offerListResponse.body() != null) {
                                getViewState().onLoadProductAdditionalOptions(offerListResponse.body());
                            }
                            else
                                getViewState().onLoadProductError(parseError(offerListResponse).getError());
                        },
                        error -> {
                            Log.d(TAG, "getAdditionalOptions error");
                            error.printStackTrace();
                            getViewState().onLoadProductError(ErrorItem.getDefaultError());
                        }));
    }

    /**
     * Loads the offer of a single product, with no network check; success passes the body to
     * onLoadProduct, anything else goes to onLoadProductError.
     */
    public void getProduct(int productId) {
        Log.d(TAG, "getProducts");
        load = true;
        getCompositeDisposable().add(apiMain.getProductOffer(productId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductOfferResult>>() {
                               @Override
                               public void accept(Response<ProductOfferResult> offerListResponse) throws Exception {
                                   Log.d(TAG, "getProducts accept");
                                   if (offerListResponse.isSuccessful() && offerListResponse.body() != null) {
                                       getViewState().onLoadProduct(offerListResponse.body());
                                   } else {
                                       getViewState().onLoadProductError(parseError(offerListResponse).getError());
                                   }
                                   load = false;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProducts error");
                                load = false;
                                getViewState().onLoadProductError(ErrorItem.getDefaultError());
                            }
                        }));
    }

    /**
     * Loads the product list; offline it reports a network error, and it never changes load.
     */
    public void getProductsList(){
        Log.d(TAG, "getProductsList");
        if(!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }

        getCompositeDisposable().add(apiMain.productsList()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                            Log.d(TAG, "getProductsList accept");
                            if (response.isSuccessful() && response.body() != null)
                                getViewState().onLoadProductsList(response.body());
                            else
                                getViewState().onLoadProductsListError(parseError(response).getError());
                        },
                        error -> {
                            Log.d(TAG, "getProductsList error");
                            error.printStackTrace();
                            getViewState().onLoadProductsListError(ErrorItem.getDefaultError());
                        }));
    }

    public boolean getLoadState() {
        return load;
    }

    /**
     * Sends the finish request for transaction_id; only the transaction id goes into the request.
     */
    public void transactionFinish(String token, int transaction_id, String productId) {
        YookassaFinishRequest param = new YookassaFinishRequest();
        param.transaction = transaction_id;

        getCompositeDisposable().add(apiMain.yookassaFinish(param)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<YookassaFinishResponse>>() {
                               @Override
                               public void accept(Response<YookassaFinishResponse> response) throws Exception {
                                   Log.d(TAG, "getProducts accept");
                                   if (response.isSuccessful() && response.body() != null) {
                                       // Both branches report onTransactionFinish(null), so the
                                       // view moves on whether or not the finish succeeded; only a
                                       // failed call reaches onLoadProductError.
                                       getViewState().onTransactionFinish(null);
                                   } else {
                                       getViewState().onTransactionFinish(null);
                                   }
                                   load = false;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProducts error");
                                load = false;
                                getViewState().onLoadProductError(ErrorItem.getDefaultError());
                            }
                        }));

    }

    /**
     * Delay handler for the polls scheduled by onTransactionInfo and onTransactionInfoSBP; bound
     * to the looper of the constructing thread, and cleared by stop and start.
     */
    private Handler handler = new Handler();
    /**
     * Read only by the sbp branch of the polling runnables: when set, a due poll sends no further
     * query.
     */
    private boolean stop = false;
    /**
     * Halts polling by setting stop and dropping every pending poll on handler; the delayed checks
     * posted by the init handlers use their own new Handler and are not dropped here.
     */
    public void stop() {
        stop = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the stop flag and any pending polls but schedules nothing; polling resumes only when
     * a status query is started again.
     */
    public void start() {
        stop = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void transactionUnFinish(String token, long platform, Purchase purchase) {
    }

    /**
     * Asks the backend to cancel the transaction, sending its id in the request's product field;
     * the response body is not read.
     */
    public void transactionCancel(int transaction_id, String reason) {
        YookassaCancelRequest param = new YookassaCancelRequest();
        param.product = transaction_id;

        // The payment page cancels as it closes, right before this presenter's onDestroy clears
        // its calls: the cancel is not among them, so it reaches the backend.
        apiMain.yookassaCancel(param)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<YookassaCancelResponse>>() {
                               @Override
                               public void accept(Response<YookassaCancelResponse> response) throws Exception {
                                   Log.d(TAG, "getProducts accept");
                                   if (response.isSuccessful()) {
                                       response.body();
                                   }
                                   load = false;
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getProducts error");
                                load = false;
                                getViewState().onLoadProductError(ErrorItem.getDefaultError());
                            }
                        });

    }

    /**
     * Queries the status of transaction id; on success the result is published through the auth
     * interactor, shown, and then passed to onTransactionInfo, which decides whether to poll
     * again.
     */
    public void transactionInfo(int id, boolean isSbp) {
        Log.d(TAG, "transactionInfo " + id);
        getCompositeDisposable().add(apiMain.transaction(id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            Log.d(TAG, "transactionInfo accept");
                        if (response.isSuccessful() && response.body() != null) {
                            authInteractor.publishPurchaseResult(response.body());
                            getViewState().onTransactionInfo(response.body());
                            onTransactionInfo(response.body(), isSbp);
                        } else
                            getViewState().onTransactionInfoError(parseError(response).getError());
                    },
                        error -> {
                            Log.d(TAG, "transactionInfo error");
                            // A failed query schedules no further poll, so polling ends here.
                            getViewState().onLoadProductError(ErrorItem.getDefaultError());
                    }));

    }
    /**
     * Same query as transactionInfo, but a successful result is passed to onTransactionInfoSBP.
     */
    public void transactionInfoSBP(int id, boolean isSbp) {
        Log.d(TAG, "transactionInfo " + id);
        getCompositeDisposable().add(apiMain.transaction(id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            Log.d(TAG, "transactionInfoSBP accept");
                        if (response.isSuccessful() && response.body() != null) {
                            authInteractor.publishPurchaseResult(response.body());
                            getViewState().onTransactionInfo(response.body());
                            onTransactionInfoSBP(response.body(), isSbp);
                        } else
                            getViewState().onTransactionInfoError(parseError(response).getError());
                    },
                        error -> {
                            Log.d(TAG, "transactionInfoSBP error");
                            getViewState().onLoadProductError(ErrorItem.getDefaultError());
                    }));
    }

    /**
     * Starts a default payment: the offer id and optional ppv id go as strings and deviceId is
     * sent as the payment token; the response goes to the view and then to onTransactionYInit.
     */
    public void transactionInit(int productId, Transaction.PPVInfo ppv, String deviceId) {
        // Reset before the request, so the view and onTransactionYInit receive whatever lastOffer
        // holds when the response arrives.
        lastOffer = null;

        YookassaInitRequest param = new YookassaInitRequest();
        param.offer = String.valueOf(productId);
        // Without a ppv the field stays unset in the request.
        if(ppv != null)
            param.ppv = String.valueOf(ppv.id);
        param.paymentToken = deviceId;

        getCompositeDisposable().add(apiMain.yookassaInit(param)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            Log.d(TAG, "transactionInit accept");
                            if (response.isSuccessful() && response.body() != null) {
                                transactionID = response.body().getResult().transaction_id;
                                getViewState().onTransactionYInit(response.body(), lastOffer);
                                onTransactionYInit(response.body(), lastOffer);
                            } else
                                getViewState().onTransactionInitError(parseError(response).getError());
                            load = false;
                        },
                        error -> {
                            Log.d(TAG, "transactionInit error");
                            load = false;
                            getViewState().onLoadProductError(ErrorItem.getDefaultError());
                        }));

    }

    /**
     * Starts an sbp payment: the same request as transactionInit, but with paymentType sbp and no
     * payment token; the result goes to onTransactionYInitSBP.
     */
    public void transactionInitSPB(int productId, Transaction.PPVInfo ppv, String deviceId) {
        Log.d(TAG, "transactionInitSPB");
        lastOffer = null;

        YookassaInitRequest param = new YookassaInitRequest();
        param.offer = String.valueOf(productId);
        if(ppv != null)
            param.ppv = String.valueOf(ppv.id);
        param.paymentType = "sbp";

        getCompositeDisposable().add(apiMain.yookassaInit(param)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            Log.d(TAG, "transactionInitSPB accept");
                            if (response.isSuccessful() && response.body() != null) {
                                // Stored in transactionID; onTransactionYInitSBP then copies the
                                // same id into transactionID_SBP, so both fields hold it.
                                transactionID = response.body().getResult().transaction_id;
                                getViewState().onTransactionYInitSPB(response.body(), lastOffer);
                                onTransactionYInitSBP(response.body(), lastOffer);
                            } else
                                getViewState().onTransactionInitError(parseError(response).getError());
                            load = false;
                        },
                        error -> {
                            Log.d(TAG, "transactionInitSPB error");
                            load = false;
                            getViewState().onLoadProductError(ErrorItem.getDefaultError());
                        }));
    }

    @Override
    public void onPurchase(List<Purchase> purchases, Object param) {
        Log.d(TAG, "onPurchase");
        Log.d(TAG, "onPurchase list = " + purchases);
        if (param == this)
            lastPurchase = purchases;
    }

    @Override
    public void onPurchaseCancel(int resultCode, Object param) {
        Log.d(TAG, "onPurchaseCancel res = " + resultCode);
        Log.d(TAG, "onPurchaseCancel p = " + param);
        Log.d(TAG, "onPurchaseCancel t = " + this);
        if (param == this) {
            transactionCancel(transactionID, String.valueOf(resultCode));
            // Posted rather than called, so hideProgress runs on a later pass of the current
            // thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    getViewState().hideProgress();
                }
            });
            switch (resultCode) {
                case 90:
                    getViewState().showToast("Продукт не найден");
                    break;
                case 3:
                    getViewState().showToast("Сервис покупок недоступен");
                    break;
            }
        }
    }

    @Override
    public void onPurchaseHW(List<Purchase> list, Object param) {

    }

    @Override
    public void onPurchaseCancelHW(int resultCode, Object param) {

    }

    @Override
    public void onUnfinishedPurchase(List<Purchase> list, Object param) {

    }

    @Override
    public void onUnfinishedPurchaseHW(List<Purchase> list, Object param) {

    }


    /**
     * Handles a default init response: it resets the poll counter, then either shows the
     * confirmation URL or, when there is none, finishes the transaction and acts on the returned
     * payment status.
     */
    public void onTransactionYInit(YookassaInitResponse result, Offer offer) {
        transactionID = result.getResult().transaction_id;
        counter = 0;
        if (!TextUtils.isEmpty(result.getResult().confirmation_url)) {
            getViewState().onStartConfirm(result.getResult().confirmation_url);
            // For confirmation URLs on these two hosts, status polling starts right away while the
            // view shows the page; any other URL starts no polling here.
            if (result.getResult().confirmation_url.contains("https://sub.nspk.ru") || result.getResult().confirmation_url.contains("https://qr.nspk.ru")) {
                transactionInfo(transactionID, false);
            }
        } else {
            // No confirmation is needed, so the finish request goes out before the status is
            // examined.
            transactionFinish("", transactionID, "");

            // A switch on a null String throws NullPointerException, so null becomes an empty
            // string, which falls to the default branch.
            if (result.getResult().payment_status == null)
                result.getResult().payment_status = "";

            switch (result.getResult().payment_status){
                case "wait_handling" :
                case "pending" :
                case "in_queue" :
                case "init" :
                    // Pending-like statuses get one status query after 5000 ms, posted on a new
                    // Handler, so stop() does not remove it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transactionInfo(transactionID, false);
                        }
                    }, 5000);
                    break;
                case "canceled" :
                case "error" :
                case "declined" :
                case "warning" :
                    getViewState().onPurchaseError();
                    break;
                case "succeeded" :
                case "approved" :
                    getViewState().onPurchaseSuccess(false);
                    break;
                // Unknown or empty status: the transaction is queried at once and
                // onTransactionInfo classifies the result.
                default:
                    transactionInfo(transactionID, false);
            }
        }
    }

    /**
     * Same flow as onTransactionYInit for the sbp path, using transactionID_SBP, querying through
     * transactionInfoSBP and reporting success with isSbp true.
     */
    public void onTransactionYInitSBP(YookassaInitResponse result, Offer offer) {
        transactionID_SBP = result.getResult().transaction_id;
        counter = 0;
        if (!TextUtils.isEmpty(result.getResult().confirmation_url)) {
            getViewState().onStartConfirm(result.getResult().confirmation_url);
            if (result.getResult().confirmation_url.contains("https://sub.nspk.ru") || result.getResult().confirmation_url.contains("https://qr.nspk.ru")) {
                transactionInfoSBP(transactionID_SBP, true);
            }
        } else {
            transactionFinish("", transactionID_SBP, "");

            if (result.getResult().payment_status == null)
                result.getResult().payment_status = "";

            switch (result.getResult().payment_status){
                case "wait_handling" :
                case "pending" :
                case "in_queue" :
                case "init" :
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transactionInfoSBP(transactionID_SBP, true);
                        }
                    }, 5000);
                    break;
                case "canceled" :
                case "error" :
                case "declined" :
                case "warning" :
                    getViewState().onPurchaseError();
                    break;
                case "succeeded" :
                case "approved" :
                    getViewState().onPurchaseSuccess(true);
                    break;
                default:
                    transactionInfoSBP(transactionID_SBP, true);
            }
        }
    }

    /**
     * Count of status results handled since the last init response; both init handlers reset it,
     * and both status handlers increment it.
     */
    private int counter = 0;
    /**
     * Classifies a polled status. Pending-like or empty statuses schedule another query on handler
     * after 3000 ms, failure statuses report onPurchaseError, and approved reports success. Any
     * other status matches no case, so polling ends with no view call.
     */
    public void onTransactionInfo(TransactionFinishResponse result, boolean isSbp) {
        // Null becomes an empty string, both to keep the switch from throwing and so that it
        // counts as pending.
        if (result.getResult().getStatus() == null)
            result.getResult().setStatus("");

        // Counted before the switch, so the runnable's check sees a count that includes this
        // response.
        counter++;

        switch (result.getResult().getStatus()){
            case "wait_handling" :
            case "pending" :
            case "in_queue" :
            case "" :
            case "init" :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The default path is bounded: after the eleventh pending result the
                        // counter is 11, so the runnable reports success instead of querying
                        // again, after at least 33 s of 3 s delays. The sbp path has no bound and
                        // keeps polling until stop is set.
                        if (!isSbp) {
                            if (counter > 10) {
                                getViewState().onPurchaseSuccess(isSbp);
                            } else {
                                transactionInfo(transactionID, isSbp);
                            }
                        } else if (!stop) {
                            transactionInfo(transactionID, isSbp);
                        }
                    }
                }, 3000);
                break;
            case "error" :
            case "cancelled" :
            case "declined" :
            case "warning" :
                getViewState().onPurchaseError();
                break;
            case "approved" :
                getViewState().onPurchaseSuccess(isSbp);
                break;
        }
    }

    /**
     * Same classification, bound and stop rule as onTransactionInfo, but further polls go through
     * transactionInfoSBP, so the chain stays on this handler.
     */
    public void onTransactionInfoSBP(TransactionFinishResponse result, boolean isSbp) {
        if (result.getResult().getStatus() == null)
            result.getResult().setStatus("");

        counter++;

        switch (result.getResult().getStatus()){
            case "wait_handling" :
            case "pending" :
            case "in_queue" :
            case "" :
            case "init" :
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSbp) {
                            if (counter > 10) {
                                getViewState().onPurchaseSuccess(isSbp);
                            } else {
                                transactionInfoSBP(transactionID, isSbp);
                            }
                        } else if (!stop) {
                            transactionInfoSBP(transactionID, isSbp);
                        }
                    }
                }, 3000);
                break;
            case "error" :
            case "cancelled" :
            case "declined" :
            case "warning" :
                getViewState().onPurchaseError();
                break;
            case "approved" :
                getViewState().onPurchaseSuccess(isSbp);
                break;
        }
    }

    /**
     * Starts the periodic unfinished-purchase check only when a token is stored; without one
     * nothing is scheduled.
     */
    public void startCheckUnfinishedPurchase(){
        if(TextUtils.isEmpty(preferences.getToken()))
            return;

        initCounterTimer();
    }

    public void stopCheckUnfinishedPurchase(){
        // Does nothing when no timer is running.
        cancelCounterTimer();
    }

    /**
     * Replaces any running timer with a new one that first fires after 1 s and then every
     * UPDATE_PERIOD ms. Each tick only posts message 1 to mHandler1, because the timer task runs
     * on the timer's own thread.
     */
    private void initCounterTimer(){
        cancelCounterTimer();
        mTimerCounter = new Timer();

        mTimerCounter.scheduleAtFixedRate(new TimerTask() {
                                              @Override
                                              public void run() {
                                                  mHandler1.obtainMessage(1).sendToTarget();
                                              }
                                          },
                1 * 1000, UPDATE_PERIOD);
    }

    /**
     * Cancel stops future ticks, purge drops the cancelled tasks from the queue, and null records
     * that no timer runs.
     */
    private void cancelCounterTimer() {
        if (mTimerCounter != null) {
            mTimerCounter.cancel();
            mTimerCounter.purge();
            mTimerCounter = null;
        }
    }

    /**
     * Holds the presenter weakly, so queued timer messages do not keep it reachable; once it has
     * been collected, messages are dropped.
     */
    static class TimerHandler extends Handler {
        private final WeakReference<PurchasePresenter> presenter;

        TimerHandler(PurchasePresenter purchasePresenter) {
            presenter = new WeakReference<>(purchasePresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PurchasePresenter l = presenter.get();
            if (l != null)
                l.handleTimer(msg);
        }
    }

    /**
     * The token is checked again on each tick because it can be cleared after the timer started;
     * without one the tick does nothing.
     */
    private void handleTimer(Message msg) {
        if(TextUtils.isEmpty(preferences.getToken()))
            return;

        // Exceptions from the query are printed and swallowed so they do not escape handleMessage,
        // and the next tick tries again.
        try {
            billingRepository.queryPurchasesAsync();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Passes the purchase-flow result code on unchanged to the purchase flow interactor.
     */
    public void purchaseFlow(Integer res) {
        purchaseFlowInteractor.publishPurchaseFlowResult(res);
    }
}
