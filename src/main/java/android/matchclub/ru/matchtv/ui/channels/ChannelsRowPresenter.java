/*
 * Loads the rows of a channels screen through ApiMainImpl and sends the results to a
 * ChannelsRowsView through the Moxy view state. Several loaders fire two or three requests at once
 * on the io scheduler: on-air channels, upcoming and recorded pay-per-view events, and the channel
 * check. Each request turns its failure into a placeholder Response with onErrorReturn.
 * Observable.zip joins the responses, and subscription or purchase data is merged into the items
 * on the ui scheduler before the view gets them. News-style rows, the Vitrina list and adverts use
 * one request each. Auth and purchase-flow events are subscribed once on first attach, and
 * user-change and purchase events wait in needRefresh while the screen is inactive.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfileResult;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.news.NewsItemsResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.TodayPPVResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

@InjectViewState
public class ChannelsRowPresenter extends BasePresenter<ChannelsRowsView> {

    private static final String TAG = "ChannelsRowsPresenter";
    /**
     * Holds the last product-subscription body received by getNearPPV or getRecordPPV. It is
     * replaced only when the body and its result list are both non-null, so a failed load keeps
     * the earlier value.
     */
    private ProductSubscribeResponse products;
    /**
     * Holds the last PPV purchase-list body. The zip combiners of getNearPPV and getRecordPPV
     * write it whenever the purchases response has a body, so whichever of those loads finishes
     * last decides its value.
     */
    private PurchasePPVResponse purchased;
    private boolean loading = false;
    /**
     * The injected fields are filled by the inject call in the constructor, and every loader below
     * reads apiMain or mContext from them.
     */
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    AuthInteractor authInteractor;
    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;
    @Inject
    protected Context mContext;
    /**
     * These handles let getADV, getValvoro and getOnAir cancel their previous request before
     * starting a new one. The other load methods keep no handle, so repeated calls to them can run
     * at the same time.
     */
    Disposable req, req_v, reqOnAir;
    /**
     * Set when a user-change or purchase event arrives while active is false. setResume reads it
     * and replays a single onPurchase.
     */
    private boolean needRefresh = false;
    /**
     * Holds the last value passed to setResume and starts false. Events that arrive before the
     * first setResume(true) are therefore deferred through needRefresh and not shown at once.
     */
    private boolean active;


    /**
     * Field injection runs here, so apiMain, both interactors and mContext are set before
     * onFirstViewAttach or any loader uses them.
     */
    public ChannelsRowPresenter() {
        App.getAppComponent().inject(this);

    }

    /**
     * Moxy calls this once per presenter, when the first view attaches. Each of the three event
     * streams is therefore subscribed only once, even if views detach and reattach.
     */
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        subscribeToChangeUser();
        subscribeToPurchaseInfoResult();
        subscribeToPurchaseFlowResult();
    }

    /**
     * Loads the on-air channel list together with the user's subscription profile and product
     * subscriptions. It marks the paid channels that a subscription covers and sends the list to
     * onLoadData with isRefresh. A new call first disposes the previous reqOnAir chain, so only
     * the latest result reaches the view.
     */
    public void getOnAir(boolean isRefresh) {
        Log.d(TAG, "getOnAir");
        if(!UtilsMethods.isNetworkAvailable(mContext)){
            getViewState().onNetworkError();
        }
        if (reqOnAir != null && !reqOnAir.isDisposed())
            reqOnAir.dispose();
        Log.d(TAG, "getOnAIR()");

        // Each of the three requests maps any error to Response.success(null), a successful
        // response with a null body. Zip therefore still gets one value from every source and
        // emits, and a failed call shows up later only as a null body.
        Observable<Response<SubscribeProfileResult>> obs = apiMain
                .getProfileSubs()
                .onErrorReturn(error -> {
                    error.printStackTrace();

                    Response<SubscribeProfileResult> fake = Response.success(null);
                    return fake;

                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<ProductSubscribeResponse>> obs0 = apiMain
                .getProducts()
                .onErrorReturn(error -> {
                    error.printStackTrace();

                    Response<ProductSubscribeResponse> fake = Response.success(null);
                    return fake;

                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<OnAirResponse>> obs1 = apiMain
                .getOnAIR()
                .onErrorReturn(error -> {
                    error.printStackTrace();

                    Response<OnAirResponse> fake = Response.success(null);
                    return fake;

                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        // Zip waits for one item from each source. Since every source emits a single Response, the
        // combiner runs once per call. The lambda receives profile, products and on-air in that
        // order, while CombinedDataOnAir takes on-air first.
        reqOnAir = Observable.zip(
                obs, obs0, obs1,
                (subscribeProfileResultResponse, productSubscribeResponse, onAirResponse) ->
                         new CombinedDataOnAir(onAirResponse, subscribeProfileResultResponse, productSubscribeResponse)
        )
                .observeOn(getSchedulerProvider().ui())
                .subscribe(air -> {
                    Log.d(TAG, " get all  " + air);
                    // RxJava 2 never emits null, so air and air.purchased are always present. The
                    // real tests are whether the on-air body is non-null and whether its channel
                    // items can be marked; without an on-air body the view gets the default error.
                    if (air != null && air.onair != null && air.onair.body() != null && air.purchased != null) {
                        Log.d(TAG, " get all 1  " + air);
                        for (int i = 0; i < air.onair.body().getResult().size(); i++) {
                            OnAirItem oi = air.onair.body().getResult().get(i);
                            Log.d(TAG, "p (" + oi.getChannel().getTitle() + ") = " + oi.getChannel().isPaid());
                            if (oi.getChannel().isPaid() == false) {
                                oi.setFree(false);
                            } else {
                                // For a paid channel the subscription list is scanned in order.
                                // Each entry that does not match sets free to false, and the first
                                // entry whose channel id matches sets free and purchased to true
                                // and stops the scan. Example: subscriptions for channels 3 and 7,
                                // item on channel 7: entry 3 sets false, then entry 7 sets true
                                // and breaks, so the item ends free and purchased. If the profile
                                // body or its result is null, the item's flags are left as they
                                // were.
                                if (air.purchased != null && air.purchased.body() != null && air.purchased.body().getResult() != null) {
                                    for (int s = 0; s < air.purchased.body().getResult().size(); s++) {
                                        SubscribeProfile sp = air.purchased.body().getResult().get(s);
                                        Log.d(TAG, "subs = " + " ".concat(String.valueOf(sp.getChannel().id)));
                                        if (sp.getChannel().getId() == oi.getChannel().getId()) {
                                            oi.setFree(true);
                                            oi.purchased = true;
                                            break;
                                        } else {
                                            oi.setFree(false);
                                        }
                                    }
                                }
                            }
                        }


                        // The body was already checked non-null, so the ternary always passes the
                        // result list. The items were changed in place, so the view receives the
                        // same objects that were just marked.
                        getViewState().onLoadData(air.onair.body() == null ? null : air.onair.body().getResult(), isRefresh);
                    } else {
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                });
        getCompositeDisposable().add(reqOnAir);
    }

    /**
     * Loads upcoming PPV events for id together with the user's PPV purchases and product
     * subscriptions, marks each event purchased from either source, and sends the list to
     * onLoadTodayPPV. Failures here become Response.error(500, message) placeholders, whose body()
     * is null and errorBody() is set. No handle is kept, so an earlier call is not cancelled.
     */
    public void getNearPPV(String id, boolean isRefresh) {

        // onStartLoad is sent before any request is built, so the view enters its loading state
        // even when all three requests later fail.
        getViewState().onStartLoad();
        Observable<Response<ProductSubscribeResponse>> obs0 = apiMain
                .getProducts()
                .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                    @Override
                    public Response<ProductSubscribeResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // throwable is never null inside onErrorReturn; the "error" branch covers
                        // a throwable without a message.
                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<PurchasePPVResponse>> obs = apiMain
                .getMyPPVList()
                .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                    @Override
                    public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> obs1 = apiMain
                .nearListPPV(id, 10, 0, "fromTime", "asc")
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        // Zip sources are ordered schedule, purchases, products, which matches the Function3
        // parameters. The combiner stores the purchases body in the purchased field before the
        // consumer below runs.
        getCompositeDisposable().add(
                Observable.zip(
                obs1, obs,
                        obs0,
                        new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, Response<ProductSubscribeResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<TodayPPVResponse> todayPPVResponseResponse, Response<PurchasePPVResponse> purchasePPVResponse, Response<ProductSubscribeResponse> productSubscribeResponse) {

                                // Every source was moved to the ui scheduler with observeOn, so
                                // zip calls this combiner on the ui thread. Writing purchased here
                                // therefore runs on the same thread as the consumer.
                                if (purchasePPVResponse != null && purchasePPVResponse.body() != null) {
                                    Log.d(TAG, "purchased size = " + purchasePPVResponse.body().getResult().size());
                                    purchased = purchasePPVResponse.body();
                                }
                                return new CombinedData(todayPPVResponseResponse, null, purchasePPVResponse, productSubscribeResponse);
                            }
                        }
        )
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<CombinedData>() {
                    @Override
                    public void accept(CombinedData ppvResponseResponse) throws Exception {


                        // products is replaced only by a usable body. A fallback error response
                        // has a null body and leaves the previous value in place.
                        if (ppvResponseResponse != null && ppvResponseResponse.products.body() != null && ppvResponseResponse.products.body().getResult() != null) {
                            products = ppvResponseResponse.products.body();
                        }

                        // The whole merge runs only when the event page has a result list.
                        // Otherwise onTodayError is sent with the default error.
                        if (ppvResponseResponse != null && ppvResponseResponse.today != null && ppvResponseResponse.today.body() != null && ppvResponseResponse.today.body().getResult() != null) {
                            if (ppvResponseResponse.purchased != null) {
                                for (int i = 0; i < ppvResponseResponse.today.body().getResult().size(); i++) {
                                    OnAirSchedule c = ppvResponseResponse.today.body().getResult().get(i);
                                    // Every event on the page gets type 258 and the page's server
                                    // time, whether or not any purchase matches it.
                                    c.setType(258);
                                    c.setServer_time(ppvResponseResponse.today.body().getServer_time());
                                    // Each purchase is compared on two keys: its PPV _id against
                                    // the event's _id, and its schedule-event id against the
                                    // event's id. Either match sets the PPV id, the purchased flag
                                    // and purchase_info. There is no break, so a later matching
                                    // purchase overwrites an earlier one.
                                    if (ppvResponseResponse.purchased.body() != null && !ppvResponseResponse.purchased.body().getResult().isEmpty()) {

                                        for (int m = 0; m < ppvResponseResponse.purchased.body().getResult().size(); m++) {

                                            PurchasePPV purchase = ppvResponseResponse.purchased.body().getResult().get(m);
                                            if (purchase.getPpv().get_id() == c.get_id()) {
                                                Log.d(TAG, "purchase set");
                                                Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                c.setPpv_id(purchase.getId());
                                                c.setPpv_purchased(true);
                                                c.purchase_info = purchase.purchase_info;
                                            }

                                            if (purchase.getScheduleEvent().getId() == c.getId()) {
                                                Log.d(TAG, "purchase set");
                                                Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                c.setPpv_id(purchase.getId());
                                                c.setPpv_purchased(true);
                                                c.purchase_info = purchase.purchase_info;
                                            }
                                        }

                                    }
                                }
                            }
                            //products
                            if (ppvResponseResponse.products.errorBody() == null && ppvResponseResponse.products.body().getResult().size() > 0) {

                                ArrayList<ProductSubscribe> productList = ppvResponseResponse.products.body().getResult();
                                for (int l = 0; l < ppvResponseResponse.today.body().getResult().size(); l++) {
                                    if (ppvResponseResponse.today.body().getResult().get(l).getProducts() != null) {
                                        for (int m = 0; m < ppvResponseResponse.today.body().getResult().get(l).getProducts().size(); m++) {
                                            Log.d(TAG, " product name ddd = " + ppvResponseResponse.today.body().getResult().get(l).getProducts().get(m).getName());
                                            int c_id = ppvResponseResponse.today.body().getResult().get(l).getProducts().get(m).getId();

                                            for (int i = 0; i < productList.size(); i++) {
                                                if (productList.get(i).getId() == c_id && productList.get(i).getCurrent_subscription() != null) {
                                                    ppvResponseResponse.today.body().getResult().get(l).setServer_time(ppvResponseResponse.today.body().getServer_time());
                                                    ppvResponseResponse.today.body().getResult().get(l).setPpv_purchased(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }


                                // This runs only after the subscription pass, so the events'
                                // product lists were already used for matching before it touches
                                // them.
                                removeDisabledProducts(ppvResponseResponse.today.body().getResult(), ppvResponseResponse.products.body().getResult());

                            }
                            if (ppvResponseResponse == null || ppvResponseResponse.today == null || ppvResponseResponse.today.body() == null) {
                                getViewState().onTodayError(ErrorItem.getDefaultError());
                            } else {
                                int limit = ppvResponseResponse.today.body().getLimit();
                                int offset = ppvResponseResponse.today.body().getOffset();
                                int total = ppvResponseResponse.today.body().getCount();

                                // fullLoad turns true once the end of this page reaches the total.
                                // Example: offset 0, limit 10 and count 25 give 10 >= 25, false,
                                // so more pages exist; with count 8 it is true.
                                boolean fullLoad = (offset + limit) >= total;

                                getViewState().onLoadTodayPPV(ppvResponseResponse.today.body().getResult(), fullLoad, ppvResponseResponse.today.body().getCount(), false);

                            }
                        } else {
                            getViewState().onTodayError(ErrorItem.getDefaultError());
                        }


                    }
                }));
    }
    /**
     * For each event with a product list, records the positions of its products whose id also
     * appears in products. The inner search stops at the first equal id. It then calls remove on
     * that event's list with each recorded entry. Events whose product list is null are skipped.
     */
    private void removeDisabledProducts(ArrayList<OnAirSchedule> arr, ArrayList<ProductSubscribe> products){
        for (int p = 0; p < arr.size(); p++) {
            ArrayList<ProductSubscribe> ppvs_products = arr.get(p).getProducts();
            if (ppvs_products != null) {
                Log.d(TAG, "ppvs_products = " + ppvs_products.size());
                ArrayList<Integer> del = new ArrayList<>();
                for (int m = 0; m < ppvs_products.size(); m++) {
                    Log.d(TAG, "ppvs_products name =  " + ppvs_products.get(m).getName());
                    for (int n = 0; n < products.size(); n++) {
                        if (ppvs_products.get(m).getId() == products.get(n).getId()) {
                            del.add(m);
                            break;
                        }
                    }

                }
                for (int m = 0; m < del.size(); m++) {
                    ppvs_products.remove(del.get(m));
                }
            }
        }
    }
    /**
     * Runs the same merge as getNearPPV for recorded PPV events from recordListPPV. Results go to
     * onLoadRecordPPV with the caller's isRefresh, and failures go to onErrorRecordPPV. It also
     * writes the shared products and purchased fields, so it competes with getNearPPV for their
     * last value.
     */
    public void getRecordPPV( String id, boolean isRefresh) {
        getViewState().onStartLoad();

        Observable<Response<ProductSubscribeResponse>> obs0 = apiMain
                .getProducts()
                .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                    @Override
                    public Response<ProductSubscribeResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<PurchasePPVResponse>> obs = apiMain
                .getMyPPVList()
                .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                    @Override
                    public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> obs1 = apiMain
                .recordListPPV(id, 10, 0)
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        return Response.error(500, ResponseBody.create(null, (throwable == null || throwable.getMessage() == null) ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        getCompositeDisposable().add(
                Observable.zip(
                        obs1, obs,
                        obs0,
                        new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, Response<ProductSubscribeResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<TodayPPVResponse> todayPPVResponseResponse, Response<PurchasePPVResponse> purchasePPVResponse, Response<ProductSubscribeResponse> productSubscribeResponse) {

                                if (purchasePPVResponse != null && purchasePPVResponse.body() != null) {
                                    Log.d(TAG, "purchased size = " + purchasePPVResponse.body().getResult().size());
                                    purchased = purchasePPVResponse.body();
                                }
                                return new CombinedData(todayPPVResponseResponse, null, purchasePPVResponse, productSubscribeResponse);
                            }
                        }
                )
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData ppvResponseResponse) throws Exception {


                                if (ppvResponseResponse != null && ppvResponseResponse.products.body() != null && ppvResponseResponse.products.body().getResult() != null) {
                                    products = ppvResponseResponse.products.body();

                                }

                                // Same checks and two-key purchase matching as getNearPPV. Here an
                                // empty purchases result skips the matching loop, while events
                                // still get type 258 and the server time.
                                if (ppvResponseResponse != null && ppvResponseResponse.today != null && ppvResponseResponse.today.body() != null && ppvResponseResponse.today.body().getResult() != null) {
                                    if (ppvResponseResponse.purchased != null) {
                                        for (int i = 0; i < ppvResponseResponse.today.body().getResult().size(); i++) {
                                            OnAirSchedule c = ppvResponseResponse.today.body().getResult().get(i);
                                            c.setType(258);
                                            c.setServer_time(ppvResponseResponse.today.body().getServer_time());
                                            if (ppvResponseResponse.purchased.body() != null && ppvResponseResponse.purchased.body().getResult().size() > 0) {

                                                for (int m = 0; m < ppvResponseResponse.purchased.body().getResult().size(); m++) {

                                                    PurchasePPV purchase = ppvResponseResponse.purchased.body().getResult().get(m);
                                                    if (purchase.getPpv().get_id() == c.get_id()) {
                                                        Log.d(TAG, "purchase set");
                                                        Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                        c.setPpv_id(purchase.getId());
                                                        c.setPpv_purchased(true);
                                                        c.purchase_info = purchase.purchase_info;
                                                    }

                                                    if (purchase.getScheduleEvent().getId() == c.getId()) {
                                                        Log.d(TAG, "purchase set");
                                                        Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                        c.setPpv_id(purchase.getId());
                                                        c.setPpv_purchased(true);
                                                        c.purchase_info = purchase.purchase_info;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                    //products
                                    if (ppvResponseResponse.products.errorBody() == null && ppvResponseResponse.products.body().getResult().size() > 0) {

                                        ArrayList<ProductSubscribe> productList = ppvResponseResponse.products.body().getResult();
                                        for (int l = 0; l < ppvResponseResponse.today.body().getResult().size(); l++) {
                                            if (ppvResponseResponse.today.body().getResult().get(l).getProducts() != null) {
                                                for (int m = 0; m < ppvResponseResponse.today.body().getResult().get(l).getProducts().size(); m++) {
                                                    int c_id = ppvResponseResponse.today.body().getResult().get(l).getProducts().get(m).getId();

                                                    for (int i = 0; i < productList.size(); i++) {
                                                        if (productList.get(i).getId() == c_id && productList.get(i).getCurrent_subscription() != null) {
                                                            ppvResponseResponse.today.body().getResult().get(l).setServer_time(ppvResponseResponse.today.body().getServer_time());
                                                            ppvResponseResponse.today.body().getResult().get(l).setPpv_purchased(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        removeDisabledProducts(ppvResponseResponse.today.body().getResult(), ppvResponseResponse.products.body().getResult());

                                    }
                                    if (ppvResponseResponse == null || ppvResponseResponse.today == null || ppvResponseResponse.today.body() == null) {
                                        getViewState().onErrorRecordPPV(ErrorItem.getDefaultError());
                                    } else {
                                        int limit = ppvResponseResponse.today.body().getLimit();
                                        int offset = ppvResponseResponse.today.body().getOffset();
                                        int total = ppvResponseResponse.today.body().getCount();

                                        // Same end-of-list rule as the other loaders: offset +
                                        // limit at or past count means nothing is left to load.
                                        boolean fullLoad = (offset + limit) >= total;

                                        getViewState().onLoadRecordPPV(ppvResponseResponse.today.body().getResult(), fullLoad, ppvResponseResponse.today.body().getCount(), isRefresh);

                                    }
                                } else {
                                    getViewState().onErrorRecordPPV(ErrorItem.getDefaultError());
                                }


                            }
                        }));

    }

    public boolean getLoadState() {
        return loading;
    }

    /**
     * Reacts to user changes. When active it asks the view to refresh at once through onPurchase;
     * otherwise it sets needRefresh so setResume can replay it. Several events while inactive
     * still lead to a single onPurchase.
     */
    private void subscribeToChangeUser() {
        getCompositeDisposable().add(authInteractor.userChangeObservable().subscribe(result -> {
            Log.d(TAG, "userChangeObservable");


            if(active) {
                needRefresh = false;
                getViewState().onPurchase();

            } else {
                Log.d(TAG, "needRefresh after resume");
                needRefresh = true;
            }
        }));
    }
    /**
     * Requests a news list with the given filters and sends it to onLoadReviews. The request is
     * built with the literal values 10 and 0. Inside the callback, limit, offset and total are
     * read from the response, not from the parameters.
     */
    public void getReviews(int limit, ArrayList<String> host, Integer cat, String title, String search, ArrayList<String> keywords, String type, boolean isRefresh) {
        Log.d(TAG, "getInternalNewsP()");

        getCompositeDisposable().add(apiMain
                .getNewsListV5(10, 0, host, cat, title, search, keywords, type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> response) throws Exception {
                        // A response that is not successful causes no view call at all. Only
                        // transport errors reach the error consumer, which shows the news-load
                        // error.
                        if (response.isSuccessful()) {
                            if (response.body().getError() == null) {
                                int limit = response.body().getLimit();
                                int offset = response.body().getOffset();
                                int total = response.body().getCount();

                                boolean fullLoad = (offset + limit) >= total;
                                // The second argument is always true. fullLoad follows the same
                                // offset + limit >= count rule, for example offset 0, limit 10 and
                                // count 10 give true.
                                getViewState().onLoadReviews(response.body().getResult(), true, fullLoad, total, isRefresh);
                            } else {
                                getViewState().onError(response.body().getError());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();
                        // The error item is built from the title_error and error_load_news string
                        // resources. getTVPrograms, getHighlights and getValvoro reuse the same
                        // pair for transport failures.
                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));

                    }
                })
        );
    }


    /**
     * Uses the same request and handling as getReviews, but delivers the result to
     * onLoadTVPrograms.
     */
    public void getTVPrograms(int limit, ArrayList<String> host, Integer cat, String title, String search, ArrayList<String> keywords, String type, boolean isRefresh) {
        Log.d(TAG, "getTVPrograms()");

        getCompositeDisposable().add(apiMain
                .getNewsListV5(10, 0, host, cat, title, search, keywords, type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> response) throws Exception {
                        if (response.isSuccessful()) {
                            if (response.body().getError() == null) {
                                int limit = response.body().getLimit();
                                int offset = response.body().getOffset();
                                int total = response.body().getCount();

                                boolean fullLoad = (offset + limit) >= total;
                                getViewState().onLoadTVPrograms(response.body().getResult(), true, fullLoad, total, isRefresh);
                            } else {
                                getViewState().onError(response.body().getError());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();
                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));

                    }
                })
        );
    }
    /**
     * Uses the same request and handling as getReviews, but delivers the result to
     * onLoadHighlights.
     */
    public void getHighlights(int limit, ArrayList<String> host, Integer cat, String title, String search, ArrayList<String> keywords, String type, boolean isRefresh) {
        Log.d(TAG, "getHighlights()");

        getCompositeDisposable().add(apiMain
                .getNewsListV5(10, 0, host, cat, title, search, keywords, type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> response) throws Exception {
                        if (response.isSuccessful()) {
                            if (response.body().getError() == null) {
                                int limit = response.body().getLimit();
                                int offset = response.body().getOffset();
                                int total = response.body().getCount();

                                boolean fullLoad = (offset + limit) >= total;
                                getViewState().onLoadHighlights(response.body().getResult(), true, fullLoad, total, isRefresh);
                            } else {
                                getViewState().onError(response.body().getError());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();
                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));

                    }
                })
        );
    }

    /**
     * Loads the VitrinaResponse list, asking for 50 entries from offset 0, and sends it to
     * onLoadValvoro. A new call first disposes req_v, so an older response can no longer reach the
     * view.
     */
    public void getValvoro(boolean isRefresh) {
        Log.d(TAG, "getValvoro()");

        if (req_v != null && !req_v.isDisposed()) {
            req_v.dispose();
        }

        req_v = apiMain.getValvoro(50, 0)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        new Consumer<Response<VitrinaResponse>>() {
                            @Override
                            public void accept(Response<VitrinaResponse> valvoroResponseResponse) throws Exception {
                                // When a successful body carries an error object, that object goes
                                // to onError. Transport failures go to the error consumer and show
                                // the generic news-load error.
                                if (valvoroResponseResponse.isSuccessful()) {
                                    if (valvoroResponseResponse.body().getError() == null) {
                                        Log.d(TAG, "getValvoro() res ok");
                                        int limit = valvoroResponseResponse.body().getLimit();
                                        int offset = valvoroResponseResponse.body().getOffset();
                                        int total = valvoroResponseResponse.body().getCount();

                                        boolean fullLoad = (offset + limit) >= total;
                                        getViewState().onLoadValvoro(valvoroResponseResponse.body().getResult(), true, fullLoad, total, isRefresh);
                                    } else {
                                        Log.d(TAG, "getValvoro() res error");

                                        getViewState().onError(valvoroResponseResponse.body().getError());
                                    }
                                }else{
                                    Log.d(TAG, "getValvoro() res error");

                                    getViewState().onError(valvoroResponseResponse.body().getError());

                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept Throwable ");
                                throwable.printStackTrace();
                                getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));

                            }
                        });

        getCompositeDisposable().add(req_v);
    }

    /**
     * Fetches the channel check for id and the product list at the same time and hands both bodies
     * to onCheckChannel. Both requests fall back to Response.success(null), so either body may be
     * null when its request failed, and the view must handle that.
     */
    public void checkChannel(int id) {
        Log.d(TAG, "getInternal()");


        Observable<Response<CheckResultV5>> obs = apiMain
                .checkV5(id)
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    Response<CheckResultV5> fake = Response.success(null);
                    return fake;
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<ProductsListResponse>> obs0 = apiMain
                .productsList()
                .onErrorReturn(error -> {
                    error.printStackTrace();

                    Response<ProductsListResponse> fake = Response.success(null);
                    return fake;

                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());


        // The zip order is products first and then check, which matches the CombinedDataCheck
        // constructor.
        getCompositeDisposable().add(Observable.zip(
                obs0, obs,
                (productsListResponse, checkResultV5Response) -> new CombinedDataCheck(productsListResponse, checkResultV5Response)
        )
                .observeOn(getSchedulerProvider().ui()).subscribe(new Consumer<CombinedDataCheck>() {
                    @Override
                    public void accept(CombinedDataCheck cc) throws Exception {

                        Log.d(TAG, " get all  " + cc);
                        if (cc != null) {
                            Log.d(TAG, " get all 1  " + cc);


                            getViewState().onCheckChannel(cc.check.body() == null ? null : cc.check.body(), cc.products.body() == null ? null : cc.products.body());
                        } else {
                            getViewState().onError(ErrorItem.getDefaultError());
                        }
                    }
                })
        );
    }

    /**
     * Fetches adverts and calls onADVShow only for a successful response with no error and a
     * non-empty result. Any other outcome is ignored, and a transport error is only logged. A
     * previous req is disposed first.
     */
    public void getADV() {
        Log.d(TAG, "getADV()");

        if (req != null && !req.isDisposed()) {
            req.dispose();
        }

        req = apiMain.adv()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        response -> {
                            if (response.isSuccessful() && (response.body().getError() == null) && !response.body().result.isEmpty()) {
                                getViewState().onADVShow(response.body());
                            }
                        }
                        , throwable -> {
                            Log.d(TAG, "accept Throwable ");
                            throwable.printStackTrace();
                        });

        getCompositeDisposable().add(req);
    }


    /**
     * Purchase results are handled like user changes. They are shown at once through onPurchase
     * when active, and otherwise deferred with needRefresh until setResume.
     */
    private void subscribeToPurchaseInfoResult() {
        getCompositeDisposable().add(authInteractor.purchaseVarResultObservable.subscribe(isSuccess -> {
            Log.d(TAG, "subscribeToPurchaseResult ".concat(String.valueOf(isSuccess)));

            if(active) {
                needRefresh = false;
                getViewState().onPurchase();
            } else {
                Log.d(TAG, "needRefresh after resume");
                needRefresh = true;
            }
        }, Throwable::printStackTrace));
    }
    /**
     * Records whether the screen is active and replays a deferred refresh. The replay depends only
     * on needRefresh, not on val. Example: a purchase arrives while inactive, so needRefresh
     * becomes true; the next setResume call then sends one onPurchase and clears the flag.
     */
    public void setResume(boolean val){
        Log.d(TAG, "setResume = " + String.valueOf(val));
        active = val;
        if (needRefresh) {
            getViewState().onPurchase();
            needRefresh = false;
        }
    }

    public void test(){
        authInteractor.publishPurchaseResult(new TransactionFinishResponse());
    }

    public void closeFlow(){
        purchaseFlowInteractor.publishPurchaseFlowResult(14);
    }
    /**
     * Each value from purchaseFlowResultObservable is forwarded at once to onPurchaseFlow as an
     * int, whatever the active flag holds, unlike the user-change and purchase events. Errors are
     * only printed.
     */
    private void subscribeToPurchaseFlowResult() {
        getCompositeDisposable().add(purchaseFlowInteractor.purchaseFlowResultObservable.subscribe(isSuccess -> {
            Log.d(TAG, "subscribeToPurchaseFlowResult ".concat(String.valueOf(isSuccess.intValue())));


            getViewState().onPurchaseFlow(isSuccess.intValue());
        }, Throwable::printStackTrace));
    }

    /**
     * Holds the three responses zipped in getOnAir. purchased carries the subscription profile
     * from getProfileSubs, and products carries the product subscriptions from getProducts.
     */
    private class CombinedDataOnAir {
        public Response<OnAirResponse> onair;
        public Response<SubscribeProfileResult> purchased;
        public Response<ProductSubscribeResponse> products;

        public CombinedDataOnAir(Response<OnAirResponse> onair, Response<SubscribeProfileResult> purchased, Response<ProductSubscribeResponse> products) {
            this.onair = onair;
            this.purchased = purchased;
            this.products = products;
        }
    }
    /**
     * Holds the zipped responses of getNearPPV and getRecordPPV. today is the event page,
     * purchased is the PPV purchase list and products is the product subscriptions.
     */
    private class CombinedData {
        public Response<TodayPPVResponse> today, all;
        public Response<PurchasePPVResponse> purchased;
        public Response<ProductSubscribeResponse> products;

        public CombinedData(Response<TodayPPVResponse> today, Response<TodayPPVResponse> all, Response<PurchasePPVResponse> purchased, Response<ProductSubscribeResponse> products) {
            this.today = today;
            this.all = all;
            this.purchased = purchased;
            this.products = products;
        }
    }
    /**
     * Pairs the product list with the channel check for the zip in checkChannel. Either Response
     * may have a null body after a failure.
     */
    class CombinedDataCheck {
        public Response<ProductsListResponse> products;
        public Response<CheckResultV5> check;

        public CombinedDataCheck(Response<ProductsListResponse> products, Response<CheckResultV5> check) {
            this.products = products;
            this.check = check;
        }
    }
}
