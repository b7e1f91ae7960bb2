/*
 * Loads paged video lists and the category list for the search screen through ApiMainImpl and
 * reports the results to SearchFragmentView. Every list request goes through getInternalNewsP,
 * which turns a page number into a limit and offset and runs the call on the io scheduler,
 * delivering results on the ui scheduler. The filter of the last request is kept in fields, so
 * refresh, getNews, getNextNews, getLast and getNextbyCategory reuse it and change only the page.
 * Subscriptions are added to the base class's composite disposable.
 */
package android.matchclub.ru.matchtv.ui.search;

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

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class SearchFragmentPresenter extends BasePresenter<SearchFragmentView> {

    private static final int LIMIT_DEFAULT = 30;
    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    protected Context mContext;


    private static final String TAG = "NewsPresenter";

    /**
     * Set when a list request starts and cleared on both the success and the error path;
     * getLoadState exposes it.
     */
    private boolean load = false;
    private boolean load_categories = false;

    /**
     * page is 1-based; per_page starts at 0, takes the default 20 on the first request, and
     * afterwards holds the limit the server returned.
     */
    private int page = 1;
    private int per_page;

    /**
     * Fields annotated with Inject are filled by the app component here, so apiMain and mContext
     * are set before any request method runs.
     */
    public SearchFragmentPresenter() {
        App.getAppComponent().inject(this);
    }

    /**
     * A null filter is ignored, so no view callback fires.
     */
    public void getNewsF(FilterParams params){
        if(params == null) return;
        else getNewsP(params.getPage(), params.getType(), params.getFavorites(), params.getSortField(),
                params.getSortDirection(), params.getCategory(), params.getQ());
    }

    /**
     * Stores every filter value for later paging calls; a page of 0 or below is stored and sent as
     * 1.
     */
    public void getNewsP(int page, String type, int favorites, String sortField, String sortDirection, String category, String q){
        this.page = page;
        this.type = type;
        this.favorites = favorites;
        this.sortField = sortField;
        this.sortDirection = sortDirection;
        this.category = category;
        this.q = q;
        if(page <= 0) this.page = 1;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    public void resetQ(String q){
        this.q = q;
    }

    /**
     * Starts a new query at page 1 while keeping the stored type, category and sort.
     */
    public void getNewsQ(String q){
        page = 1;
        this.q = q;
        getInternalNewsP(page, type, favorites, sortField, sortDirection, category, q);
    }

    public void refresh(int page){
        this.page = page;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    public void getNews(int page) {
        this.page = page;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    private ArrayList<BaseObject> getList(String json){
        if(json == null || TextUtils.isEmpty(json)) return null;
        Type listType;
        ArrayList list = new ArrayList();
        try {
            Log.d(TAG, "json = " + json);
            listType = new TypeToken<List<? extends BaseObject>>() {}.getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(listType, ItemsResponseDeserialize.create());
            Gson gson = gsonBuilder.create();
            list.addAll((List<BaseObject>)gson.fromJson(json, listType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Increments the stored page before requesting; for example, after page 2 this asks for page
     * 3.
     */
    public void getNextNews(){
        getInternalNewsP(++page, type, favorites, sortField, sortDirection, category, q);
    }

    public void getLast(){
        getViewState().onStartLoad();
        getInternalNewsP(page, type, favorites, sortField, sortDirection, category, q);
    }

    public void getNextbyCategory(){
        page = 1;
        getInternalNewsP(page, type, favorites, sortField, sortDirection, category, q);
    }

    /**
     * Filter of the most recent getNewsP or getNewsQ call, reused by the paging methods.
     */
    private String type;
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String category;
    private String q;

    private void getInternalNewsP(int page, String type, int favorites, String sortField, String sortDirection, String category, String q){
        if(per_page == 0) per_page = 20;
        int limit = per_page;
        // Converts the 1-based page to an offset: page 3 with per_page 20 gives limit 20 and
        // offset 40.
        int offset = per_page * (page - 1);
        Log.d(TAG, "getInternalNewsP()");
        load = true;

        getCompositeDisposable().add(
                apiMain.getNewsListP(limit, offset, type, favorites, sortField, sortDirection, category, q)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                            @Override
                            public void accept(Response<NewsItemsResponse> response) throws Exception {
                                if (response.isSuccessful()) {
                                    if (response.body().getError() == null) {
                                        int limit = response.body().getLimit();
                                        int offset = response.body().getOffset();
                                        // Later offsets use the server's page size, so paging
                                        // follows the server if it changes the limit.
                                        per_page = limit;
                                        int all_count = response.body().getCount();
                                        // The last page is reached when limit plus offset covers
                                        // the total: limit 20, offset 40 and count 55 give 60 >=
                                        // 55, which is true.
                                        getViewState().onLoadData(response.body().getResult(), true, (limit + offset) >= all_count);
                                    } else {
                                        getViewState().onError(response.body().getError());
                                    }
                                } else {
                                    // An HTTP failure status maps to a generic error built from
                                    // string resources, since the body cannot be used here.
                                    getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                                }
                                load = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept Throwable ");
                                throwable.printStackTrace();
                                getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error), mContext.getString(R.string.error_load_news)));
                                // load is reset here and after every response.
                                load = false;
                            }
                        }));
    }

    public void getCategories(){
        getCompositeDisposable().add(
                apiMain.getCategories()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<CategoriesResult>>() {
                @Override
                public void accept(Response<CategoriesResult> response) throws Exception {
                    if (response.isSuccessful()) {
                        // A successful response with a null body calls neither the data nor the
                        // error callback; onStopLoadLoad still runs.
                        if(response.body() != null) getViewState().onLoadCategoriesData(response.body().getResult());
                    } else {
                        // parseError comes from BasePresenter and turns the error response into an
                        // ErrorResult for the view.
                        ErrorResult er = parseError(response);
                        getViewState().onCategoriesError(er.getError());
                    }
                    load_categories = false;
                    getViewState().onStopLoadLoad();
                }
            }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ErrorResult errorResult = new ErrorResult("Ошибка", throwable.getMessage());
                            getViewState().onCategoriesError(errorResult.getError());
                            load_categories = false;
                            getViewState().onStopLoadLoad();
                        }
                    }));
    }

    public boolean getLoadState(){
        return load;
    }

    /**
     * Default listing: page 1 of type "video" with no category or query, stored as the current
     * filter through getNewsF.
     */
    public void getVideos() {
        FilterParams params = new FilterParams();
        params.setPage(1);
        params.setType("video");
        getNewsF(params);
    }
}
