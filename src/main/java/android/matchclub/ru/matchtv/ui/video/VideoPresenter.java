/*
 * Loads paged news and video lists and the category list from ApiMainImpl, and reports the results
 * to a VideoView through the MVP view state. Each public load method first updates the stored
 * filter fields. They all then go through getInternalNewsP, which turns the page number into an
 * offset, runs the request on the io scheduler and delivers the reply on the ui scheduler. The
 * page size starts at 20 and is then taken from each successful response's limit. Every request's
 * Disposable goes into the base presenter's composite, and the latest news request is also kept in
 * req so it can be cancelled.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.ItemsResponseDeserialize;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.rest.model.FilterParams;
import android.matchclub.ru.matchtv.rest.model.news.NewsItemsResponse;
import android.matchclub.ru.matchtv.rest.model.search.CategoriesResult;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class VideoPresenter extends BasePresenter<VideoView> {

    private static final String TAG = "VideoPresenter";
    /**
     * Set when a news request starts. It is cleared by the error paths and by setLoadState.
     */
    private boolean load = false;
    private boolean load_categories = false;
    /**
     * The 1-based page number, kept between calls so that getNextNews, getNextbyCategory and
     * getLast can reuse it.
     */
    private int page = 1;
    /**
     * Items per page. A value of 0 means the size is not known yet; getInternalNewsP then uses 20
     * until a response supplies its limit.
     */
    private int per_page = 0;


    private static final int LIMIT_DEFAULT = 30;
    /**
     * The last filter values sent. getNewsQ, refresh, getNews and the next-page methods resend
     * them with only page or q changed.
     */
    private String type;
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String category;
    private String q;


   /**
    * Read by the request callbacks to load the localized error title and message.
    */
   @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    public VideoPresenter() {
        // The application component fills the injected fields here, since the presenter is built
        // with a no-argument constructor.
        App.getAppComponent().inject(this);
    }


    public void getNewsF(FilterParams filter) {
        // A null filter is ignored and no request is sent.
        if (filter == null)return;
        getNewsP(filter.getPage(), filter.getType(), filter.getFavorites(), filter.getSortField(), filter.getSortDirection(), filter.getCategory(),filter.getQ());

    }


    public void getNewsP(int page, String type, int favorites, String sortField, String sortDirection, String category,String q) {
        this.page = page;
        this.type = type;
        this.favorites = favorites;
        this.sortField = sortField;
        this.sortDirection = sortDirection;
        this.category = category;
        this.q = q;;

        // A page of 0 or less is treated as 1, so page 0 requests offset 0. Only the stored field
        // is clamped, and that field is what gets passed on.
        if(page<=0) this.page = 1;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection,category,q);
    }

    /**
     * Only stores the query. Nothing is fetched until a later load call sends it.
     */
    public void resetQ(String q){
        this.q = q;
    }

    /**
     * A new query always starts again from page 1.
     */
    public void getNewsQ(String q) {
        this.page = 1;
        this.q = q;
        getInternalNewsP(1, type, favorites, sortField, sortDirection,category,q);
    }

    public void refresh(int page) {
        this.page = page;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection,category,q);
    }


    public void getNews(int page) {
        this.page = page;
        getInternalNewsP(page, type, favorites, sortField, sortDirection,category,q);
    }

    /**
     * Parses a JSON array into BaseObject subclasses, using ItemsResponseDeserialize for the
     * element type. Null or empty input returns null. A parse failure is printed and returns an
     * empty list, so callers must handle both outcomes.
     */
    private ArrayList<BaseObject> getList(String response) {
        if(response == null) return null;
        if(TextUtils.isEmpty(response)) return null;

        ArrayList<BaseObject> objList = new ArrayList<>();

        try {
            Log.d(TAG, "json = "+response);
            Type searchResultsType = new TypeToken<List<? extends BaseObject>>() {}.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(searchResultsType, ItemsResponseDeserialize.create());
            Gson gson = gsonBuilder.create();
            objList.addAll(gson.<List<? extends BaseObject>>fromJson(response, searchResultsType));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return objList;
    }

    public void getNextNews() {
        // Advances from the stored page, so the first call after getVideos requests page 2.
        this.page++;
        getInternalNewsP(page, type, favorites, sortField, sortDirection,category,q);
    }

    public void getLast() {
        // Tells the view a load is starting, then requests the current page again without changing
        // it.
        getViewState().onStartLoad();
        getInternalNewsP(page, type, favorites, sortField, sortDirection,category,q);
    }

    public void getNextbyCategory() {
        this.page++;
        getInternalNewsP(page, type, favorites, sortField, sortDirection,category,q);
    }

    Disposable req;


    /**
     * The arguments shape the request. The page size and the handling of the reply come from the
     * presenter's fields.
     */
    private void getInternalNewsP(final int page, String type, int favorites, String sortField, String sortDirection,String category, String q) {

        if (per_page == 0) {
            per_page = 20;
        }
        // A snapshot of the page size for this request. The success callback later replaces the
        // field with the server's limit.
        final int per_page = this.per_page;

        Log.d(TAG, "getInternalNewsP()");

        load = true;

        // Offset of the first item. With per_page 20, page 3 gives (3 - 1) * 20 = 40.
        int offset = (page-1) * (per_page);
        req = apiMain.getNewsListP(per_page, offset, type, favorites, sortField, sortDirection,category,q)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> response) throws Exception {

                        if (response.isSuccessful()) {


                            // A 2xx reply can still carry an API error in its body. That error
                            // goes to onError instead of being shown as data.
                            if (response.body().getError() == null) {

                                int limit = response.body().getLimit();
                                // This local shadows the computed offset and holds the server's
                                // value.
                                int offset = response.body().getOffset();
                                VideoPresenter.this.per_page = limit;
                                int count = response.body().getCount();

                                // Last-page flag. With offset 40, limit 20 and count 55, 40 + 20 =
                                // 60 >= 55, so this page is the last.
                                getViewState().onLoadData(response.body().getResult(), true, (offset+limit >= count) );

                            } else {
                                getViewState().onError(response.body().getError());
                            }
                        } else {
                            // Non-2xx replies show the generic load-news error from resources.
                            getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error),
                                                                        mContext.getString(R.string.error_load_news)));
                            load = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();

                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error),
                                                                    mContext.getString(R.string.error_load_news)));
                        load = false;
                    }
                });

        // Adding the request to the composite disposable ties its lifetime to whatever clears that
        // composite.
        getCompositeDisposable().add(req);
    }

    /**
     * Останавливаем запрос если он в процессе выполнения
     */
    public void resetNewsRequest() {
        // Only the latest request can be stopped this way, because each new load overwrites req.
        if (req != null && !req.isDisposed()) req.dispose();
    }

    public void getCategories() {
        getCompositeDisposable().add(apiMain.getCategories()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<CategoriesResult>>() {
                               @Override
                               public void accept(Response<CategoriesResult> response) throws Exception {
                                   // Categories are passed on only when the body is non-null. In
                                   // every response case the loading flag is cleared and
                                   // onStopLoadLoad is sent.
                                   if (response.isSuccessful()) {
                                       if(response.body() != null)
                                       getViewState().onLoadCategoriesData(response.body().getResult());
                                   } else {
                                       // parseError turns a non-2xx reply into an ErrorResult, and
                                       // its ErrorItem is sent to the view.
                                       ErrorResult error = parseError(response);
                                       getViewState().onCategoriesError(error.getError());
                                   }
                                   load_categories = false;
                                   getViewState().onStopLoadLoad();
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failure before any reply builds its error from the throwable's
                                // message. onStopLoadLoad is not sent on this path.
                                ErrorResult error = new ErrorResult("Ошибка", throwable.getMessage());
                                getViewState().onCategoriesError(error.getError());
                                load_categories = false;
                            }
                        }));
    }

    public boolean getLoadState() {
        return load;
    }

    public void setLoadState(boolean state) {
        load = state;
    }
    
    
    public void getVideos() {
        // Loads page 1 of type video, with every other filter value left at FilterParams' own
        // defaults.
        FilterParams filter = new FilterParams();
        filter.setPage(1);
        filter.setType("video");
        getNewsF(filter);
    }
}
