/*
 * Loads paged content lists for a screen and sends each page, or an error, to the view through
 * getViewState(). Two pay-per-view lists, recorded and upcoming, each zip three requests: a
 * schedule page, the user's purchases and the product list. Items are marked as purchased before
 * their page is delivered. Three news-style lists (reviews, highlights, TV programs) each make one
 * request to the same news endpoint with different filters. Every list keeps its own page counters
 * in fields, and the record and upcoming "Next" methods reuse the time string stored by their last
 * first-load call.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.NewsItemsResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.TodayPPVResponse;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Page counters and cached responses live in presenter fields, so they carry over from one call to
 * the next and link a first load to each following page.
 */
public class MoreContentPresenter extends BasePresenter<MoreContentView> {
    private static final String TAG = "MoreContentPresenter";
    /**
     * Injected in the constructor; every request in this class goes through it.
     */
    @Inject
    protected ApiMainImpl apiMain;
    /**
     * Used only to read the error title and message strings for the news lists.
     */
    @Inject
    protected Context mContext;
    /**
     * Used only by closeFlow.
     */
    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;
    @Inject
    AuthInteractor authInteractor;
    /**
     * Record paging is one-based, so page 1 starts at offset 0. per_page_rec is the size of a
     * single page, and page_rec times per_page_rec is the size of a full reload.
     */
    int per_page_rec = 50;
    int page_rec = 1;
    /**
     * Time filter of the last getRecordPPV call, reused by getRecordPPVNext.
     */
    String fromTimeRec = "";
    /**
     * Page size and one-based page for reviews. After each successful load, per_page_reviews is
     * overwritten by the limit the server reports.
     */
    int per_page_reviews = 50;
    int page_reviews = 1;
    /**
     * Same pair for highlights, also replaced by the server's limit on success.
     */
    int per_page_Highlights = 50;
    int page_Highlights = 1;
    /**
     * Same pair for TV programs, also replaced by the server's limit on success.
     */
    int per_page_tv = 50;
    int page_tv = 1;
    /**
     * Upcoming pay-per-view paging is zero-based. getNearPPVNext keeps ppv_near_offset in step
     * with ppv_near_page, and getNearPPV sends the offset unchanged.
     */
    int ppv_near_limit = 50;
    int ppv_near_offset = 0;
    int ppv_near_page = 0;
    /**
     * Date string of the last getNearPPV call, reused by getNearPPVNext.
     */
    String time = "";

