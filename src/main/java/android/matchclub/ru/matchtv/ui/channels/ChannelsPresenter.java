/*
 * Loads the on-air list for a channels screen and reports progress through the
 * ChannelsFragmentsView view state. getOnAir checks connectivity, marks loading, calls
 * apiMain.getOnAIR on the io scheduler and handles the Response on the ui scheduler. Each
 * completed request ends with onStopLoadLoad. The loading flag, read through getLoadState, is true
 * from the start of the request until either consumer runs.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

@InjectViewState
public class ChannelsPresenter extends BasePresenter<ChannelsFragmentsView> {
    private static final String TAG = "ChannelsPresenter";

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    /**
     * Set only by getOnAir and its two consumers; it stays false when the network check fails.
     */
    private boolean loading = false;

    public ChannelsPresenter(){
        // Field injection happens in the constructor, so mContext and apiMain are set before any
        // getOnAir call.
        App.getAppComponent().inject(this);
    }

    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        // No network only raises onNetworkError and returns, so the request below does not
        // run.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        Log.d(TAG, "getOnAIR()");
        // loading is raised and onStartLoad is sent before subscribing, so the views see the start
        // ahead of any result.
        loading = true;
        getViewState().onStartLoad();
        // The subscription goes into the composite disposable, so disposing it cancels a pending
        // request and neither consumer runs.
        getCompositeDisposable().add(
                apiMain.getOnAIR()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(
                                new Consumer<Response<OnAirResponse>>() {
                                    @Override
                                    public void accept(Response<OnAirResponse> response) throws Exception {
                                        Log.d(TAG, "getOnAIR accept");
                                        if (response.isSuccessful()) {
                                            // A successful response with no body, or with a body
                                            // whose error is null, counts as data; a null body
                                            // gives onLoadData(null).
                                            if (response.body() == null || response.body().getError() == null) {
                                                getViewState().onLoadData(response.body() == null ? null : response.body().getResult());
                                            }else{
                                                getViewState().onError(parseError(response).getError());
                                            }
                                        }else {
                                            // Non-2xx responses and bodies carrying an error both
                                            // go through parseError, and the ErrorItem it yields
                                            // is passed to onError.
                                            getViewState().onError(parseError(response).getError());
                                        }
                                        loading = false;
                                        getViewState().onStopLoadLoad();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Log.d(TAG, "getOnAIR error");
                                        // On a thrown error loading is cleared, and onStopLoadLoad
                                        // is sent after the error.
                                        loading = false;
                                        throwable.printStackTrace();
                                        getViewState().onError(ErrorItem.getDefaultError());
                                        getViewState().onStopLoadLoad();
                                    }
                                }
                        )
        );
    }

    public boolean getLoadState() {
        return loading;
    }
}
