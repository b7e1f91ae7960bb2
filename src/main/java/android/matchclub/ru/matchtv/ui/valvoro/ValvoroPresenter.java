/*
 * Requests valvoro pages from ApiMainImpl on the io scheduler and handles the responses on the ui
 * scheduler. Results go to the view state as onLoadData or onError. The page number and page size
 * live in fields between calls, so getNextValvoro continues from the last page that succeeded. The
 * load flag is set when a request starts, and outside code can read or override it.
 */
package android.matchclub.ru.matchtv.ui.valvoro;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.R;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.util.Log;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Loads valvoro pages by limit and offset and reports them to the view, including whether the last
 * page was reached.
 */
public class ValvoroPresenter extends BasePresenter<ValvoroView> {

    private static final String TAG = "ValvoroPresenter";

    /**
     * Used only while per_page is still 0, that is, before any response has succeeded.
     */
    private static final int LIMIT_DEFAULT = 30;
    private boolean load = false;
    private boolean load_categories = false;
    private int page = 1;
    /**
     * After every successful response this takes the limit the server returned, so later offsets
     * follow the server's page size.
     */
    private int per_page = 0;
    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    protected Context mContext;

    /**
     * Holds only the latest subscription; each new request overwrites it.
     */
    Disposable req;

    private String category;
    private String query;
    private String type;
    private String sortField;
    private String sortDirection;
    private int favorites;

    /**
     * Dependencies are injected in the constructor, so apiMain and mContext are set before any
     * request is made.
     */
    public ValvoroPresenter() {
        App.getAppComponent().inject(this);
    }

    /**
     * The page is stored before the request, unlike getNextValvoro, which waits for success.
     */
    public void getValvoro(int page) {
        this.page = page;
        getInternalValvoro(page);
    }

    public void getNextValvoro() {
        // The page number goes up only once the request for the next page succeeds.
        getInternalValvoro(page + 1);
    }

    private void getInternalValvoro(int page) {
        if (per_page == 0)
            per_page = LIMIT_DEFAULT;

        int limit = per_page;
        // Pages start at 1. Page 3 with a limit of 30 gives an offset of 60.
        int offset = limit * (page - 1);

        Log.d(TAG, "getInternalNewsP()");

        load = true;
        req = apiMain.getValvoro(limit, offset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(lineResponseResponse -> {
                    // A response that is not successful is reported through onError and clears
                    // load; after success load stays true.
                    if (lineResponseResponse.isSuccessful()) {
                        if (lineResponseResponse.body().getError() == null) {
                            // page here is the parameter captured by the lambda, so the field
                            // takes the page that was actually returned.
                            this.page = page;

                            int limit2 = lineResponseResponse.body().getLimit();
                            int offset2 = lineResponseResponse.body().getOffset();
                            per_page = limit2;

                            int total = lineResponseResponse.body().getCount();


                            // end is true once the returned window reaches the total count. With
                            // offset 60, limit 30 and count 85, 90 >= 85 marks the last page.
                            getViewState().onLoadData(lineResponseResponse.body().getResult(), true,
                                    (offset2 + limit2) >= total);
                        } else {
                            getViewState().onError(lineResponseResponse.body().getError());
                        }
                    } else {
                        getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error),
                                mContext.getString(R.string.error_load_news)));
                        load = false;
                    }
                }, throwable -> {
                    Log.d(TAG, "accept Throwable ");
                    throwable.printStackTrace();

                    getViewState().onError(new ErrorItem(mContext.getString(R.string.title_error),
                            mContext.getString(R.string.error_load_news)));
                    load = false;
                });

        // The subscription is also kept in the shared CompositeDisposable, so it can be disposed
        // together with the others, apart from req.
        getCompositeDisposable().add(req);
    }

    /**
     * Only the most recent request is cancelled; an earlier one whose handle was overwritten is
     * not reached here.
     */
    public void resetValvoroRequest() {
        if (req != null && !req.isDisposed())
            req.dispose();
    }


    public boolean getLoadState() {
        return load;
    }

    public void setLoadState(boolean b) {
        load = b;
    }

}
