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

/**
 * Loads the on-air list and reports start, data or error to the view; loading stays true from
 * request to response so the fragment can skip overlapping refreshes.
 */
public class ChannelsRowsFragmentsPresenter extends BasePresenter<ChannelsRowsFragmentsView> {

    private static final String TAG = "ChannelsRowsPresenter";
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    public ChannelsRowsFragmentsPresenter() {
        super();
        App.getAppComponent().inject(this);
    }

    private boolean loading = false;

    public void getOnAir() {
        Log.d(TAG, "getOnAir");
        // With no network the error is shown, yet the request still goes out, so a later network
        // error lands in the error consumer as well.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
        }
        Log.d(TAG, "getOnAIR()");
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
                                // body() is read before its own null check on the next line, so a
                                // successful response with an empty body throws and ends up in the
                                // error consumer.
                                if (onAirResponseResponse.body().getError() == null) {
                                    getViewState().onLoadData(onAirResponseResponse.body() == null ? null : onAirResponseResponse.body().getResult());
                                } else {
                                    getViewState().onError(parseError(onAirResponseResponse).getError());
                                }
                            } else {
                                getViewState().onError(parseError(onAirResponseResponse).getError());
                            }
                        loading = false;
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getOnAIR error");
                        // onStopLoadLoad is not sent on this path, only the default error.
                        loading = false;
                        throwable.printStackTrace();
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    public boolean getLoadState(){
        return loading;
    }
}
