/*
 * Drives the subscription profile screen. It checks connectivity, runs API calls on the io
 * scheduler, switches results to the ui scheduler and turns them into SubscribeView calls through
 * the view state. Every subscription goes into the composite disposable from BasePresenter, and
 * the latest products-list or combined request is also kept in req so stopRequest can cancel it.
 * The load flag shows whether a request started by a loader is still running. Purchase results
 * from AuthInteractor are subscribed once, on first attach. Each result either refreshes the view
 * at once or, while the screen is inactive, sets needRefresh so that onResume refreshes it later.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfileResult;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * The annotation makes the MVP library hand this presenter the SubscribeView$$State built by
 * SubscribePresenter$$ViewStateProvider as getViewState(), so every view call here goes through
 * that state object.
 */
@InjectViewState
public class SubscribePresenter extends BasePresenter<SubscribeView> {

    private static final String TAG = "SubscribePresenter";
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    @Inject
    AuthInteractor authInteractor;
    /**
     * True from the start of a load until its success or error callback runs, or until
     * stopRequest; getLoadState reports it. getAll and purchase never change it.
     */
    private boolean load = false;
    /**
     * Set only through setActive; subscribeToPurchaseResult reads it to decide whether a purchase
     * result refreshes the view now or is deferred.
     */
    private boolean active = false;
    /**
     * Pending refresh flag: set when a purchase result arrives while inactive, consumed and
     * cleared by onResume.
     */
    private boolean needRefresh = false;

    /**
     * Handle of the most recent getProductsList or getAll request, overwritten on each call;
     * stopRequest disposes only this one, while all other requests live only in the composite
     * disposable.
     */
    private Disposable req;

    public SubscribePresenter() {
        // Field injection runs here through the app component, so apiMain, mContext and
        // authInteractor are set before any other method of the presenter runs.
        App.getAppComponent().inject(this);

    }


    @Override
    protected void onFirstViewAttach() {
        // Runs once per presenter, not on each reattach, so there is a single subscription to
        // purchase results for the presenter's lifetime.
        subscribeToPurchaseResult();
    }

