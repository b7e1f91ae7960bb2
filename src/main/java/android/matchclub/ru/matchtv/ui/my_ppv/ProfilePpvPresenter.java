/*
 * Loads the user's purchased broadcasts for ProfilePpvView. getMyPPV checks connectivity first,
 * then requests the list on the io scheduler and delivers the result on the ui scheduler. It sends
 * onStartLoad before the request and onStopLoadLoad after it, and the load flag stays true in
 * between.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

@InjectViewState
public class ProfilePpvPresenter extends BasePresenter<ProfilePpvView> {

    private static final String TAG = "ProfilePpvPresenter";

    private boolean load = false;


    public ProfilePpvPresenter() {
        // Injection happens in the constructor, so mContext and apiMain are set before getMyPPV
        // can run.
        App.getAppComponent().inject(this);
    }

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;


    public boolean getLoadState() {
        return load;
    }


    public void getMyPPV() {
        Log.d(TAG, "getMyPPV");

        // When offline, the view gets only onNetworkError: no onStartLoad/onStopLoadLoad pair is
        // sent, and the load flag keeps its previous value.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }

        load = true;
        getViewState().onStartLoad();
        // The subscription is stored in the base presenter's composite disposable rather than
        // returned to the caller.
        getCompositeDisposable().add(
                apiMain.getMyPPVList()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<PurchasePPVResponse>>() {
                            @Override
                            public void accept(Response<PurchasePPVResponse> response) {
                                Log.d(TAG, "getMyPPVList accept");

                                // A non-success status, or a success with an empty body, goes
                                // through parseError and is reported as onError.
                                if (response.isSuccessful() && response.body() != null) {
                                    getViewState().onLoadMyPPV(response.body());
                                } else {
                                    ErrorItem errorItem = parseError(response).getError();
                                    getViewState().onError(errorItem);
                                }
                                load = false;
                                getViewState().onStopLoadLoad();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.d(TAG, "getMyPPVList error");
                                // On a throwable onStopLoadLoad is sent, as on the success path.
                                load = false;
                                throwable.printStackTrace();
                                getViewState().onError(ErrorItem.getDefaultError());
                                getViewState().onStopLoadLoad();

                            }
                        }));

    }

}