    public MoreContentPresenter() {
        // Injection must run before any request method, because apiMain and the other injected
        // fields stay null until then.
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * Advances one page and loads it in append mode with the stored time filter. From page 1, for
     * example, the next request is limit 50, offset 50.
     */
    public void getRecordPPVNext(){
        page_rec += 1;
        getRecordPPV(fromTimeRec, false);
    }

    /**
     * Loads a page of recorded pay-per-view items. With reload false it fetches one page at offset
     * (page_rec-1)*per_page_rec. With reload true it refetches every page loaded so far from
     * offset 0; page_rec 3, for example, gives limit 150, offset 0. The reload flag is passed on
     * to onLoadRecordPPV.
     */
    public void getRecordPPV(String fromTime, boolean reload) {
        this.fromTimeRec = fromTime;
        int reloadLimit;
        int reloadOffset = (page_rec-1) * per_page_rec;
        if (reload) {
            reloadLimit = page_rec * per_page_rec;
            reloadOffset = 0;
        } else {
            reloadLimit = per_page_rec;
        }

        // Each of the three sources turns a thrown error into a synthetic 500 response, so the zip
        // below still gets one item from each source and emits. That response has a null body and
        // an error body holding the message, or "error" when there is none.
        Observable<Response<ProductSubscribeResponse>> products =
                apiMain.getProducts()
                        .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                            @Override
                            public Response<ProductSubscribeResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        Observable<Response<PurchasePPVResponse>> purchased =
                apiMain.getMyPPVList()
                        .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                            @Override
                            public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        // Schedule page request; the purchases and products sources fetch whole lists with no
        // paging arguments.
        Observable<Response<TodayPPVResponse>> today =
                apiMain.recordListPPV(fromTime, reloadLimit, reloadOffset)
                        .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                            @Override
                            public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());

        // zip waits for one response from each source and combines them into a single CombinedData
        // for the handler below.
        getCompositeDisposable().add(
                Observable.zip(today, purchased, products, new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>,Response<ProductSubscribeResponse>, CombinedData>() {
                    @Override
                    public CombinedData apply(Response<TodayPPVResponse> todayResponse, Response<PurchasePPVResponse> purchasedResponse, Response<ProductSubscribeResponse> productsResponse) {
                        // Caches the purchases body in a field. A failed request has a null body,
                        // so it leaves the previous cached value in place.
                        if (purchasedResponse != null && purchasedResponse.body() != null) {
                            Log.d(TAG, "purchased size = " + purchasedResponse.body().getResult().size());
                            MoreContentPresenter.this.purchased = purchasedResponse.body();
                        }

                        return new CombinedData(todayResponse, null, purchasedResponse, productsResponse);
                    }
                })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            // Runs on the ui scheduler. Steps: cache the products, stop with an
                            // error if the schedule page has no result list, mark purchased items,
                            // mark items covered by a current subscription, then compute the end
                            // flag and deliver the page.
                            @Override
                            public void accept(CombinedData combinedData) throws Exception {

                                // Products are cached even when the schedule part failed, because
                                // this runs before the schedule check.
                                if (combinedData != null && combinedData.products.body() != null && combinedData.products.body().getResult() != null) {
                                    MoreContentPresenter.this.products = combinedData.products.body();
                                }
                                // Only a missing schedule result is reported as an error. A failed
                                // purchases or products request still lets the page through, just
                                // without marks from that source.
                                if (combinedData == null || combinedData.today == null || combinedData.today.body() == null || combinedData.today.body().getResult() == null) {
                                    getViewState().onErrorRecordPPV(ErrorItem.getDefaultError());
                                    return;
                                }
                                // As long as the purchases response object exists, every item gets
                                // type 258 and the page's server time here, whether or not it
                                // matches a purchase.
                                if (combinedData.purchased != null) {
                                    for (int i = 0; i < combinedData.today.body().getResult().size(); i++) {
                                        OnAirSchedule c = combinedData.today.body().getResult().get(i);
                                        c.setType(258);
                                        c.setServer_time(combinedData.today.body().getServer_time());
                                        if (combinedData.purchased.body() != null && combinedData.purchased.body().getResult().size() > 0) {


                                            // Each item is compared with every purchase by two
                                            // keys: the purchase's ppv _id against the item's _id,
                                            // and the purchase's schedule event id against the
                                            // item's id. Either match sets the purchase id and the
                                            // purchased flag. The loop does not stop, so the last
                                            // matching purchase decides the stored ppv id.
                                            for (int j = 0; j < combinedData.purchased.body().getResult().size(); j++) {
                                                PurchasePPV ppv = combinedData.purchased.body().getResult().get(j);

                                                if (ppv.getPpv().get_id() == c.get_id()) {
                                                    Log.d(TAG, "purchase set");
                                                    Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                    c.setPpv_id(ppv.getId());
                                                    c.setPpv_purchased(true);
                                                }
                                                if (ppv.getScheduleEvent().getId() == c.getId()) {
                                                    Log.d(TAG, "purchase set");
                                                    Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                    c.setPpv_id(ppv.getId());
                                                    c.setPpv_purchased(true);
                                                }

                                            }
                                        }
                                    }
                                }




                                // Entered only when the products request produced no error body
                                // and returned at least one product. For each product attached to
                                // an item, the full list is searched by id. A hit with a current
                                // subscription marks the item purchased and attaches that
                                // subscription. break ends only the search over products_list, so
                                // the item's remaining products are still checked.
                                if (combinedData.products.errorBody() == null && combinedData.products.body().getResult().size() > 0) {
                                    ArrayList<ProductSubscribe> products_list = combinedData.products.body().getResult();
                                    for (int i = 0; i < combinedData.today.body().getResult().size(); i++) {
                                        if (combinedData.today.body().getResult().get(i).getProducts() != null) {
                                            for (int j = 0; j < combinedData.today.body().getResult().get(i).getProducts().size(); j++) {
                                                int id = combinedData.today.body().getResult().get(i).getProducts().get(j).getId();
                                                for (int p = 0; p < products_list.size(); p++) {
                                                    if (products_list.get(p).getId() == id) {
                                                        if (products_list.get(p).getCurrent_subscription() != null) {
                                                            combinedData.today.body().getResult().get(i).setServer_time(combinedData.today.body().getServer_time());
                                                            combinedData.today.body().getResult().get(i).setPpv_purchased(true);
                                                            combinedData.today.body().getResult().get(i).subscriptionProfile = products_list.get(p).getCurrent_subscription();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Runs after the marking, so the subscription check above
                                    // still sees each item's full product list.
                                    removeDisabledProducts(combinedData.today.body().getResult(),products_list);
                                }

                                if (combinedData == null || combinedData.today == null || combinedData.today.body() == null) {
                                    getViewState().onErrorRecordPPV(ErrorItem.getDefaultError());
                                    return;
                                }




                                // The end flag compares the server's window with the total. Offset
                                // 100, limit 50, count 120 gives 150 >= 120, so this is the last
                                // page; offset 50 gives 100 < 120, so more pages remain.
                                int limit = combinedData.today.body().getLimit();
                                int offset = combinedData.today.body().getOffset();
                                int count = combinedData.today.body().getCount();
                                boolean end = false;
                                if ((offset + limit) >= count) {
                                    end = true;
                                }
                                // reload is the argument of this call, captured by the handler, so
                                // an append and a full reload produce the same page data and
                                // differ only in this flag.
                                getViewState().onLoadRecordPPV(combinedData.today.body().getResult(), end, combinedData.today.body().getCount(), reload);
                            }
                        }));

    }

    /**
     * Advances one page of reviews with fixed filters: types video and highlight, sports tag
     * review and an empty show name. It does not reuse the filters of an earlier getReviews call.
     */
    public void getReviewsNext(){
        page_reviews += 1;
        getReviews(page_reviews, new ArrayList<String>(){{
                add("video");
                add("highlight");
                }},
                null,null,null,new ArrayList<String>(){{
                    add("review");
                }},""
                );
    }

    /**
     * Requests one page of news items, with offset = limit * (page - 1); page 3 with limit 50, for
     * example, starts at 100. A stored page size of 0 is first replaced by 50, so a zero limit
     * from an earlier reply does not carry into this request.
     */
    public void getReviews(int page, ArrayList<String> type , Integer category_id, String search_text , String sort, ArrayList<String> sports_tags, String show_name) {
        page_reviews = page;
        int limit;
        if(per_page_reviews == 0){
            per_page_reviews = 50;
        }
        limit = per_page_reviews;

        int offset = limit * (page_reviews-1);
        Log.d(TAG, "getInternalNewsP()");

        getCompositeDisposable().add(
                apiMain.getNewsListV5(limit, offset, type,category_id,search_text,sort,sports_tags,show_name)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> newsItemsResponse) throws Exception {
                        // A thrown error, an unsuccessful response or an error inside the body
                        // reaches onLoadReviewsError.
                        if (newsItemsResponse.isSuccessful()) {
                            if (newsItemsResponse.body().getError() == null) {
                                int limit = newsItemsResponse.body().getLimit();
                                int offset = newsItemsResponse.body().getOffset();
                                // The server's limit becomes the page size for the next call, so
                                // later offsets follow whatever page size the server applied.
                                per_page_reviews = limit;
                                int count = newsItemsResponse.body().getCount();
                                boolean end = false;
                                if ((offset + limit) >= count) {
                                    end = true;
                                }
                                // The second argument is always true here; end and count come from
                                // the response, using the same rule as the pay-per-view lists.
                                getViewState().onLoadReviews(newsItemsResponse.body().getResult(), true, end, count);
                            } else
                                getViewState().onLoadReviewsError(newsItemsResponse.body().getError());
                        } else {
                            getViewState().onLoadReviewsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();
                        getViewState().onLoadReviewsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                    }
                }));
    }

    /**
     * Advances one page of highlights with fixed types video and highlight and no other filters.
     */
    public void getHighlightsNext(){
        page_Highlights += 1;
        getHighlights(page_Highlights, new ArrayList<String>(){{
                    add("video");
                    add("highlight");
                }},
                null,null,null,null,null
        );
    }

    /**
     * Same paging as getReviews, offset = per_page_Highlights * (page - 1), but results go to the
     * highlights callbacks.
     */
    public void getHighlights(int page, ArrayList<String> type , Integer category_id, String search_text , String sort, ArrayList<String> sports_tags, String show_name) {
        page_Highlights = page;
        int limit;
        limit = per_page_Highlights;

        int offset = limit * (page_Highlights-1);
        Log.d(TAG, "getTVPrograms()");

        getCompositeDisposable().add(
                apiMain.getNewsListV5(limit, offset, type,category_id,search_text,sort,sports_tags,show_name)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                            @Override
                            public void accept(Response<NewsItemsResponse> newsItemsResponse) throws Exception {
                                if (newsItemsResponse.isSuccessful()) {
                                    if (newsItemsResponse.body().getError() == null) {
                                        int limit = newsItemsResponse.body().getLimit();
                                        int offset = newsItemsResponse.body().getOffset();
                                        // The reported limit replaces per_page_Highlights for the
                                        // next page.
                                        per_page_Highlights = limit;
                                        int count = newsItemsResponse.body().getCount();
                                        boolean end = false;
                                        if ((offset + limit) >= count) {
                                            end = true;
                                        }
                                        getViewState().onLoadHighlights(newsItemsResponse.body().getResult(), true, end, count);
                                    } else
                                        getViewState().onLoadHighlightsError(newsItemsResponse.body().getError());
                                } else {
                                    // An unsuccessful HTTP response and a thrown error both end in
                                    // the same generic news-load error built from string
                                    // resources. Only an error object inside a successful body is
                                    // passed to the view as it is.
                                    getViewState().onLoadHighlightsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept Throwable ");
                                throwable.printStackTrace();
                                getViewState().onLoadHighlightsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                            }
                        }));
    }

    /**
     * Advances one page of TV programs with type video and sports tag programs_matchtv.
     */
    public void getTVProgramsNext(){
        page_tv += 1;
        getTVPrograms(page_tv, new ArrayList<String>(){{
                    add("video");
                }},
                null,null,null,new ArrayList<String>(){{
                    add("programs_matchtv");
                }},null
        );
    }

    /**
     * Same paging rule as getReviews, using the TV page fields and the TV callbacks.
     */
    public void getTVPrograms(int page, ArrayList<String> type , Integer category_id, String search_text , String sort, ArrayList<String> sports_tags, String show_name) {
        page_tv = page;
        int limit;
        limit = per_page_tv;

        int offset = limit * (page_tv-1);
        Log.d(TAG, "getTVPrograms()");

        getCompositeDisposable().add(
                apiMain.getNewsListV5(limit, offset, type,category_id,search_text,sort,sports_tags,show_name)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                            @Override
                            public void accept(Response<NewsItemsResponse> newsItemsResponse) throws Exception {
                                if (newsItemsResponse.isSuccessful()) {
                                    if (newsItemsResponse.body().getError() == null) {
                                        int limit = newsItemsResponse.body().getLimit();
                                        int offset = newsItemsResponse.body().getOffset();
                                        // The reported limit replaces per_page_tv for the next
                                        // page.
                                        per_page_tv = limit;
                                        int count = newsItemsResponse.body().getCount();
                                        boolean end = false;
                                        if ((offset + limit) >= count) {
                                            end = true;
                                        }
                                        getViewState().onLoadTVPrograms(newsItemsResponse.body().getResult(), true, end, count);
                                    } else
                                        getViewState().onLoadTVProgramsError(newsItemsResponse.body().getError());
                                } else {
                                    getViewState().onLoadTVProgramsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept Throwable ");
                                throwable.printStackTrace();
                                getViewState().onLoadTVProgramsError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                            }
                        }));
    }