    public void getMySubscriptions() {
        Log.d(TAG, "getMySubscriptions()");
        // With no network the view gets only onNetworkError; onStartLoad is not sent and the load
        // flag is left unchanged.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            Log.d(TAG, "not isNetworkAvailable");
            getViewState().onNetworkError();
            return;
        }
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getProfileSubs()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(profileResultResponse -> {
                    Log.d(TAG, "getMySubscriptions accept");
                    // A non-2xx response or a null body is parsed into an error for the view. A
                    // successful body is not forwarded, and in both cases the loading indicator is
                    // stopped afterwards.
                    if (!profileResultResponse.isSuccessful() || profileResultResponse.body() == null) {
                        getViewState().onError(parseError(profileResultResponse).getError());
                    }
                    load = false;
                    getViewState().onStopLoadLoad();
                }, throwable -> {
                    Log.d(TAG, "getMySubscriptions error");
                    // A thrown error clears load and reports the default ErrorItem; this branch
                    // sends onError only, without onStopLoadLoad.
                    load = false;
                    getViewState().onError(ErrorItem.getDefaultError());
                }));

    }

    /**
     * Sends the same request as getMySubscriptions() but skips the connectivity check; channel_id
     * only appears in the log line.
     */
    public void getMySubscriptions(int channel_id) {
        Log.d(TAG, "getProducts channel_id = " + channel_id);
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getProfileSubs()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(profileResultResponse -> {
                    Log.d(TAG, "getProducts accept");
                    if (!profileResultResponse.isSuccessful() || profileResultResponse.body() == null) {
                        getViewState().onError(parseError(profileResultResponse).getError());
                    }
                    load = false;
                    getViewState().onStopLoadLoad();
                }, throwable -> {
                    Log.d(TAG, "getProducts error");
                    load = false;
                    getViewState().onError(ErrorItem.getDefaultError());
                }));

    }

    /**
     * Fetches active products with the same start, stop and error sequence as getMySubscriptions;
     * a successful body is not passed to the view.
     */
    public void getProducts() {
        Log.d(TAG, "getProducts");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(activeProductsListResponse -> {
                    Log.d(TAG, "getProducts accept");
                    if (!activeProductsListResponse.isSuccessful() || activeProductsListResponse.body() == null) {
                        getViewState().onError(parseError(activeProductsListResponse).getError());
                    }
                    load = false;
                    getViewState().onStopLoadLoad();
                }, throwable -> {
                    Log.d(TAG, "getProducts error");
                    load = false;
                    getViewState().onError(ErrorItem.getDefaultError());
                }));
    }

    public void getProductsList() {
        Log.d(TAG, "getProductsList");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        load = true;
        // Unlike the other loaders, this one sends no onStartLoad. Its disposable is kept in req
        // as well as in the composite, so stopRequest can cancel it.
        req = apiMain.productsList()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(productsListResponse -> {
                    Log.d(TAG, "getProductsList accept");
                    if (!productsListResponse.isSuccessful() || productsListResponse.body() == null) {
                        getViewState().onError(parseError(productsListResponse).getError());
                    } else {
                        // This is the only loader that forwards its response body to the view,
                        // through onLoadProductsList.
                        getViewState().onLoadProductsList(productsListResponse.body());
                    }
                    load = false;
                    getViewState().onStopLoadLoad();
                }, throwable -> {
                    Log.d(TAG, "getProductsList error");
                    load = false;
                    throwable.printStackTrace();
                    getViewState().onError(ErrorItem.getDefaultError());
                });
        getCompositeDisposable().add(req);
    }

    public void stopRequest() {
        // A null or already disposed request is skipped. load is cleared in every case, and a
        // cancelled request sends the view neither a stop nor an error call.
        if (req != null && !req.isDisposed()) {
            req.dispose();
        }
        load = false;
    }

    public void getAll() {

        // Each source maps a thrown error to Response.success(null), so zip still emits one pair
        // when a call fails; without this, the first failure would end the zip and neither result
        // would reach the view.
        req = Observable.zip(apiMain.getProducts().onErrorReturn(throwable -> {
            throwable.printStackTrace();
            return Response.success(null);
        }).subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui()),
                apiMain.getProfileSubs().onErrorReturn(throwable -> {
                    throwable.printStackTrace();

                    return Response.success(null);
                }).subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui()),
                (products, purchased) -> new CombinedData(products, purchased)).observeOn(getSchedulerProvider().ui())
                .subscribe(combinedData -> {
                            Log.d(TAG, " get all  " + combinedData);
                            // A failed call shows up here as a Response with a null body, which
                            // becomes a null list for the view. For example, if products fail and
                            // subscriptions succeed, the view gets onLoadData(subscriptionResults,
                            // null).
                            if (combinedData != null && combinedData.products != null && combinedData.purchased != null) {
                                Log.d(TAG, " get all 1  " + combinedData);
                                getViewState().onLoadData(combinedData.purchased.body() == null ? null : combinedData.purchased.body().getResult(),
                                        combinedData.products.body() == null ? null : combinedData.products.body().getResult());
                            } else {
                                getViewState().onError(ErrorItem.getDefaultError());
                            }
                        }
        );
        getCompositeDisposable().add(req);
    }

    public boolean getLoadState() {
        return load;
    }

    public void purchase(String purchaseVariantUid, String receiptData) {
        // Posts the purchase with the fixed first argument 2, the variant uid and the receipt
        // data; neither callback sends anything to the view.
        getCompositeDisposable().add(apiMain.purchase(2, purchaseVariantUid, receiptData)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    if (response.isSuccessful()) {


                    }
                }, throwable -> {

                }));
    }

    /**
     * The view reports its visibility here; the value only affects how later purchase results are
     * handled, not requests already running.
     */
    public void setActive(boolean active) {
        this.active = active;
        Log.d(TAG, "setActive(" + active + ")");
    }

    /**
     * Replays a refresh that was deferred while inactive, once; calling onResume again without a
     * new purchase result does nothing.
     */
    public void onResume() {
        Log.d(TAG, "onResume()");
        if (needRefresh) {
            refreshAll();
            needRefresh = false;
        }
    }

    private void subscribeToPurchaseResult() {
        // The observable is consumed without subscribeOn or observeOn, so this callback and
        // refreshAll run on whichever thread the interactor emits on.
        getCompositeDisposable().add(authInteractor.purchaseVarResultObservable
                .subscribe(purchaseVariant -> {
                    Log.d(TAG, "subscribeToPurchaseResult " + purchaseVariant);
                    // Example: a purchase completes while the screen is paused (active false), so
                    // needRefresh becomes true; the next onResume calls refreshAll, and the view
                    // gets onPurchase 400 ms later.
                    if (active) {
                        refreshAll();
                    } else {
                        Log.d(TAG, "needRefresh after resume");
                        needRefresh = true;
                    }


                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    private void refreshAll() {
        Log.d(TAG, "refreshAll()");
        // This sets needRefresh only when inactive and never clears it; onResume clears it after
        // its refresh.
        if (!active) {
            needRefresh = true;

        }
        // new Handler() binds to the calling thread's Looper, so refreshAll must run on a thread
        // that has one; onPurchase reaches the view state after a 400 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewState().onPurchase();
            }
        }, 400);

    }

    /**
     * Pairs the two zipped responses for the subscriber; either response may carry a null body
     * when its call failed.
     */
    private class CombinedData {


        public Response<ProductSubscribeResponse> products;
        public Response<SubscribeProfileResult> purchased;

        public CombinedData(Response<ProductSubscribeResponse> products, Response<SubscribeProfileResult> purchased) {
            this.products = products;
            this.purchased = purchased;
        }
    }
}
