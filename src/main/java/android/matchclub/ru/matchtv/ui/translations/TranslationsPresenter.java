/*
 * Loads pay-per-view event lists for three tabs: today's events, a paged list of all events, and
 * the user's own purchases. Events in the first two are marked as bought when they match the
 * user's purchased-PPV list or are tied to a loaded subscription product with a current
 * subscription. Products are fetched on first attach and appended to a shared list. The purchased
 * list is cached in a field; while it is absent it is requested alongside the event list through
 * zip, and once cached only the event list is requested. Purchase and user-change events from
 * AuthInteractor drop that cache or reload products after a short delay, and every outcome reaches
 * the view through getViewState callbacks.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.TodayPPVResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Response;

public class TranslationsPresenter extends BasePresenter<TranslationsView> {

    private static final String TAG = "TranslationsPresenter";
    private static final int LIMIT_DEFAULT = 30;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    @Inject
    AuthInteractor authInteractor;

    /**
     * Running flags for the all, today and my tabs. Each is set when its load starts, and the
     * getLoad*State methods below expose it to the view.
     */
    private boolean loadAll = false;
    private boolean loadToday = false;
    private boolean loadMy = false;
    private String q, sortField, sortDirection, category, type;
    private int favorites;
    private int offset;
    /**
     * Page size used by getInternal. It stays 0 until the first call, which sets it to 20.
     */
    private int per_page;
    private int limit;
    /**
     * page is the 1-based number of the last requested page of the all list. channel_id keeps the
     * id passed to the last getAllPPV, refreshAll or refreshToDay so getNext can reuse it.
     */
    private int page = 1, channel_id;
    /**
     * Subscription products from the products endpoint. Each successful fetch appends its result
     * here. An event is flagged purchased when one of its product ids equals an entry's id and
     * that entry's current subscription is non-null.
     */
    private ArrayList<ProductSubscribe> products = new ArrayList<>();
    /**
     * Cached purchased-PPV reply. While it is null, getTodayPPV and getInternal fetch it together
     * with the event list; once set they reuse it. A purchase result sets it back to null.
     */
    private PurchasePPVResponse purchased;

    /**
     * Injects apiMain, mContext and authInteractor through the app component, so they are set
     * before any lifecycle callback uses them.
     */
    public TranslationsPresenter() {
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        Log.d(TAG, "onFirstViewAttach()");
        super.onFirstViewAttach();
        subscribeToPurchaseResult();
        subscribeToChangeUser();
        getProducts();
    }

    /**
     * Fetches products on the io scheduler and handles the reply on the ui scheduler. Products are
     * appended only when the HTTP call succeeds with a body whose error field is null. In every
     * outcome, including a thrown error, the view receives onInit.
     */
    public void getProducts() {
        Log.d(TAG, "getProduct");
        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                    @Override
                    public void accept(Response<ProductSubscribeResponse> productSubscribeResponseResponse) throws Exception {
                        Log.d(TAG, "getProduct accept");
                        if (productSubscribeResponseResponse.isSuccessful() && productSubscribeResponseResponse.body() != null) {
                            if(productSubscribeResponseResponse.body().getError()==null) {
                                products.addAll(productSubscribeResponseResponse.body().getResult());
                                getViewState().onInit();
                            }else{
                                getViewState().onInit();
                            }
                        } else {
                            getViewState().onInit();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getProduct error");
                        getViewState().onInit();
                    }
                }));

    }


    public boolean getLoadAllState() {
        return loadAll;
    }

    public boolean getLoadTodayState() {
        return loadToday;
    }

    public boolean getLoadMyState() {
        return loadMy;
    }

    /**
     * Loads today's PPV events and marks the purchased ones. It returns at once when no network is
     * available. With no cached purchased list it zips today's list with the purchased list;
     * otherwise it requests only today's list and applies the cached purchases to it.
     */
    public void getTodayPPV(int ppvChannelId) {
        if (!UtilsMethods.isNetworkAvailable(mContext))
            return;
        loadToday = true;
        if (purchased == null) {

            // onErrorReturn turns a failed request into a successful Response with a null body.
            // Because of this, zip still emits a pair when one of the two calls fails, instead of
            // ending both with an error.
            Observable<Response<PurchasePPVResponse>> purchasedObservable = apiMain.getMyPPVList()
                    .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                        @Override
                        public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            // Same fallback for today's list. A failure becomes a null-body response, which the
            // subscriber reports through onTodayError.
            Observable<Response<TodayPPVResponse>> todayPPVListObservable = apiMain.todayPPV()
                    .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                        @Override
                        public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            // zip waits for one emission from each source and combines them. The purchased body is
            // cached in the combiner, so a later call with that cache set takes the else branch.
            getCompositeDisposable().add(
                    Observable.zip(
                            todayPPVListObservable,
                            purchasedObservable,
                            new BiFunction<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, CombinedData>() {
                                @Override
                                public CombinedData apply(Response<TodayPPVResponse> ppvListResponse, Response<PurchasePPVResponse> purchasedListResponse) {
                                    // Only a non-null body replaces the cache. A failed purchased
                                    // request leaves purchased null, so the next call asks for it
                                    // again.
                                    if (purchasedListResponse != null && purchasedListResponse.body() != null) {
                                        purchased = purchasedListResponse.body();
                                    }
                                    TodayPPVResponse listResponse = ppvListResponse != null ? ppvListResponse.body() : null;
                                    PurchasePPVResponse purchasedResponse = purchasedListResponse != null ? purchasedListResponse.body() : null;


                                    // Only the today slot is filled; the all slot stays null
                                    // because this path serves only the today tab.
                                    return new CombinedData(listResponse, null, purchasedResponse);
                                }
                            }).observeOn(getSchedulerProvider().ui())
                            .subscribe(new Consumer<CombinedData>() {
                                @Override
                                public void accept(CombinedData data) throws Exception {

                                    // A null today body, for example from a failed request turned
                                    // into Response.success(null), is reported as the default
                                    // error.
                                    if (data != null && data.today != null) {

                                        // This pass runs only when the purchased body arrived.
                                        // Without it, events are not stamped with server time or
                                        // type and are not matched against purchases.
                                        if (data.purchased != null) {
                                            for (int i = 0; i < data.today.getResult().size(); i++) {
                                                OnAirSchedule model = data.today.getResult().get(i);
                                                // Each event is stamped with the reply's server time
                                                // and type 250 before matching.
                                                model.setServer_time(data.today.getServer_time());
                                                model.setType(250);

                                                if (data.purchased.getResult().size() > 0) {
                                                    for (int ii = 0; ii < data.purchased.getResult().size(); ii++) {
                                                        PurchasePPV purchasedModel = data.purchased.getResult().get(ii);
                                                        // An event matches when the purchase's
                                                        // schedule-event id equals the event id; the
                                                        // purchase's own id is then stored as ppv_id.
                                                        // Example: purchase 7 for schedule event 42 gives
                                                        // event 42 ppv_id 7 and ppv_purchased true.
                                                        if (purchasedModel.getScheduleEvent().getId() == data.today.getResult().get(i).getId()) {
                                                            data.today.getResult().get(i).setPpv_id(purchasedModel.getId());
                                                            data.today.getResult().get(i).setPpv_purchased(true);
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        // Second pass: an event also counts as purchased when any
                                        // of its products matches a loaded product that has a
                                        // current subscription. break stops scanning loaded
                                        // products for that product id, but the loop still checks
                                        // the event's remaining products.
                                        if (products.size() > 0) {
                                            for (int i = 0; i < data.today.getResult().size(); i++) {
                                                if (data.today.getResult().get(i).getProducts() != null) {
                                                    for (int pp = 0; pp < data.today.getResult().get(i).getProducts().size(); pp++) {
                                                        int id = data.today.getResult().get(i).getProducts().get(pp).getId();
                                                        for (int pps = 0; pps < products.size(); pps++) {
                                                            if (products.get(pps).getId() == id && products.get(pps).getCurrent_subscription() != null) {
                                                                data.today.getResult().get(i).setPpv_purchased(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The list goes to the view already decorated, since the
                                        // loops above change the event objects in place.
                                        getViewState().onLoadTodayPPV(data.today.getResult());
                                    } else {
                                        getViewState().onTodayError(ErrorItem.getDefaultError());
                                    }
                                }
                            }));

        } else {
            // Cached-purchases path. It shows the loading indicator and requests only today's
            // list.
            getViewState().onStartLoad();
            getCompositeDisposable().add(apiMain.todayPPV()
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .map(new Function<Response<TodayPPVResponse>, TodayPPVResponse>() {
                        @Override
                        public TodayPPVResponse apply(Response<TodayPPVResponse> response) throws Exception {
                            // map runs after observeOn(ui), so this matching runs on the ui
                            // scheduler. A successful reply with a body is decorated in place and
                            // its body is passed on.
                            if (response.isSuccessful() && response.body() != null) {


                                // Unlike the zip path, server_time is not set here, and type 250
                                // is set only when the cache holds at least one purchase and the
                                // reply has a result list.
                                if (purchased != null && purchased.getResult().size() > 0 && response.body().getResult() != null) {
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        OnAirSchedule model = response.body().getResult().get(i);
                                        model.setType(250);

                                        if (purchased.getResult().size() > 0) {
                                            for (int ii = 0; ii < purchased.getResult().size(); ii++) {
                                                PurchasePPV purchasedModel = purchased.getResult().get(ii);
                                                if (purchasedModel.getScheduleEvent().getId() == response.body().getResult().get(i).getId()) {
                                                    response.body().getResult().get(i).setPpv_id(purchasedModel.getId());
                                                    response.body().getResult().get(i).setPpv_purchased(true);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Same product-subscription pass as in the zip path, applied to
                                // this reply's events.
                                if (products.size() > 0) {
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        if (response.body().getResult().get(i).getProducts() != null) {
                                            for (int pp = 0; pp < response.body().getResult().get(i).getProducts().size(); pp++) {
                                                int id = response.body().getResult().get(i).getProducts().get(pp).getId();
                                                for (int pps = 0; pps < products.size(); pps++) {
                                                    if (products.get(pps).getId() == id && products.get(pps).getCurrent_subscription() != null) {
                                                        response.body().getResult().get(i).setPpv_purchased(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return response.body();
                            } else {
                                return null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TodayPPVResponse>() {
                        @Override
                        public void accept(TodayPPVResponse todayPPVResponse) {
                            if (todayPPVResponse != null) {
                                getViewState().onLoadTodayPPV(todayPPVResponse.getResult());
                            } else {
                                getViewState().onTodayError(ErrorItem.getDefaultError());
                            }
                            // After a value arrives, the running flag is cleared and the loading
                            // indicator hidden, whether the view got data or an error.
                            loadToday = false;
                            getViewState().onStopLoadLoad();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A thrown error clears the flag and shows the default error.
                            loadToday = false;
                            getViewState().onTodayError(ErrorItem.getDefaultError());
                        }
                    }));

        }
    }

    /**
     * Loads the user's purchased PPVs for the my tab and returns early when offline. A successful
     * reply with no error field also refreshes the purchased cache used by the other two tabs. An
     * error field in the body goes to onMyError, HTTP 403 goes to onMyPPVError403, and other HTTP
     * failures go to onMyError with the error parsed from the raw response.
     */
    public void getMyPPV(int ppvChannelId) {
        if (!UtilsMethods.isNetworkAvailable(mContext))
            return;
        loadMy = true;
        getViewState().onStartLoad();

        getCompositeDisposable().add(apiMain.getMyPPVList()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<PurchasePPVResponse>>() {
                    @Override
                    public void accept(Response<PurchasePPVResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if(response.body().getError()==null) {
                                purchased = response.body();
                                getViewState().onLoadMyPPV(response.body().getResult());
                            }else{
                                getViewState().onMyError(response.body().getError());
                            }

                        } else if (response.code() == 403) {
                            getViewState().onMyPPVError403(parseError(response).getError());
                        } else {
                            getViewState().onMyError(parseError(response).getError());
                        }
                        // These two lines run after every HTTP outcome above. The throwable branch
                        // below clears the flag but does not call onStopLoadLoad.
                        loadMy = false;
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadMy = false;
                        throwable.printStackTrace();
                        getViewState().onMyError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Starts the all tab from page 1. It resets the page counter, marks the load as running and
     * stores the channel id for getNext.
     */
    public void getAllPPV(int ppvChannelId) {
        page = 1;
        loadAll = true;
        channel_id = ppvChannelId;
        getInternal(1, ppvChannelId);
    }


    /**
     * Loads one page of all PPV events. Pages are 1-based: offset = (nextPage - 1) * per_page, so
     * with per_page 20 page 1 asks for offset 0 and page 3 asks for offset 40, each with limit 20.
     * The same zip-or-cached split as in getTodayPPV decides whether the purchased list is fetched
     * too.
     */
    public void getInternal(int nextPage, int ppvChannelId) {
        // This is the only place per_page is assigned, so after the first call the page size stays
        // 20.
        if (per_page == 0) {
            per_page = 20;
        }

        // These locals hide the offset and limit fields, which this method leaves unchanged.
        int offset = (nextPage - 1) * per_page;
        int limit = per_page;

        getViewState().onStartLoad();

        if (purchased == null) {

            // A failed page request becomes a successful null-body response, so zip still pairs it
            // with the purchased reply.
            Observable<Response<TodayPPVResponse>> todayPPVListObservable = apiMain.listPPV(limit, offset)
                    .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                        @Override
                        public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            Observable<Response<PurchasePPVResponse>> purchasedObservable = apiMain.getMyPPVList()
                    .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                        @Override
                        public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            return Response.success(null);
                        }
                    })
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui());

            getCompositeDisposable().add(
                    Observable.zip(
                            todayPPVListObservable,
                            purchasedObservable,
                            new BiFunction<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, CombinedData>() {
                                @Override
                                public CombinedData apply(Response<TodayPPVResponse> ppvListResponse, Response<PurchasePPVResponse> purchasedListResponse) {
                                    if (purchasedListResponse != null && purchasedListResponse.body() != null) {
                                        purchased = purchasedListResponse.body();
                                    }
                                    // The whole Response is kept, not just its body, so the
                                    // subscriber can check isSuccessful and read the paging
                                    // fields.
                                    Response<TodayPPVResponse> listResponse = ppvListResponse != null ? ppvListResponse : null;
                                    PurchasePPVResponse purchasedResponse = purchasedListResponse != null ? purchasedListResponse.body() : null;
                                    return new CombinedData(null, listResponse, purchasedResponse);
                                }
                            }).observeOn(getSchedulerProvider().ui())
                            .subscribe(new Consumer<CombinedData>() {
                                @Override
                                public void accept(CombinedData data) throws Exception {

                                    // A non-successful reply shows the default error. A failed
                                    // request replaced by onErrorReturn is successful with a null
                                    // body, so it passes this check and ends in the empty-list
                                    // branch below with endless false.
                                    if (data != null && data.all != null && data.all.isSuccessful()) {

                                        // Matching runs only with a purchased body and a page
                                        // body. As in getTodayPPV, this is also where server_time
                                        // and type 250 are set.
                                        if (data.purchased != null && data.all.body() != null) {
                                            for (int i = 0; i < data.all.body().getResult().size(); i++) {
                                                OnAirSchedule model = data.all.body().getResult().get(i);
                                                model.setServer_time(data.all.body().getServer_time());
                                                model.setType(250);

                                                if (data.purchased.getResult().size() > 0) {
                                                    for (int ii = 0; ii < data.purchased.getResult().size(); ii++) {
                                                        PurchasePPV purchasedModel = data.purchased.getResult().get(ii);
                                                        if (purchasedModel.getScheduleEvent().getId() == data.all.body().getResult().get(i).getId()) {
                                                            data.all.body().getResult().get(i).setPpv_id(purchasedModel.getId());
                                                            data.all.body().getResult().get(i).setPpv_purchased(true);
                                                        }
                                                    }
                                                }

                                            }
                                        }

                                        // The product pass runs even when the purchased list is
                                        // missing, which is why the page body is checked again
                                        // here.
                                        if (products != null && products.size() > 0 && data.all != null && data.all.isSuccessful() && data.all.body() != null) {
                                            for (int i = 0; i < data.all.body().getResult().size(); i++) {
                                                if (data.all.body().getResult().get(i).getProducts() != null) {
                                                    for (int pp = 0; pp < data.all.body().getResult().get(i).getProducts().size(); pp++) {
                                                        int id = data.all.body().getResult().get(i).getProducts().get(pp).getId();
                                                        for (int pps = 0; pps < products.size(); pps++) {
                                                            if (products.get(pps).getId() == id && products.get(pps).getCurrent_subscription() != null) {
                                                                data.all.body().getResult().get(i).setPpv_purchased(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        if (data.all != null && data.all.body() != null) {
                                            int limit = data.all.body().getLimit();
                                            int offset = data.all.body().getOffset();
                                            int count = data.all.body().getCount();
                                            // endless is true when this page reaches the end of
                                            // the data. Example: offset 40 + limit 20 = 60 >=
                                            // count 55 gives true, while offset 20 + limit 20 = 40
                                            // against count 55 gives false.
                                            boolean endless = offset + limit >= count;
                                            getViewState().onLoadAllPPV(data.all.body().getResult(), endless);
                                        } else {
                                            getViewState().onLoadAllPPV(new ArrayList<OnAirSchedule>(), false);
                                        }

                                        loadAll = false;
                                    } else {
                                        loadAll = false;
                                        getViewState().onAllError(ErrorItem.getDefaultError());
                                    }

                                }
                            }));
        } else {
            // Cached-purchases path. Only the page is requested; its events are decorated in place
            // before they reach the view.
            getCompositeDisposable().add(apiMain.listPPV(limit, offset)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .map(new Function<Response<TodayPPVResponse>, Response<TodayPPVResponse>>() {
                        @Override
                        public Response<TodayPPVResponse> apply(Response<TodayPPVResponse> response) throws Exception {
                            if (response.isSuccessful() && response.body() != null) {


                                // As in getTodayPPV's cached path, server_time is not set here,
                                // and type 250 is set only when the cache holds purchases.
                                if (purchased != null && purchased.getResult().size() > 0 && response.body().getResult() != null) {
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        OnAirSchedule model = response.body().getResult().get(i);
                                        model.setType(250);

                                        if (purchased.getResult().size() > 0) {
                                            for (int ii = 0; ii < purchased.getResult().size(); ii++) {
                                                PurchasePPV purchasedModel = purchased.getResult().get(ii);
                                                if (purchasedModel.getScheduleEvent().getId() == response.body().getResult().get(i).getId()) {
                                                    response.body().getResult().get(i).setPpv_id(purchasedModel.getId());
                                                    response.body().getResult().get(i).setPpv_purchased(true);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The product pass also checks the body and result list, so it
                                // runs only on a reply that has events.
                                if (products.size() > 0 && response.body() != null && response.body().getResult() != null) {
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        if (response.body().getResult().get(i).getProducts() != null) {
                                            for (int pp = 0; pp < response.body().getResult().get(i).getProducts().size(); pp++) {
                                                int id = response.body().getResult().get(i).getProducts().get(pp).getId();
                                                for (int pps = 0; pps < products.size(); pps++) {
                                                    if (products.get(pps).getId() == id && products.get(pps).getCurrent_subscription() != null) {
                                                        response.body().getResult().get(i).setPpv_purchased(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return response;
                            } else {
                                return null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<TodayPPVResponse>>() {
                        @Override
                        public void accept(Response<TodayPPVResponse> response) throws Exception {
                            if (response.isSuccessful() && response.body() != null) {
                                // endless is computed from the reply's limit, offset and count
                                // exactly as in the zip path.
                                int limit = response.body().getLimit();
                                int offset = response.body().getOffset();
                                int count = response.body().getCount();
                                boolean endless = offset + limit >= count;
                                getViewState().onLoadAllPPV(response.body().getResult(), endless);
                                loadAll = false;
                            } else {
                                // A non-successful response is passed to parseError, and the view
                                // gets the resulting error object.
                                ErrorResult errorResult = parseError(response);
                                getViewState().onAllError(errorResult.getError());
                                loadAll = false;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A thrown error shows the default error and clears the running flag.
                            throwable.printStackTrace();
                            getViewState().onAllError(ErrorItem.getDefaultError());
                            loadAll = false;
                        }
                    }));
        }


    }

    /**
     * Requests the next page for the stored channel. page is pre-incremented, so after getAllPPV
     * the first getNext loads page 2, and the next one loads page 3 at offset 40 with per_page 20.
     */
    public void getNext() {
        getInternal(++page, channel_id);
    }

    /**
     * Reacts to purchase results from AuthInteractor. After a one-second delay on a Handler bound
     * to the looper of the thread that received the event, it drops the purchased cache so the
     * next list load fetches it again. It then tells the view which PPV was bought, or reloads
     * products when the result or its PPV info is null.
     */
    private void subscribeToPurchaseResult() {
        getCompositeDisposable().add(authInteractor.purchaseVarResultObservable
                .subscribe(it -> {
                    Log.d(TAG, "subscribeToPurchaseResult " + it);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (purchased != null) {
                                // The cached result list is emptied before the reference is
                                // dropped.
                                purchased.getResult().clear();
                                purchased = null;
                            }
                            if (it.getResult() != null) {
                                if (it.getResult().getPpv_info() != null) {
                                    getViewState().onPurchase(it.getResult().getPpv_info().id);
                                } else {
                                    getProducts();
                                }
                            } else {
                                getProducts();
                            }
                        }
                    }, 1000);


                }, Throwable::printStackTrace));

    }

    /**
     * Reloads products, then restarts the all list at page 1 in every outcome of the products
     * call, including a thrown error. Successful product replies are appended to products rather
     * than replacing it.
     */
    public void refreshAll(int ppvChannelId) {
        page = 1;
        loadAll = true;
        channel_id = ppvChannelId;
        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                    @Override
                    public void accept(Response<ProductSubscribeResponse> productSubscribeResponseResponse) throws Exception {
                        Log.d(TAG, "getProduct accept");
                        if (productSubscribeResponseResponse.isSuccessful() && productSubscribeResponseResponse.body() != null) {
                            if(productSubscribeResponseResponse.body().getError()==null) {
                                products.addAll(productSubscribeResponseResponse.body().getResult());
                                // Page 1 is requested directly through getInternal, so per_page
                                // and the cached purchased list keep their current values.
                                getInternal(1, ppvChannelId);
                            }else{
                                getInternal(1, ppvChannelId);
                            }
                        } else {
                            getInternal(1, ppvChannelId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getProduct error");
                        getInternal(1, ppvChannelId);
                    }
                }));
    }

    /**
     * Counterpart of refreshAll for the today tab: it fetches products first, then calls
     * getTodayPPV in every outcome. Unlike refreshAll, it does not reset page or loadAll.
     */
    public void refreshToDay(int ppvChannelId) {
        channel_id = ppvChannelId;
        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                    @Override
                    public void accept(Response<ProductSubscribeResponse> productSubscribeResponseResponse) throws Exception {
                        Log.d(TAG, "getProduct accept");
                        if (productSubscribeResponseResponse.isSuccessful() && productSubscribeResponseResponse.body() != null) {
                            if(productSubscribeResponseResponse.body().getError()==null) {
                                products.addAll(productSubscribeResponseResponse.body().getResult());
                                getTodayPPV(ppvChannelId);
                            }else{
                                getTodayPPV(ppvChannelId);
                            }
                        } else {
                            getTodayPPV(ppvChannelId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getProduct error");
                        getTodayPPV(ppvChannelId);
                    }
                }));
    }

    /**
     * After a user change, waits 500 ms, reloads products and asks the view to reinitialise.
     * onInit is called right away here, and again from getProducts when its request finishes, so
     * the view sees it twice.
     */
    private void subscribeToChangeUser() {
        getCompositeDisposable().add(authInteractor.userChangeObservable()
                .subscribe(o -> {

                    Log.d(TAG, "userChangeObservable");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getProducts();
                            getViewState().onInit();
                        }
                    }, 500);

                }));
    }


    /**
     * Holds the two replies joined by zip. getTodayPPV fills today with the list body and leaves
     * all null; getInternal fills all with the whole response and leaves today null. purchased is
     * the purchased body or null when that request failed.
     */
    private class CombinedData {
        public TodayPPVResponse today;
        public Response<TodayPPVResponse> all;
        public PurchasePPVResponse purchased;

        public CombinedData(TodayPPVResponse today, Response<TodayPPVResponse> all, PurchasePPVResponse purchased) {
            this.today = today;
            this.all = all;
            this.purchased = purchased;
        }
    }


}