    /**
     * Zero-based paging: from page 0 this moves to page 1 and, with the default limit, offset 50,
     * then loads with the stored date.
     */
    public void getNearPPVNext(){
        ppv_near_page+=1;
        ppv_near_offset = ppv_near_page * ppv_near_limit;
        getNearPPV(time);
    }

    /**
     * Loads a page of upcoming pay-per-view items for the given date, sorted ascending by
     * fromTime. Purchases and products are combined the same way as in getRecordPPV, but there is
     * no reload flag and results go to the today callbacks.
     */
    public void getNearPPV(String todayDate) {
        this.time = todayDate;

        Observable<Response<ProductSubscribeResponse>> products =
                apiMain.getProducts()
                        .onErrorReturn(new Function<Throwable, Response<ProductSubscribeResponse>>() {
                            @Override
                            public Response<ProductSubscribeResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        Observable<Response<PurchasePPVResponse>> purchased =
                apiMain.getMyPPVList()
                        .onErrorReturn(new Function<Throwable, Response<PurchasePPVResponse>>() {
                            @Override
                            public Response<PurchasePPVResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());


        // Uses the current ppv_near_offset: the fragment resets it for a fresh load, and a reload
        // after activation or payment keeps the page shown.
        Observable<Response<TodayPPVResponse>> today =
                apiMain.nearListPPV(time, ppv_near_limit, ppv_near_offset, "fromTime", "asc")
                        .onErrorReturn(new Function<Throwable, Response<TodayPPVResponse>>() {
                            @Override
                            public Response<TodayPPVResponse> apply(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                return Response.error(500, ResponseBody.create(null, throwable == null || throwable.getMessage() == null ? "error" : throwable.getMessage()));
                            }
                        })
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui());

        getCompositeDisposable().add(
                Observable.zip(today, purchased, products, new Function3<Response<TodayPPVResponse>, Response<PurchasePPVResponse>,Response<ProductSubscribeResponse>, CombinedData>() {
                    @Override
                    public CombinedData apply(Response<TodayPPVResponse> todayResponse, Response<PurchasePPVResponse> purchasedResponse, Response<ProductSubscribeResponse> productsResponse) {
                        // Same caching as in getRecordPPV: a failed purchases request leaves the
                        // previously cached body unchanged.
                        if (purchasedResponse != null && purchasedResponse.body() != null) {
                            Log.d(TAG, "purchased size = " + purchasedResponse.body().getResult().size());
                            MoreContentPresenter.this.purchased = purchasedResponse.body();
                        }

                        return new CombinedData(todayResponse, null, purchasedResponse, productsResponse);
                    }
                })
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<CombinedData>() {
                            @Override
                            public void accept(CombinedData combinedData) throws Exception {

                                if (combinedData != null && combinedData.products.body() != null && combinedData.products.body().getResult() != null) {
                                    MoreContentPresenter.this.products = combinedData.products.body();
                                }
                                // As in the record list, only a missing schedule result is an
                                // error; failures of the other two sources only drop their marks.
                                if (combinedData == null || combinedData.today == null || combinedData.today.body() == null || combinedData.today.body().getResult() == null) {
                                    getViewState().onTodayError(ErrorItem.getDefaultError());
                                    return;
                                }
                                if (combinedData.purchased != null) {
                                    for (int i = 0; i < combinedData.today.body().getResult().size(); i++) {
                                        OnAirSchedule c = combinedData.today.body().getResult().get(i);
                                        c.setType(258);
                                        c.setServer_time(combinedData.today.body().getServer_time());
                                        if (combinedData.purchased.body() != null && combinedData.purchased.body().getResult().size() > 0) {


                                            for (int j = 0; j < combinedData.purchased.body().getResult().size(); j++) {
                                                PurchasePPV ppv = combinedData.purchased.body().getResult().get(j);

                                                // Same two-key match as in getRecordPPV; the last
                                                // matching purchase decides the stored ppv id.
                                                if (ppv.getPpv().get_id() == c.get_id()) {
                                                    Log.d(TAG, "purchase set");
                                                    Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                    c.setPpv_id(ppv.getId());
                                                    c.setPpv_purchased(true);
                                                }
                                                if (ppv.getScheduleEvent().getId() == c.getId()) {
                                                    Log.d(TAG, "purchase set");
                                                    Log.d(TAG, "c.getTitle() = " + c.getTitle());
                                                    c.setPpv_id(ppv.getId());
                                                    c.setPpv_purchased(true);
                                                }

                                            }
                                        }
                                    }
                                }




                                // Same subscription marking as in getRecordPPV, except the
                                // subscription itself is not attached to the item.
                                if (combinedData.products.errorBody() == null && combinedData.products.body().getResult().size() > 0) {
                                    ArrayList<ProductSubscribe> products_list = combinedData.products.body().getResult();
                                    for (int i = 0; i < combinedData.today.body().getResult().size(); i++) {
                                        if (combinedData.today.body().getResult().get(i).getProducts() != null) {
                                            for (int j = 0; j < combinedData.today.body().getResult().get(i).getProducts().size(); j++) {
                                                int id = combinedData.today.body().getResult().get(i).getProducts().get(j).getId();
                                                for (int p = 0; p < products_list.size(); p++) {
                                                    if (products_list.get(p).getId() == id) {
                                                        if (products_list.get(p).getCurrent_subscription() != null) {
                                                            combinedData.today.body().getResult().get(i).setServer_time(combinedData.today.body().getServer_time());
                                                            combinedData.today.body().getResult().get(i).setPpv_purchased(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    removeDisabledProducts(combinedData.today.body().getResult(),products_list);
                                }

                                if (combinedData == null || combinedData.today == null || combinedData.today.body() == null) {
                                    getViewState().onTodayError(ErrorItem.getDefaultError());
                                    return;
                                }




                                // Same end rule: the last page is reached once offset plus limit
                                // covers the reported count.
                                int limit = combinedData.today.body().getLimit();
                                int offset = combinedData.today.body().getOffset();
                                int count = combinedData.today.body().getCount();
                                boolean end = false;
                                if ((offset + limit) >= count) {
                                    end = true;
                                }
                                // Delivers the page with the end flag and total count; unlike
                                // onLoadRecordPPV, no reload flag is passed.
                                getViewState().onLoadTodayPPV(combinedData.today.body().getResult(), end, combinedData.today.body().getCount());
                            }
                        }));


    }

    /**
     * Latest purchases and products bodies, kept across calls. Each is replaced only when a new
     * response carries a body; products also needs a non-null result list.
     */
    private PurchasePPVResponse purchased;
    private ProductSubscribeResponse products;

    /**
     * Holder for one zipped emission. It keeps the raw Retrofit responses so the handler can tell
     * a failed request (null body, error body set) from a successful one.
     */
    private class CombinedData {
        public Response<TodayPPVResponse> today;
        public Response<TodayPPVResponse> all;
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
     * For each schedule item, collects the positions in its own product list whose id equals the
     * id of any product in the given list. The inner search stops at the first match, so each
     * position is added at most once, in ascending order. Items without a product list are
     * skipped.
     */
    private void removeDisabledProducts(ArrayList<OnAirSchedule> schedule, ArrayList<ProductSubscribe> products){
        for(int i=0;i<schedule.size();i++){
            ArrayList<ProductSubscribe> ppvs_products = schedule.get(i).getProducts();
            if (ppvs_products!=null) {
                Log.d(TAG, "ppvs_products = " + ppvs_products.size());
                ArrayList<Integer> s_pos = new ArrayList<>();
                for (int l = 0; l < ppvs_products.size(); l++) {
                    Log.d(TAG, "ppvs_products name =  " + ppvs_products.get(l).getName());
                    for (int g = 0; g < products.size(); g++) {
                        if (ppvs_products.get(l).getId() == products.get(g).getId()) {
                            s_pos.add(l);
                            break;
                        }


                    }
                }
                // Integer positions go to remove(Object), not remove(int)
                for(int b=0;b<s_pos.size();b++){
                    ppvs_products.remove(s_pos.get(b));
                }
            }
        }
    }

    /**
     * Publishes the fixed code 14 through the purchase flow interactor; no presenter state is
     * changed here.
     */
    public void closeFlow() {
        purchaseFlowInteractor.publishPurchaseFlowResult(14);
    }
}
