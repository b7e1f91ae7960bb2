/*
 * Loads the user's profile subscriptions, passes results or errors to the view state and tracks
 * whether a request is in flight. The constructor fills the dependencies from the app component.
 * Each request runs on the io scheduler and its results come back on the ui scheduler. Its
 * disposable is added to the base class's composite disposable. The load flag is set before a
 * request starts and cleared in both the success and the error handler.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import javax.inject.Inject;

public class ProfileSubscribePresenter extends BasePresenter<ProfileSubscribeView> {
    private static final String TAG = "ProfileSubscribePresenter";

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;
    private boolean load;

    public ProfileSubscribePresenter(){
        // Injection runs here, so mContext and apiMain are set before any method below can be
        // called.
        App.getAppComponent().inject(this);
    }

    {
        // This instance initializer runs before the constructor body; false is also the field's
        // default value.
        load = false;
    }
    public void getMySubscriptions(){
        Log.d(TAG, "getMySubscriptions()");
        // With no network the view gets onNetworkError and no request is made, and load keeps its
        // previous value.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            Log.d(TAG, "not isNetworkAvailable");
            getViewState().onNetworkError();
            return;
        }
        // Set before subscribing so that getLoadState reports true from the moment the request
        // starts.
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getProfileSubs()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                            Log.d(TAG, "getMySubscriptions accept");
                            // A successful response with a body delivers its result list; any
                            // other response goes through parseError, and its ErrorItem is sent to
                            // the view.
                            if (response.isSuccessful() && response.body() != null) {
                                getViewState().onLoadData(response.body().getResult());
                            } else {
                                getViewState().onError(parseError(response).getError());
                            }
                            // load is cleared before onStopLoadLoad, so a view that checks
                            // getLoadState in that callback already sees false.
                            load = false;
                            getViewState().onStopLoadLoad();
                        },
                        e -> {
                            // Exceptions thrown by the request end up here, and the view receives
                            // the default ErrorItem in place of a parsed one.
                            Log.d(TAG, "getMySubscriptions error");
                            load = false;
                            getViewState().onError(ErrorItem.getDefaultError());
                        }
                )
        );

    }

    /**
     * Makes the same request with the same handling as the no-argument overload but skips the
     * network check; channelId is only logged.
     */
    public void getMySubscriptions(int channelId) {
        Log.d(TAG, "getProducts channel_id = " + channelId);
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getProfileSubs()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {
                    Log.d(TAG, "getProducts accept");
                    if (response.isSuccessful() && response.body() != null) {
                        getViewState().onLoadData(response.body().getResult());
                    } else {
                        getViewState().onError(parseError(response).getError());
                    }
                    load = false;
                    getViewState().onStopLoadLoad();
                }, e -> {
                    Log.d(TAG, "getProducts error");
                    load = false;
                    getViewState().onError(ErrorItem.getDefaultError());
                }));
    }

    /**
     * True from the start of either load until that load's success or error handler runs.
     */
    public boolean getLoadState() {
        return load;
    }

    public void purchase(String subscriptionProvider, String transactionId) {
        // Sends a purchase with the fixed first argument 2 and the given provider and transaction
        // id; both handlers are empty, so the view gets no callback.
        getCompositeDisposable().add(apiMain.purchase(2, subscriptionProvider, transactionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> {

                },
                e -> {

                }));
    }

}
