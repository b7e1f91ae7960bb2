/*
 * Drives the main screen's backend calls through ApiMainImpl: it loads the user profile, registers
 * the TV device when its details change, and sends device metadata. Each request runs on the io
 * scheduler, delivers on the ui scheduler and is added to the composite disposable from
 * BasePresenter. Profile data goes to a static App field, the preference store and the view state.
 * Device registration compares against the last successfully sent request kept in preferences.
 * Failures are only logged.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.InfoResult;
import android.matchclub.ru.matchtv.rest.model.activate.ActivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateDeviceRequest;
import android.matchclub.ru.matchtv.utils.Constants;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

public class MainFragmentPresenter extends BasePresenter<MainFragmentView> {
    private static final String TAG = "MainFragmentPresenter";
    private boolean loading = false;

    @Inject
    protected Context mContext;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected PreferenceHelper preferences;

    /**
     * Injection happens in the constructor, so mContext, apiMain and preferences are set before
     * any public method can run.
     */
    public MainFragmentPresenter() {
        App.getAppComponent().inject(this);
    }

    public void getProfile() {
        Log.d(TAG, "getProfile");
        getCompositeDisposable().add(
            apiMain.getInfo()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<InfoResult>>() {
                    @Override
                    public void accept(Response<InfoResult> response) throws Exception {
                        // All three checks must pass; a non-2xx status, a null body or a body
                        // carrying an error leaves App.info, the stored profile and the view
                        // unchanged, with nothing logged.
                        if (response.isSuccessful() && response.body() != null && response.body().getError() == null) {
                            // One result object goes to App.info, preferences and the view, so all
                            // three see the same profile.
                            App.info = response.body().getResult();
                            preferences.saveProfile(response.body().getResult());
                            getViewState().onLoadData(response.body().getResult());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing failures are only logged; the view receives no
                        // error callback.
                        Log.e(TAG, "error get profile");
                        throwable.printStackTrace();
                    }
                }));
    }

    public void updateSmartDevice() {
        Log.d(TAG, "getData");
        // Last request saved after a successful registration, or null if none; used to skip
        // resending unchanged details.
        final RegisterSmartTVRequest deviceInfo = preferences.getDeviceInfo();

        final RegisterSmartTVRequest request = new RegisterSmartTVRequest();
        request.setDevice_id(preferences.id());
        request.setModel(Build.MODEL);
        request.setVendor(Build.MANUFACTURER);
        // The version sent here is a fixed string, whereas updateDevice reads the build version
        // code from the context.
        request.setApp_version("25.4.2");
        // Sameness is decided by eq; with no stored info the request is always sent.
        if (deviceInfo != null && deviceInfo.eq(request)) {
            Log.d(TAG, "skip ? device info not changed");
            return;
        }

        getCompositeDisposable().add(
                apiMain.registerSmartTV(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ActivateResult>>() {
                    @Override
                    public void accept(Response<ActivateResult> response) throws Exception {
                        if (response.isSuccessful() && response.body().getError() == null) {
                            Log.d(TAG, "getData accept");
                            // Saved only after a successful response with no error, so after a
                            // failed attempt the stored info still differs and the next call
                            // retries.
                            preferences.saveDeviceInfo(request);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getData error");
                        throwable.printStackTrace();
                    }
                }));
    }

    public void updateDevice() {
        Log.d(TAG, "updateDevice");

        UpdateDeviceRequest updateDevice = new UpdateDeviceRequest();
        updateDevice.setId(preferences.id());
        // Manufacturer and model are joined by a space, e.g. manufacturer X and model Y give "X
        // Y".
        updateDevice.setDevice_model(Build.MANUFACTURER + " " + Build.MODEL);
        updateDevice.setDevice_name(UtilsMethods.getDeviceName(mContext));
        updateDevice.setDevice_type("tv");
        updateDevice.setOs("tv_android");
        updateDevice.setApp_version(Constants.getAppBuildVersionCode(mContext));
        updateDevice.setSandbox(false);
        getCompositeDisposable().add(
                apiMain.updateDevice(updateDevice)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<BaseResponse>>() {
                    @Override
                    public void accept(Response<BaseResponse> response) throws Exception {
                        // The response is not inspected further; every status ends here with no
                        // effect on state or view.
                        if (response.isSuccessful()) {
                            return;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only thrown errors reach this log; nothing is reported to the view.
                        Log.e(TAG, "error updatePushDevice");
                        throwable.printStackTrace();
                    }
                }));
    }
}
