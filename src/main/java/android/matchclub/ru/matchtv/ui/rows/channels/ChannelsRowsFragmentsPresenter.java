/*
 * Loads the on-air list for ChannelsRowsFragment and reports the outcome through the view state.
 * getOnAir checks connectivity, runs the API call on the io scheduler and handles the response on
 * the ui scheduler, calling onLoadData or onError. The loading flag stays true from the start of a
 * request until either callback finishes. The fragment's timer reads it through getLoadState to
 * avoid reloading during a request.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

public class ChannelsRowsFragmentsPresenter extends BasePresenter<ChannelsRowsFragmentsView> {

    private static final String TAG = "ChannelsRowsPresenter";
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    public ChannelsRowsFragmentsPresenter() {
        super();
        // Fills apiMain and mContext here, so they are set before any getOnAir call.
        App.getAppComponent().inject(this);
    }

    private boolean loading = false;

    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        // With no network the error is shown and no request goes out.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        Log.d(TAG, "getOnAIR()");
        // Set before the request is made so that a timer tick arriving meanwhile sees the load in
        // progress.
        loading = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(apiMain.getOnAIR()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<OnAirResponse>>() {
                    @Override
                    public void accept(Response<OnAirResponse> onAirResponseResponse) throws Exception {
                        Log.d(TAG, "getOnAIR accept");
                            if (onAirResponseResponse.isSuccessful()) {
                                // A successful response with an empty body is passed on as empty data.
                                if (onAirResponseResponse.body() == null || onAirResponseResponse.body().getError() == null) {
                                    getViewState().onLoadData(onAirResponseResponse.body() == null ? null : onAirResponseResponse.body().getResult());
                                } else {
                                    // An HTTP success whose body carries an error object is
                                    // reported through parseError, like a failed status.
                                    getViewState().onError(parseError(onAirResponseResponse).getError());
                                }
                            } else {
                                // Non-success status codes go through parseError too.
                                getViewState().onError(parseError(onAirResponseResponse).getError());
                            }
                        // Cleared after the view has been updated, so the fragment's next tick may
                        // reload again.
                        loading = false;
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getOnAIR error");
                        // onStopLoadLoad is sent on this path too, along with the default error.
                        loading = false;
                        getViewState().onStopLoadLoad();
                        throwable.printStackTrace();
                        // Any thrown failure shows the default error rather than a server message.
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    public boolean getLoadState(){
        return loading;
    }
}
