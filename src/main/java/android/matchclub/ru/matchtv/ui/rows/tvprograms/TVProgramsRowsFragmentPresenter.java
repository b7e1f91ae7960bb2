/*
 * Loads pay-per-view listings for a TV programs rows screen and pushes them to a Moxy view state.
 * loadAll, getTodayPPV and getInternal each start several REST calls at once (schedule list, the
 * user's purchases, subscription products). They zip the responses into one CombinedData, then
 * mark a schedule event as purchased when it matches a purchase by schedule-event id or when one
 * of its products has a current subscription, before handing the lists to the view. Paging state
 * (page, per_page) is shared by getAllPPV, getNext and loadAll, and products and purchased cache
 * the last responses. Purchase results and user changes from AuthInteractor arrive through
 * subscriptions made in onFirstViewAttach; a purchase reloads at once if setActive(true) was last
 * called, otherwise at the next onResume.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.TodayPPVResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * With this annotation Moxy injects the view state that the ViewStateProvider builds, so
 * getViewState() here returns a TVProgramsRowsFragmentView$$State rather than the fragment itself.
 */
@InjectViewState
public class TVProgramsRowsFragmentPresenter extends BasePresenter<TVProgramsRowsFragmentView> {
    private static final int LIMIT_DEFAULT = 30;

    /**
     * The three injected fields are filled by the constructor's inject call, so they are usable
     * before onFirstViewAttach runs.
     */
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    @Inject
    AuthInteractor authInteractor;

    /**
     * Set true when getTodayPPV or getMyPPV starts; their callbacks set it back to false.
     */
    private boolean load = false;
    private boolean load_categories = false;
    private int offset;
    private int limit;
    /**
     * 1-based page number that getInternal turns into a skip offset; getAllPPV and refreshAll set
     * it back to 1 and getNext increments it.
     */
    private int page = 1;
    /**
     * Page size for listPPV; it stays 0 until the first loadAll or getInternal call, which sets it
     * to 20.
     */
    private int per_page;
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String q;
    private String category;
    private String type;
    private Offer lastOffer = null;

    /**
     * Last product list that had a non-null result; loadAll and getInternal set it, and purchase
     * results, refreshAll's path and onDestroy drop it.
     */
    private ProductSubscribeResponse products;
    /**
     * Last purchases response body, written by loadAll, getMyPPV and getInternal's combiner; a
     * failed call in loadAll leaves it null, because body() is null for an error Response.
     */
    private PurchasePPVResponse purchased;
    /**
     * Set through setActive; decides whether a purchase result reloads at once or is deferred
     * through needRefresh.
     */
    private boolean active = false;
    /**
     * Set when a purchase result arrives while inactive; onResume consumes it by calling
     * refreshAll and clearing it.
     */
    private boolean needRefresh = false;

    private final static String TAG = "TVProgramsRowsPresenter";

    /**
     * Holds one response of each parallel call so a zip combiner can pass them on as one item; all
     * is null when only three calls are zipped (getTodayPPV, getInternal).
     */
    private class CombinedData {
        public Response<TodayPPVResponse> today;
        public Response<TodayPPVResponse> all;
        public Response<PurchasePPVResponse> purchased;
        public Response<ProductSubscribeResponse> products;

        public CombinedData(Response<TodayPPVResponse> today,
                            Response<TodayPPVResponse> all,
                            Response<PurchasePPVResponse> purchased,
                            Response<ProductSubscribeResponse> products
                            ){
            this.today = today;
            this.all = all;
            this.purchased = purchased;
            this.products = products;
        }
    }

    /**
     * Injection must run before any method uses apiMain, mContext or authInteractor, which is why
     * it happens in the constructor and not on attach.
     */
    public TVProgramsRowsFragmentPresenter() {
        App.getAppComponent().inject(this);
    }


    /**
     * A call that returns early because the network is unavailable leaves this flag as it was.
     */
    public boolean getLoadState(){
        return load;
    }



