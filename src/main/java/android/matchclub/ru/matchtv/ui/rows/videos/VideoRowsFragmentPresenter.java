/*
 * Loads video news page by page, and the category list, from the API and reports the results to
 * the view through getViewState. The filter (type, favorites, sort field and direction, category,
 * q) and the current page are kept in fields. getNewsF and getNewsP set those fields, and the
 * next-page, refresh and query methods reuse them. Every news request goes through
 * getInternalNewsP, which turns the page into a limit and an offset, disposes the previous request
 * and, on an answer, tells the view whether more pages remain. Categories load on their own
 * subscription, which news requests never dispose.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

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
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class VideoRowsFragmentPresenter extends BasePresenter<VideoRowsFragmentView> {
    private static final String TAG = "VideoRowsPresenter";
    private static final int LIMIT_DEFAULT = 30;
    /**
     * Read by getLoadState; set to true when a news request starts and back to false only in the
     * news failure handler.
     */
    private boolean load = false;
    private boolean load_categories = false;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    private int page = 1;
    private String type;
    private int favorites;
    private String sortField;
    private String sortDirection;
    private String category;
    private String q;
    /**
     * Page size: 0 until the first request, then 20, then whatever limit the server last reported.
     */
    private int per_page = 0;
    /**
     * The news request in flight; a new request disposes it, so a late answer for the previous
     * filter or page is not added to the list.
     */
    private Disposable req;


    public VideoRowsFragmentPresenter() {
        // Injection runs in the constructor, so apiMain, mContext and the base class fields are
        // set before any method can start a request.
        App.getAppComponent().inject(this);
    }

    public void getNewsF(FilterParams params) {
        // A null filter starts no request and calls no view callback.
        if (params == null)
            return;
        getNewsP(
                params.getPage(),
                params.getType(),
                params.getFavorites(),
                params.getSortField(),
                params.getSortDirection(),
                params.getCategory(),
                params.getQ()
        );
    }

    public void getNewsP(int page, String type, int favorites, String sortField, String sortDirection, String category, String q) {
        this.page = page;
        this.type = type;
        this.favorites = favorites;
        this.sortField = sortField;
        this.sortDirection = sortDirection;
        this.category = category;
        this.q = q;
        // Pages below 1 become 1, so the offset is never negative; for example, page -2 is stored
        // and requested as page 1.
        if (page <= 0)
            this.page = 1;
        getInternalNewsP(this.page, type, favorites, sortField, sortDirection, category, q);
    }

    public void resetQ(String q) {
        // Only stores the text; the next request that reads the fields uses it.
        this.q = q;
    }

    public void getNewsQ(String q) {
        // A new search always restarts at page 1 with the stored filter.
        page = 1;
        this.q = q;
        getInternalNewsP(1, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    public void refresh(int page) {
        this.page = page;
        getInternalNewsP(this.page, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    public void getNews(int page) {
        this.page = page;
        getInternalNewsP(this.page, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    /**
     * Returns null for null or empty JSON. Otherwise it returns what Gson parses with
     * ItemsResponseDeserialize; a parse exception, or a null parse result that makes addAll throw,
     * is caught and leaves an empty list.
     */
    private ArrayList<BaseObject> getList(String json) {
        if (json == null ||
                TextUtils.isEmpty(json))
            return null;
        ArrayList<BaseObject> data = new ArrayList<>();
        try {
            Log.d(TAG, "json = " + json);
            // The TypeToken gives the exact List<? extends BaseObject> type, and the custom
            // deserializer is registered for that same type, so Gson uses it.
            final Type type = new TypeToken<List<? extends BaseObject>>() {
            }.getType();
            // Системный сериалайзер
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Регистрация кастомного сериализатора
            gsonBuilder.registerTypeAdapter(type, ItemsResponseDeserialize.create());
            Gson gson = gsonBuilder.create();
            // Парсинг
            data.addAll((Collection<? extends BaseObject>) gson.fromJson(json, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public void getNextNews() {
        // Pre-increment: the page field moves forward before the request, for example from 2 to 3,
        // and stays there even if the request fails.
        getInternalNewsP(++page, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    public void getLast() {
        // Asks the view to show loading, then repeats the current page with the stored filter.
        getViewState().onStartLoad();
        getInternalNewsP(page, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    public void getNextbyCategory() {
        // Same as getNextNews: the page field moves forward by one and the stored filter is
        // reused.
        getInternalNewsP(++page, this.type, this.favorites, this.sortField, this.sortDirection, this.category, this.q);
    }

    private void getInternalNewsP(
            int page,
            String type,
            int favorites,
            String sortField,
            String sortDirection,
            String category,
            String q) {
        // Until a server answer sets per_page, pages are 20 items.
        if (per_page == 0)
            per_page = 20;
        int limit = per_page;

        // The offset counts the items to skip; page 3 with 20 per page gives 40.
        int offset = limit * (page - 1);

        Log.d(TAG, "getInternalNewsP()");
        load = true;
        // Disposing the earlier request drops its answer, so only the most recent request reaches
        // the view.
        if (req != null && !req.isDisposed())
            req.dispose();
        req = apiMain.getNewsListP(
                limit,
                offset,
                type,
                favorites,
                sortField,
                sortDirection,
                category,
                q)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<NewsItemsResponse>>() {
                    @Override
                    public void accept(Response<NewsItemsResponse> data) throws Exception {

                        if (data.isSuccessful()) {
                            if (data.body().getError() == null) {
                                // The server's limit becomes the page size for later offsets. The
                                // count is the total number of items, so the load-next card is
                                // hidden once offset plus limit reaches it.
                                int limit = data.body().getLimit();
                                int offset = data.body().getOffset();
                                per_page = limit;
                                int pages = data.body().getCount();
                                getViewState().onLoadData(data.body().getResult(), true, (offset + limit) >= pages);
                            } else {
                                // An error object inside a successful HTTP answer goes to the view
                                // as is.
                                getViewState().onError(data.body().getError());
                            }
                        } else {
                            // A failed HTTP status gives a generic error built from string
                            // resources.
                            getViewState().onError(new ErrorItem(
                                    mContext.getString(R.string.title_error),
                                    mContext.getString(R.string.error_load_news)
                            ));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept Throwable ");
                        throwable.printStackTrace();
                        getViewState().onError(new ErrorItem(
                                mContext.getString(R.string.title_error),
                                mContext.getString(R.string.error_load_news)
                        ));
                        load = false;
                    }
                });
        // Also added to the presenter's shared composite disposable alongside its other
        // subscriptions.
        getCompositeDisposable().add(req);
    }

    public void getCategories() {
        // Kept separate from req, so a news request never cancels a category load.
        getCompositeDisposable().add(apiMain.getCategories()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<CategoriesResult>>() {
                    @Override
                    public void accept(Response<CategoriesResult> data) throws Exception {
                        if (data.isSuccessful()) {
                            // A successful answer with a null body calls no data callback, but
                            // onStopLoadLoad below still runs.
                            if (data.body() != null)
                                getViewState().onLoadCategoriesData(data.body().getResult());
                        } else {
                            // parseError turns the error body of the failed response into an error
                            // result for the view.
                            getViewState().onCategoriesError(parseError(data).getError());
                        }
                        load_categories = false;
                        // Reached for both successful and failed HTTP statuses, but not when the
                        // call throws.
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ErrorResult result = new ErrorResult("Ошибка", throwable.getMessage());
                        getViewState().onCategoriesError(result.getError());
                        load_categories = false;
                    }
                }));
    }

    public boolean getLoadState() {
        return load;
    }

    public void getVideos() {
        // Default query: page 1 of the video type, with every other filter field left as
        // FilterParams sets it.
        FilterParams filterParams = new FilterParams();
        filterParams.setPage(1);
        filterParams.setType("video");
        getNewsF(filterParams);
    }
}
