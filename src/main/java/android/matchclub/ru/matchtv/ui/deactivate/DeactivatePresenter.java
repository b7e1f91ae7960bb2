/*
 * Presenter for device deactivation: it sends removal requests through ApiMainImpl on the io
 * scheduler and handles the replies on the ui scheduler. Each outcome goes to the attached views
 * through the view state. deleteDevice checks the network first and then removes the current Smart
 * TV, identified by the id saved in preferences. delete removes a device by an id the caller
 * passes in. Both add their subscriptions to the composite disposable inherited from
 * BasePresenter.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeleteSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.device.RemoveDeviceRequest;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Реализация презентера {@link DeactivateView}
 */
public class DeactivatePresenter extends BasePresenter<DeactivateView>
{
    private static final String TAG = "DeactivatePresenter";

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    PreferenceHelper preferences;
    private boolean load = false;


    public DeactivatePresenter()
    {
        App.getAppComponent().inject(this);
    }



    public void deleteDevice()
    {
        Log.d(TAG, "getData");

        // With no network, no request is sent and the view receives only onNetworkError.
        if (!UtilsMethods.isNetworkAvailable(mContext))
        {
            getViewState().onNetworkError();
            return;
        }

        DeleteSmartTVRequest request = new DeleteSmartTVRequest();
        // The device to remove is the one whose id is stored in preferences.
        request.setDevice_id(preferences.id());

        // The network call runs on the io scheduler, while both consumers run on the ui scheduler,
        // where view callbacks can touch the screen.
        getCompositeDisposable().add(apiMain
                .deleteSmartTV(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<DeactivateResult>>()
                {
                    @Override
                    public void accept(Response<DeactivateResult> response) throws Exception
                    {
                        // Any HTTP status outside 200–299 counts as a failure: parseError reads
                        // the error body, and its inner error item goes to the view.
                        if (response.isSuccessful())
                        {
                            getViewState().onDeactivate(response.body());
                        }else{
                            getViewState().onDeactivateError(parseError(response).getError());
                        }
                        load = false;
                    }
                }, new Consumer<Throwable>()
                {
                    // Failures with no HTTP reply, such as timeouts or unparsable bodies, still
                    // reach the view as onDeactivateError, carrying the default error item.
                    @Override
                    public void accept(Throwable t) throws Exception
                    {
                        Log.d(TAG, "getData error");
                        load = false;
                        t.printStackTrace();
            getViewState().onDeactivateError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Removes the device with the given id without a network check, so an offline call ends in the
     * throwable branch and the view receives onDeviceDeleteError.
     */
    public void delete(String deviceId)
    {
        RemoveDeviceRequest removeDeviceRequest = new RemoveDeviceRequest();
        removeDeviceRequest.setId(deviceId);
        getCompositeDisposable().add(apiMain
                .removeDevice(removeDeviceRequest)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<BaseResponse>>()
                {
                    @Override
                    public void accept(Response<BaseResponse> response) throws Exception
                    {
                        if (response.isSuccessful())
                        {
                            getViewState().onDeviceDeleted();
                        } else
                        {
                            getViewState().onDeviceDeleteError(parseError(response).getError());
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable t) throws Exception
                    {
                        t.printStackTrace();
                        getViewState().onDeviceDeleteError(ErrorItem.getDefaultError());
                    }
                }));
    }
}