    @Override
    protected void onFirstViewAttach() {
        // Moxy calls onFirstViewAttach once for the first attached view, so each subscription is
        // added to the composite disposable only once per presenter.
        subscribeToPurchaseResult();
        subscribeToChangeUser();
    }



    @Override
    public void onDestroy() {
        // Clears the cached result lists before dropping the references; each list is cleared only
        // when both the body and its result list are non-null.
        super.onDestroy();
        if(products!=null&&products.getResult()!=null) {
            products.getResult().clear();
            products = null;
        }
        if(purchased!=null&&purchased.getResult()!=null) {
            purchased.getResult().clear();
            purchased = null;
        }
    }


    public void loadAll(){
        Log.d(TAG,"loadAll");
        // A page size of 0 means none was set yet, so 20 is used; the value is kept for later
        // pages.
        if(per_page==0){
            per_page = 20;
        }
        final int page_limit = per_page;
        // Converts the 1-based page into an item offset, e.g. page 3 with 20 per page gives skip =
        // (3 - 1) * 20 = 40.
        int skip = ((page - 1) * page_limit);

        // Each source turns a thrown error into a Response with code 500 instead of erroring,
        // because the zip's subscribe below has no error consumer and one failing call would
        // otherwise end the whole zip.
        Observable<Response<ProductSubscribeResponse>> apiCall = apiMain.getProducts()
                .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                    @Override
                    public Response<ProductSubscribeResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The error body carries the exception message, or the text "error" when
                        // there is none; isSuccessful() is false and body() is null for this
                        // Response.
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> todayApiCall = apiMain.todayPPV()
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> allApiCall = apiMain.listPPV(page_limit, skip)
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<PurchasePPVResponse>> purchasedApiCall = apiMain.getMyPPVList()
                .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                    @Override
                    public Response<PurchasePPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        // zip waits until every one of the four calls has emitted, then calls the combiner once
        // with their responses in the order listed.
        getCompositeDisposable().add(
                Observable.zip(
                        todayApiCall,
                        allApiCall,
                        purchasedApiCall,
                        apiCall,
                        new Function4<Response<TodayPPVResponse>,Response<TodayPPVResponse>, Response<PurchasePPVResponse>, Response<ProductSubscribeResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<TodayPPVResponse> todayPPVResponseResponse,
                                                      Response<TodayPPVResponse> todayPPVResponseResponse2,
                                                      Response<PurchasePPVResponse> purchasePPVResponseResponse,
                                                      Response<ProductSubscribeResponse> productSubscribeResponseResponse2) {
                                Log.d(TAG,"apply");
                                return new CombinedData(todayPPVResponseResponse, todayPPVResponseResponse2, purchasePPVResponseResponse,productSubscribeResponseResponse2);
                            }
                        }
                )
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData data){
                                Log.d(TAG,"loadAll accept");
                                // Every step below reads data.purchased, data.products, data.all
                                // and data.today; each of them holds either a real response or the
                                // 500 Response from onErrorReturn.
                                if(data!=null) {
                                    // Taken even when the purchases call failed, in which case
                                    // body() is null and the cached purchases are cleared.
                                    purchased = data.purchased.body();
                                    // Products are cached only when a result list came back, so a
                                    // failed call keeps the earlier cache.
                                    if(data.products!=null&&data.products.body()!=null&&data.products.body().getResult()!=null) {
                                        products = data.products.body();
                                    }

                                    // Tags each listed event with type 250 and the response's
                                    // server time, then marks it purchased with that purchase's id
                                    // when a purchase's schedule-event id equals the event id.
                                    if (data.all.body()!=null&&data.all.body().getResult() != null) {
                                        for (int i = 0; i < data.all.body().getResult().size(); i++) {
                                            OnAirSchedule event = data.all.body().getResult().get(i);
                                            event.setType(250);
                                            event.setServer_time(data.all.body().getServer_time());
                                            // With several matching purchases, the last match in
                                            // list order sets the ppv id.
                                            if(data.purchased!=null&&data.purchased.body()!=null&&data.purchased.body().getResult().size()>0){
                                                for (int p = 0; p < data.purchased.body().getResult().size(); p++) {
                                                    PurchasePPV ppv = data.purchased.body().getResult().get(p);
                                                    if(ppv.getScheduleEvent().getId() == data.all.body().getResult().get(i).getId()){
                                                        data.all.body().getResult().get(i).setPpv_id(ppv.getId());
                                                        data.all.body().getResult().get(i).setPpv_purchased(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Same tagging and purchase matching as above, applied to the
                                    // today list.
                                    if (data.today!=null&&data.today.body()!=null&&data.today.body().getResult() != null) {
                                        for (int i = 0; i < data.today.body().getResult().size(); i++) {
                                            OnAirSchedule event = data.today.body().getResult().get(i);
                                            event.setType(250);
                                            event.setServer_time(data.today.body().getServer_time());
                                            if(data.purchased!=null&&data.purchased.body()!=null&&data.purchased.body().getResult().size()>0){
                                                for (int p = 0; p < data.purchased.body().getResult().size(); p++) {
                                                    PurchasePPV ppv = data.purchased.body().getResult().get(p);
                                                    if(ppv.getScheduleEvent().getId() == data.today.body().getResult().get(i).getId()){
                                                        data.today.body().getResult().get(i).setPpv_id(ppv.getId());
                                                        data.today.body().getResult().get(i).setPpv_purchased(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Copies the purchases response's server time onto each
                                    // purchased schedule event so the view can compare times
                                    // against the server clock.
                                    if (data.purchased!=null&&data.purchased.body()!=null&&data.purchased.body().getResult() != null) {
                                        for(int i = 0;i<data.purchased.body().getResult().size();i++){
                                            data.purchased.body().getResult().get(i).getScheduleEvent().setServer_time(data.purchased.body().getServer_time());
                                        }
                                    }

                                    Log.d(TAG, " set with products 1 ");

                                    // Second purchase rule: an event counts as purchased when any
                                    // of its products has the same id as a product that has a
                                    // current subscription. The break only leaves the innermost
                                    // loop over result, so later products of the same event are
                                    // still checked.
                                    if(data.products!=null&&data.products.body()!=null&&data.products.body().getResult()!=null&&data.products.body().getResult().size()>0){
                                        ArrayList<ProductSubscribe> result = data.products.body().getResult();
                                        Log.d(TAG, " set with products 2 ");
                                        // data.today and data.all are checked in each loop
                                        // condition before use.
                                        for (int i = 0; data.today!=null&&data.today.body()!=null&&data.today.body().getResult()!=null&&i < data.today.body().getResult().size(); i++) {
                                            if(data.today.body().getResult().get(i).getProducts()!=null){
                                                for(int pr = 0;pr<data.today.body().getResult().get(i).getProducts().size();pr++){
                                                    int pr_id = data.today.body().getResult().get(i).getProducts().get(pr).getId();
                                                    for(int id = 0; id<result.size();id++) {
                                                        if (result.get(id).getId() == pr_id) {
                                                            if (result.get(id).getCurrent_subscription() != null) {
                                                                data.today.body().getResult().get(i).setPpv_purchased(true);
                                                                Log.d(TAG, "set today");
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        for (int i = 0; data.all!=null&&data.all.body()!=null&&data.all.body().getResult()!=null&&i < data.all.body().getResult().size(); i++) {
                                            if(data.all.body().getResult().get(i).getProducts()!=null){
                                                for(int pr = 0;pr<data.all.body().getResult().get(i).getProducts().size();pr++){
                                                    int pr_id = data.all.body().getResult().get(i).getProducts().get(pr).getId();
                                                    for(int id = 0; id<result.size();id++) {
                                                        if (result.get(id).getId() == pr_id) {
                                                            if (result.get(id).getCurrent_subscription() != null) {
                                                                data.all.body().getResult().get(i).setPpv_purchased(true);
                                                                Log.d(TAG, "set today");
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    // Each flag is set when offset + limit reaches the total
                                    // count, e.g. limit 20, offset 40, count 50 gives 60 >= 50 so
                                    // the flag is true, while offset 0 gives 20 < 50 and it stays
                                    // false.
                                    boolean all_hasMore = false;
                                    boolean my_hasMore = false;
                                    boolean today_hasMore = false;
                                    // The three sections are reported independently, so a failure
                                    // in one list sends only that list's error callback while the
                                    // others still load.
                                    if(data.all==null||(data.all!=null&&data.all.isSuccessful())){
                                        if(data.all!=null&&data.all.body()!=null){
                                            final int limit = data.all.body().getLimit();
                                            final int offset = data.all.body().getOffset();
                                            final int total = data.all.body().getCount();
                                            if(offset+limit>=total){
                                                all_hasMore = true;
                                            }
                                        }

                                        // A successful response without a result list is passed on
                                        // as null together with its flag.
                                        ArrayList<OnAirSchedule> all_arr = null;

                                        if(data.all!=null&&data.all.body()!=null&&data.all.body().getResult()!=null){
                                            all_arr = data.all.body().getResult();
                                        }
                                        getViewState().onLoadAllPPV(all_arr,all_hasMore);
                                    }else{
                                        getViewState().onAllError(ErrorItem.getDefaultError());
                                    }

                                    if(data.purchased==null||(data.purchased!=null&&data.purchased.isSuccessful())){
                                        if(data.purchased!=null&&data.purchased.body()!=null){
                                            final int limit = data.purchased.body().getLimit();
                                            final int offset = data.purchased.body().getOffset();
                                            final int total = data.purchased.body().getCount();
                                            if(offset+limit>=total){
                                                my_hasMore = true;
                                            }
                                        }
                                        ArrayList<PurchasePPV> my_arr = null;
                                        if(data.purchased!=null&&data.purchased.body()!=null&&data.purchased.body().getResult()!=null){
                                            my_arr = data.purchased.body().getResult();
                                        }
                                        getViewState().onLoadMyPPV(my_arr,my_hasMore);
                                    }else{
                                        getViewState().onMyError(ErrorItem.getDefaultError());
                                    }

                                    if(data.today==null||(data.today!=null&&data.today.isSuccessful())){
                                        if(data.today!=null&&data.today.body()!=null){
                                            final int limit = data.today.body().getLimit();
                                            final int offset = data.today.body().getOffset();
                                            final int total = data.today.body().getCount();
                                            if(offset+limit>=total){
                                                today_hasMore = true;
                                            }
                                        }
                                        ArrayList<OnAirSchedule> today_arr = null;
                                        if(data.today!=null&&data.today.body()!=null&&data.today.body().getResult()!=null){
                                            today_arr = data.today.body().getResult();
                                        }
                                        getViewState().onLoadTodayPPV(today_arr,today_hasMore);
                                    }else{
                                        getViewState().onTodayError(ErrorItem.getDefaultError());
                                    }

                                }else{
                                    getViewState().onLoadAllError(ErrorItem.getDefaultError());
                                }
                            }
                        })
        );
    }


    /**
     * Loads only today's events together with purchases and products, and reports through
     * onLoadTodayPPV or onTodayError. Without a network it reports onTodayError at once and makes
     * no request.
     */
    public void getTodayPPV(){
        Log.d(TAG,"getTodayPPV");
        if(!UtilsMethods.isNetworkAvailable(mContext)){
            getViewState().onTodayError(ErrorItem.getDefaultError());
            return;
        }
        // Raised only after the network check, so a rejected call does not leave the flag set.
        load = true;


        Observable<Response<ProductSubscribeResponse>> apiCall = apiMain.getProducts()
                .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                    @Override
                    public Response<ProductSubscribeResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<PurchasePPVResponse>> apiCall2 = apiMain.getMyPPVList()
                .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                    @Override
                    public Response<PurchasePPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> apiCall1 = apiMain.todayPPV()
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        // Three calls are zipped here, so the combiner passes null for all.
        getCompositeDisposable().add(
                Observable.zip(
                        apiCall1,
                        apiCall2,
                        apiCall,
                        new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, Response<ProductSubscribeResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<TodayPPVResponse> todayPPVResponseResponse,
                                                                                  Response<PurchasePPVResponse> purchasePPVResponseResponse,
                                                                                  Response<ProductSubscribeResponse> productSubscribeResponseResponse2) {

                                if(purchasePPVResponseResponse!=null){
                                    PurchasePPVResponse purchasePPVResponse = purchasePPVResponseResponse.body();
                                }


                                return new CombinedData(todayPPVResponseResponse, null, purchasePPVResponseResponse,productSubscribeResponseResponse2);
                            }
                        }
                )
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData data){
                                // Cleared first in the callback, so the flag drops before the view
                                // is updated, whatever the result.
                                load = false;
                                if(data!=null){
                                    if(data.products!=null&&data.products.body()!=null&&data.products.body().getResult()!=null){
                                        ArrayList<ProductSubscribe> result = data.products.body().getResult();
                                    }

                                    if(data!=null&&data.today!=null&&data.today.body()!=null&&data.today.body().getResult() != null) {
                                        // Type, server time and purchase matching are applied only
                                        // inside this branch; the purchases field is never null
                                        // here because zip supplies a Response for every source.
                                        if (data.purchased != null) {
                                            for (int i = 0; i < data.today.body().getResult().size(); i++) {
                                                OnAirSchedule event = data.today.body().getResult().get(i);
                                                event.setType(250);
                                                event.setServer_time(data.today.body().getServer_time());
                                                if (data.purchased.body() != null && data.purchased.body().getResult().size() > 0) {
                                                    for (int p = 0; p < data.purchased.body().getResult().size(); p++) {
                                                        PurchasePPV ppv = data.purchased.body().getResult().get(p);

                                                        if (ppv.getScheduleEvent().getId() == event.getId()) {
                                                            event.setPpv_id(ppv.getId());
                                                            event.setPpv_purchased(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Product-subscription rule as in loadAll, except that a
                                        // matching event also gets the today response's server
                                        // time set again.
                                        if (data.products.errorBody() == null && data.products.body().getResult().size() > 0) {
                                            ArrayList<ProductSubscribe> result = data.products.body().getResult();
                                            for (int i = 0; i < data.today.body().getResult().size(); i++) {
                                                if (data.today.body().getResult().get(i).getProducts() != null) {
                                                    for (int pr = 0; pr < data.today.body().getResult().get(i).getProducts().size(); pr++) {
                                                        int pr_id = data.today.body().getResult().get(i).getProducts().get(pr).getId();
                                                        for (int id = 0; id < result.size(); id++) {
                                                            if (result.get(id).getId() == pr_id) {
                                                                if (result.get(id).getCurrent_subscription() != null) {
                                                                    data.today.body().getResult().get(i).setServer_time(data.today.body().getServer_time());
                                                                    data.today.body().getResult().get(i).setPpv_purchased(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }


                                }
                                // An error Response from the today call has a null body, so it
                                // ends up in onTodayError; a successful one is sent with its
                                // hasMore flag worked out as in loadAll.
                                if(data!=null&&data.today!=null&&data.today.body()!=null&&data.today.body().getResult()!=null) {
                                    boolean hasMore = false;
                                    if(data!=null&&data.today!=null&&data.today.body()!=null){
                                        final int limit = data.today.body().getLimit();
                                        final int offset = data.today.body().getOffset();
                                        final int total = data.today.body().getCount();
                                        if(offset+limit>=total){
                                            hasMore = true;
                                        }
                                    }
                                    getViewState().onLoadTodayPPV(data.today.body().getResult(),hasMore);
                                }else{
                                    getViewState().onTodayError(ErrorItem.getDefaultError());
                                }
                            }
                        })
        );
    }

    /**
     * Loads only the user's purchases with a single call, showing progress through onStartLoad and
     * onStopLoadLoad. Unlike the zipped loaders it has an error consumer, so a thrown error
     * reaches onMyError instead of becoming a 500 Response.
     */
    public void getMyPPV(){
        Log.d(TAG,"getMyPPV");

        if(!UtilsMethods.isNetworkAvailable(mContext)){
            getViewState().onMyError(ErrorItem.getDefaultError());
            return;
        }
        load = true;
        // Paired with onStopLoadLoad in both the response consumer and the error consumer, so the
        // view's progress state is ended on every outcome.
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getMyPPVList()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<PurchasePPVResponse>>() {
                    @Override
                    public void accept(Response<PurchasePPVResponse> purchasePPVResponseResponse) {
                        Log.d(TAG,"getMyPPVList accept");

                        // Only a successful response with a body replaces the cached purchases;
                        // error responses leave the cache as it was.
                        if(purchasePPVResponseResponse.isSuccessful()&&purchasePPVResponseResponse.body()!=null){
                            purchased = purchasePPVResponseResponse.body();
                            boolean hasMore = false;
                            if(purchasePPVResponseResponse.body().getResult()!=null&&purchasePPVResponseResponse.body().getResult()!=null){
                                final int limit = purchasePPVResponseResponse.body().getLimit();
                                final int offset = purchasePPVResponseResponse.body().getOffset();
                                final int total = purchasePPVResponseResponse.body().getCount();
                                // Same end-of-list rule as loadAll: e.g. offset 0, limit 20, count
                                // 15 gives 20 >= 15, so hasMore is true.
                                if(offset+limit>=total){
                                    hasMore = true;
                                }


                                // Stamps each purchased schedule event with the response's server
                                // time before the list reaches the view.
                                for(int i = 0;i<purchasePPVResponseResponse.body().getResult().size();i++){
                                    purchasePPVResponseResponse.body().getResult().get(i).getScheduleEvent().setServer_time(purchasePPVResponseResponse.body().getServer_time());
                                }
                            }

                            getViewState().onLoadMyPPV(purchasePPVResponseResponse.body().getResult(),hasMore);
                        }else if (purchasePPVResponseResponse.code() == 403 || purchasePPVResponseResponse.code() == 401) {
                            getViewState().onError403(parseError(purchasePPVResponseResponse).getError());
                        } else {
                            getViewState().onError(parseError(purchasePPVResponseResponse).getError());
                        }
                        // Reset after the view callbacks, so during onLoadMyPPV or the error
                        // callback getLoadState still returns true.
                        load = false;
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d(TAG,"getMyPPVList error");
                        // The error path resets the same state as the response path before
                        // reporting.
                        load = false;
                        getViewState().onStopLoadLoad();
                        throwable.printStackTrace();
                        getViewState().onMyError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Restarts paging: page becomes 1, so a following getNext asks for page 2.
     */
    public void getAllPPV(){
        Log.d(TAG,"getAllPPV");
        page = 1;
        getInternal(page);
    }

    /**
     * Loads page 1 without resetting the page field, so a following getNext continues from
     * whatever page was last reached.
     */
    public void getAllPPVpage(){
        Log.d(TAG,"getAllPPV");
        getInternal(1);
    }


    /**
     * Loads one page of the full listing together with purchases and products and reports it
     * through onLoadAllPPV. cur_page is 1-based; 0 or less gives a negative skip.
     */
    public void getInternal(int cur_page){
        if(per_page==0){
            per_page = 20;
        }
        final int page_limit = per_page;
        // e.g. cur_page 2 with per_page 20 gives skip 20, the second block of 20 items.
        int skip = ((cur_page - 1) * page_limit);
        // Matched by onStopLoadLoad at the start of the zip's consumer.
        getViewState().onStartLoad();
        Observable<Response<ProductSubscribeResponse>> apiCall = apiMain.getProducts()
                .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                    @Override
                    public Response<ProductSubscribeResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<PurchasePPVResponse>> apiCall2 = apiMain.getMyPPVList()
                .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                    @Override
                    public Response<PurchasePPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());

        Observable<Response<TodayPPVResponse>> apiCall1 = apiMain.listPPV(page_limit, skip)
                .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                    @Override
                    public Response<TodayPPVResponse>apply(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                    }
                })
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui());
        // Zips the listing, purchases and product calls; the listing goes into the today slot of
        // CombinedData and all stays null.
        getCompositeDisposable().add(
                Observable.zip(
                        apiCall1,
                        apiCall2,
                        apiCall,
                        new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>, Response<ProductSubscribeResponse>, CombinedData>() {
                            @Override
                            public CombinedData apply(Response<TodayPPVResponse> todayPPVResponseResponse,
                                                      Response<PurchasePPVResponse> purchasePPVResponseResponse,
                                                      Response<ProductSubscribeResponse> productSubscribeResponseResponse2) {
                                // Each source is observed on the UI scheduler, so this combiner
                                // runs on the UI thread when it writes the cached purchases. A
                                // failed purchases call has a null body and leaves the earlier
                                // cache in place.
                                if (purchasePPVResponseResponse!=null && purchasePPVResponseResponse.body() != null) {
                                    Log.d(TAG,"purchased size = "+purchasePPVResponseResponse.body().getResult().size());
                                    purchased = purchasePPVResponseResponse.body();
                                }

                                return new CombinedData(todayPPVResponseResponse, null, purchasePPVResponseResponse, productSubscribeResponseResponse2);
                            }
                        }
                )
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData data) {
                                // Called before any check, so progress ends even when the result
                                // goes to an error callback.
                                getViewState().onStopLoadLoad();

                                // Products are cached only when a result list came back.
                                if (data != null && data.products != null && data.products.body() != null&&data.products.body().getResult()!=null) {
                                    products = data.products.body();
                                }


                                if (data != null && data.today != null && data.today.body() != null && data.today.body().getResult() != null) {
                                    if (data.purchased != null) {
                                        for (int i = 0; i < data.today.body().getResult().size(); i++) {
                                            OnAirSchedule c = data.today.body().getResult().get(i);
                                            // Listing events here get type 258, not the 250 that
                                            // loadAll and getTodayPPV set.
                                            c.setType(258);
                                            c.setServer_time(data.today.body().getServer_time());
                                            if (data.purchased.body() != null && data.purchased.body().getResult().size() > 0) {
                                                for (int p = 0; p < data.purchased.body().getResult().size(); p++) {
                                                    PurchasePPV ppv = data.purchased.body().getResult().get(p);

                                                    // Two purchase rules apply to each event: matching
                                                    // _id on the purchase's ppv object, or matching
                                                    // schedule-event id; either one sets the ppv id and
                                                    // the purchased flag, with the last match winning.
                                                    if (ppv.getPpv().get_id() == c.get_id()) {
                                                    Log.d(TAG,"purchase set");
                                                    Log.d(TAG,"c.getTitle() = "+c.getTitle());
                                                        c.setPpv_id(ppv.getId());
                                                        c.setPpv_purchased(true);
                                                    }

                                                    if (ppv.getScheduleEvent().getId() == c.getId()) {
                                                        Log.d(TAG,"purchase set");
                                                        Log.d(TAG,"c.getTitle() = "+c.getTitle());
                                                        c.setPpv_id(ppv.getId());
                                                        c.setPpv_purchased(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Product-subscription rule as in getTodayPPV, including
                                    // setting the server time again on matching events.
                                    if (data.products.errorBody() == null && data.products.body().getResult().size() > 0) {
                                        ArrayList<ProductSubscribe> result = data.products.body().getResult();
                                        for (int i = 0; i < data.today.body().getResult().size(); i++) {
                                            if (data.today.body().getResult().get(i).getProducts() != null) {
                                                for (int pr = 0; pr < data.today.body().getResult().get(i).getProducts().size(); pr++) {
                                                    int pr_id = data.today.body().getResult().get(i).getProducts().get(pr).getId();
                                                    for (int id = 0; id < result.size(); id++) {
                                                        if (result.get(id).getId() == pr_id) {
                                                            if (result.get(id).getCurrent_subscription() != null) {
                                                                data.today.body().getResult().get(i).setServer_time(data.today.body().getServer_time());
                                                                data.today.body().getResult().get(i).setPpv_purchased(true);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Uses the same rule for hasMore as the other loaders: e.g.
                                    // offset 20, limit 20, count 40 gives 40 >= 40, so the flag is
                                    // true.
                                    if(data!=null&&data.today.body()!=null){
                                        final int limit = data.today.body().getLimit();
                                        final int offset = data.today.body().getOffset();
                                        final int total = data.today.body().getCount();
                                        boolean hasMore = false;
                                        if(offset+limit>=total){
                                            hasMore = true;
                                        }
                                        // The page is always handed to onLoadAllPPV, whichever
                                        // page was requested.
                                        getViewState().onLoadAllPPV(data.today.body().getResult(),hasMore);
                                    }else {
                                        getViewState().onTodayError(ErrorItem.getDefaultError());
                                    }
                                }else {
                                    // Reached when the listing call failed, since an error
                                    // Response has a null body, or when it returned no result
                                    // list.
                                    getViewState().onTodayError(ErrorItem.getDefaultError());
                                }
                            }
                        })
        );
    }

    /**
     * Advances the shared page before loading, e.g. page 1 becomes 2 and getInternal asks for skip
     * 20 with 20 per page.
     */
    public void getNext(){
        page++;
        Log.d(TAG,"getNext");
        getInternal(page);
    }

    public void getProducts(){
        Log.d(TAG,"getProduct");
        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                    @Override
                    public void accept(Response<ProductSubscribeResponse> productSubscribeResponseResponse) throws Exception {
                        Log.d(TAG,"getProduct accept");
                        if(productSubscribeResponseResponse.isSuccessful()&&productSubscribeResponseResponse.body()!=null){
                            productSubscribeResponseResponse.body().getError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w(TAG,"getProduct error");
                    }
                }));
    }

    /**
     * Each purchase result drops both caches so the next load fetches fresh purchases and
     * products; the reload runs now or is deferred, depending on active.
     */
    private void subscribeToPurchaseResult(){
        getCompositeDisposable().add(authInteractor.purchaseVarResultObservable.subscribe(purchase -> {
            Log.d(TAG,"subscribeToPurchaseResult "+purchase);
            products = null;
            purchased = null;
            // While inactive the reload is only flagged, and onResume performs it later.
            if(active){
                refreshAll();
            }else{
                Log.d(TAG,"needRefresh after resume");
                needRefresh = true;
            }
        }, Throwable::printStackTrace));
    }

    /**
     * Resets paging to page 1 and, after a 400 ms delay, clears any cached purchases and asks the
     * view to reload its rows.
     */
    private void refreshAll(){
        page = 1;
        Log.d(TAG, "refreshAll()");
        // new Handler() binds to the calling thread's Looper, so refreshAll has to run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(purchased!=null){
                    purchased.getResult().clear();
                    purchased = null;
                }
                // The reload is left to the view; this presenter does not start any request here
                // itself.
                getViewState().reloadAll();
            }
        }, 400);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 3000);
    }

    /**
     * Only stores the flag; it affects purchase results that arrive later, not one already
     * deferred through needRefresh.
     */
    public void setActive(boolean active){
        this.active = active;
        Log.d(TAG,"setActive("+active+")");
    }

    /**
     * Performs a reload deferred while inactive. Clearing the flag right after is enough, because
     * refreshAll only posts its work and returns.
     */
    public void onResume(){
        Log.d(TAG,"onResume()");
        if(needRefresh){
            refreshAll();
            needRefresh = false;
        }
    }

    /**
     * On every user change, waits 500 ms and then asks the view to start over through onInit. The
     * Handler uses the Looper of the thread that delivers the event.
     */
    private void subscribeToChangeUser(){
        getCompositeDisposable().add(authInteractor.userChangeObservable().subscribe(x ->{
            Log.d(TAG,"userChangeObservable");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getViewState().onInit();
                }
            }, 500);
        }));
    }




}
