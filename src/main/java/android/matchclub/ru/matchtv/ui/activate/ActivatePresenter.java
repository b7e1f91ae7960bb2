/*
 * Drives the device activation screen: each public request method builds a request from stored
 * preferences and device build fields, sends it through apiMain, and reports the outcome to the
 * view through getViewState() callbacks. Every request is subscribed on the scheduler provider's
 * io() scheduler, and its consumers run on its ui() scheduler. Each subscription is added to the
 * composite disposable. Two flags are shared across calls: processing keeps getData from starting
 * a second registration while one is pending, and load is read by the view through getLoadState().
 * Where an unsuccessful reply is handled, parseError turns it into an error object; transport
 * failures become either the default error or a message-only ErrorItem.
 */
package android.matchclub.ru.matchtv.ui.activate;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.BaseResponse;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.rest.model.LoginRequest;
import android.matchclub.ru.matchtv.rest.model.LoginResponse;
import android.matchclub.ru.matchtv.rest.model.TokenGid;
import android.matchclub.ru.matchtv.rest.model.activate.ActivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeleteSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterRequest;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterResponse;
import android.matchclub.ru.matchtv.rest.model.activate.RegisterSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameRequest;
import android.matchclub.ru.matchtv.rest.model.activate.UpdateUserNameResponse;
import android.matchclub.ru.matchtv.rest.model.gid.AuthGidRequest;
import android.matchclub.ru.matchtv.rest.model.init.InitResponse;
import android.matchclub.ru.matchtv.utils.Constants;
import android.matchclub.ru.matchtv.utils.Crypt;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Build;
import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Extends BasePresenter, which holds mContext, the composite disposable and the scheduler provider
 * that the methods below use; parseError is not declared here.
 */
public class ActivatePresenter extends BasePresenter<ActivateView> {

    private static final String TAG = "ActivatePresenter";
    /**
     * True while a request started by getData, register, login or setUserName is in flight;
     * exposed through getLoadState(). The success paths of register, login and setUserName leave
     * it true; only their error paths reset it.
     */
    private boolean load = false;
    /**
     * Guards getData only. It is set before the network check and cleared on the no-network path
     * and in both result consumers, so a getData call made while a registerSmartTV request is
     * pending returns at once and the view is told nothing.
     */
    private boolean processing = false;

    /**
     * Assigned by ActivatePresenter_MembersInjector.injectApiMain, which can reach it because both
     * classes share this package.
     */
    @Inject
    protected ApiMainImpl apiMain;

    @Inject
    PreferenceHelper preferences;

    @Inject
    AuthInteractor authInteractor;

    /**
     * Asks the application component to inject this instance, so the injected fields here and in
     * BasePresenter are set before any request method runs; those methods dereference apiMain,
     * preferences and mContext without null checks.
     */
    public ActivatePresenter() {
        App.getAppComponent().inject(this);
    }

    public void next(boolean update_code, String code) {
    }

    /**
     * Registers this device as a smart TV and passes the server result to onLoadData together with
     * the caller's activate flag, which the presenter itself never reads. With no network the view
     * gets onNetworkError and no request is sent.
     */
    public void getData(final boolean activate) {
        Log.d(TAG, "getData");
        if (processing) return;
        processing = true;
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            processing = false;
            return;
        }

        // The request carries the stored device id, the build model and manufacturer, and a fixed
        // app version string rather than the value from Constants that register sends.
        final RegisterSmartTVRequest request = new RegisterSmartTVRequest();
        request.setDevice_id(preferences.id());
        request.setModel(Build.MODEL);
        request.setVendor(Build.MANUFACTURER);
        request.setApp_version("25.4.2");
        // load is set and onStartLoad shown only after the network check passes, so an offline
        // call leaves load as it was.
        load = true;
        getViewState().onStartLoad();
        getCompositeDisposable().add(

                apiMain.registerSmartTV(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ActivateResult>>() {
                            @Override
                            public void accept(Response<ActivateResult> response) throws Exception {
                                Log.d(TAG, "getData accept");
                                if (response.isSuccessful()) {
                                    // When the body carries an error, it is sent to onError, and
                                    // both flags are still cleared below.
                                    if (response.body().getError() == null) {
                                        // The request object itself is stored, and only when the
                                        // body has no error, so the saved device info matches what
                                        // was sent in an accepted registration.
                                        preferences.saveDeviceInfo(request);
                                        getViewState().onLoadData(response.body() == null ? null : response.body().getResult(), activate);
                                    } else {
                                        getViewState().onError(response.body().getError());
                                    }
                                } else {
                                    // For a non-2xx reply the error item comes from parseError.
                                    getViewState().onError(parseError(response).getError());
                                }
                                // Both flags are cleared on every path through this consumer,
                                // including the one for a body-level error.
                                load = false;
                                processing = false;
                            }
                        }, new Consumer<Throwable>() {
                            // Clears both flags before reporting, so a later getData call is not
                            // blocked by the failed one; the view gets the default error.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getData error");
                                load = false;
                                processing = false;
                                throwable.printStackTrace();
                                getViewState().onError(ErrorItem.getDefaultError());
                            }
                        }));
    }

    /**
     * Asks the server to delete this device's smart-TV registration by its stored id and reports
     * through onDeactivate or onDeactivateError rather than the onError the other calls use. It
     * has no network check and no processing guard, so every call sends a request, and failures
     * arrive through the error consumer.
     */
    public void deleteDevice() {
        Log.d(TAG, "getData");

        final DeleteSmartTVRequest request = new DeleteSmartTVRequest();
        request.setDevice_id(preferences.id());
        getCompositeDisposable().add(

                apiMain.deleteSmartTV(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<DeactivateResult>>() {
                            @Override
                            public void accept(Response<DeactivateResult> response) throws Exception {
                                if (response.isSuccessful()) {
                                    if (response.body().getError() == null) {
                                        getViewState().onDeactivate(response.body());
                                    } else {
                                        getViewState().onDeactivateError(response.body().getError());
                                    }
                                } else {
                                    getViewState().onDeactivateError(parseError(response).getError());
                                }
                                load = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getData error");
                                load = false;
                                throwable.printStackTrace();
                                getViewState().onDeactivateError(ErrorItem.getDefaultError());
                            }
                        }));
    }

    /**
     * Registers an account by email for this device: the view sees onStartRegister before the
     * request and, when the body has no error, onRegistered with the whole response body.
     */
    public void register(String email) {
        Log.d(TAG, "register");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        load = true;
        getViewState().onStartRegister();

        Log.d(TAG, "preference.id() = " + preferences.id());

        // app_id 2, device type "tv", os "tv_android" and sandbox false are fixed values; login
        // and authSmart send the same app_id.
        RegisterRequest request = new RegisterRequest();
        request.setApp_id(2);
        request.setEmail(email);
        request.setId(preferences.id());
        // Manufacturer and model are joined with one space, so manufacturer V and model M give "V
        // M".
        request.setDevice_model(Build.MANUFACTURER + " " + Build.MODEL);
        request.setDevice_name(UtilsMethods.getDeviceName(mContext));
        request.setDevice_type("tv");
        request.setOs("tv_android");
        request.setOs_version(Build.VERSION.RELEASE);
        // Unlike getData and authSmart, the version sent here comes from
        // Constants.getAppBuildVersionCode.
        request.setApp_version(Constants.getAppBuildVersionCode(mContext));
        request.setSandbox(false);

        getCompositeDisposable().add(
                apiMain.register(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<RegisterResponse>>() {
                            @Override
                            public void accept(Response<RegisterResponse> response) throws Exception {
                                // A body-level error is sent to onError. A non-2xx reply goes to
                                // onErrorForm when field errors are present, otherwise to onError.
                                // If parseError yields nothing, the default error is sent to onError.
                                if (response != null && response.isSuccessful()) {
                                    if (response.body().getError() == null) {
                                        getViewState().onRegistered(response.body());
                                    } else {
                                        getViewState().onError(response.body().getError());
                                    }
                                } else {
                                    load = false;
                                    ErrorResult error = parseError(response);
                                    if (error != null && error.getError() != null) {
                                        if (error.getError().getForm_errors() == null) {
                                            getViewState().onError(error.getError());
                                        } else {
                                            getViewState().onErrorForm(error.getError().getForm_errors());
                                        }
                                    } else {
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Transport failures show a fixed "Unknown error" message instead of
                            // the default error used by getData.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "register error");
                                load = false;
                                throwable.printStackTrace();
                                ErrorItem error = new ErrorItem();
                                error.setMessage("Unknown error");
                                getViewState().onError(error);
                            }
                        }));
    }

    public boolean getLoadState() {
        return load;
    }

    /**
     * Logs in with the email saved in preferences and the given password, which is passed through
     * Crypt.encrypt before it goes into the request. Any 2xx reply goes to onLogin with its body,
     * without the body-level error check that register and getData make.
     */
    public void login(String pass) {
        Log.d(TAG, "register");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        load = true;
        getViewState().onStartRegister();
        LoginRequest request = new LoginRequest();
        Log.d(TAG, "preference.id() = " + preferences.id());

        request.setId(preferences.id());
        request.setApp_id(2);
        request.setEmail(preferences.getAuthEmail());
        request.setPassword(Crypt.encrypt(pass));

        getCompositeDisposable().add(
                apiMain.login(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<LoginResponse>>() {
                            @Override
                            public void accept(Response<LoginResponse> response) throws Exception {
                                if (response.isSuccessful()) {
                                    getViewState().onLogin(response.body());
                                } else {
                                    // Errors are routed to onErrorForm, onError or the default
                                    // error by the same rules as in register.
                                    load = false;
                                    ErrorResult error = parseError(response);
                                    if (error != null && error.getError() != null) {
                                        if (error.getError().getForm_errors() == null) {
                                            getViewState().onError(error.getError());
                                        } else {
                                            getViewState().onErrorForm(error.getError().getForm_errors());
                                        }
                                    } else {
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // The message is the throwable's own, which is null for exceptions
                            // created without one.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "register error");
                                load = false;
                                ErrorItem error = new ErrorItem();
                                error.setMessage(throwable.getMessage());
                                getViewState().onError(error);
                            }
                        }));
    }

    /**
     * Sends only the new user name, without the device id the other requests carry, and on a 2xx
     * reply hands the body to onUpdateUserName. It shares onStartRegister with register and login,
     * so the view shows the same start state for all three.
     */
    public void setUserName(String name) {
        Log.d(TAG, "register");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }
        load = true;
        getViewState().onStartRegister();
        UpdateUserNameRequest request = new UpdateUserNameRequest();
        request.setUsername(name);
        getCompositeDisposable().add(
                apiMain.update_nickname(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<UpdateUserNameResponse>>() {
                            @Override
                            public void accept(Response<UpdateUserNameResponse> response) throws Exception {
                                if (response != null && response.isSuccessful()) {
                                    getViewState().onUpdateUserName(response.body());
                                } else {
                                    // Errors are routed by the same rules as in register.
                                    load = false;
                                    ErrorResult error = parseError(response);
                                    if (error != null && error.getError() != null) {
                                        if (error.getError().getForm_errors() == null) {
                                            getViewState().onError(error.getError());
                                        } else {
                                            getViewState().onErrorForm(error.getError().getForm_errors());
                                        }
                                    } else {
                                        getViewState().onError(ErrorItem.getDefaultError());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Failures show the default error, not the throwable's message as in
                            // login.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "register error");
                                load = false;
                                getViewState().onError(ErrorItem.getDefaultError());
                            }
                        }));
    }

    /**
     * Calls apiMain.runApp and ignores the reply; the view is told nothing on success or failure,
     * and failures are only logged.
     */
    public void runApp() {
        Log.d(TAG, "runApp");
        getCompositeDisposable().add(
                apiMain.runApp()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<BaseResponse>>() {
                            @Override
                            public void accept(Response<BaseResponse> response) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "runApp error");
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Passes the init result to onInit only for a 2xx reply with a body; any other reply or a
     * failure leaves the view untouched apart from the log.
     */
    public void init() {
        Log.d(TAG, "runApp");
        getCompositeDisposable().add(
                apiMain.init()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<InitResponse>>() {
                            @Override
                            public void accept(Response<InitResponse> response) throws Exception {
                                if (response.isSuccessful() && response.body() != null)
                                    getViewState().onInit(response.body().getResult());

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "runApp error");
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Queries the server with the stored device id and passes the result to onCheck when the reply
     * is 2xx with a body; otherwise nothing reaches the view.
     */
    public void check() {
        getCompositeDisposable().add(
                apiMain.checkDevice(preferences.id())
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ActivateResult>>() {
                            @Override
                            public void accept(Response<ActivateResult> response) throws Exception {
                                if (response.isSuccessful() && response.body() != null) {
                                    getViewState().onCheck(response.body().getResult());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "runApp error");
                                throwable.printStackTrace();
                            }
                        }));
    }

    /**
     * Sends the given tokens with this device's id, vendor, model, app_id 2 and the same fixed app
     * version as getData. The result goes to the onCheck callback that check also uses, so the
     * view handles both replies the same way.
     */
    public void authSmart(TokenGid gid) {
        AuthGidRequest request = new AuthGidRequest();
        request.id = preferences.id();
        request.app_id = 2;
        request.vendor = Build.MANUFACTURER;
        request.device_model = Build.MODEL;
        request.app_version = "25.4.2";
        // The six token fields are copied into a new TokenGid rather than the caller's object
        // being placed in the request; a null gid throws NullPointerException here, before any
        // request is made.
        request.tokens = new TokenGid();
        request.tokens.setAccess_token(gid.getAccess_token());
        request.tokens.setRefresh_token(gid.getRefresh_token());
        request.tokens.setExpires_in(gid.getExpires_in());
        request.tokens.setId_token(gid.getId_token());
        request.tokens.setScope(gid.getScope());
        request.tokens.setToken_type(gid.getToken_type());
        getCompositeDisposable().add(
                apiMain.authSmartLogin(request)
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(new Consumer<Response<ActivateResult>>() {
                            @Override
                            public void accept(Response<ActivateResult> response) throws Exception {
                                if (response.isSuccessful() && response.body() != null) {
                                    getViewState().onCheck(response.body().getResult());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "runApp error");
                                throwable.printStackTrace();
                            }
                        }));
    }

    public void onPurchase() {

    }

    /**
     * Loads the product list after a network check; it touches neither load nor processing, and
     * its errors go to onLoadProductsListError instead of onError.
     */
    public void getProductsList() {
        Log.d(TAG, "getProductsList");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            getViewState().onNetworkError();
            return;
        }

        getCompositeDisposable().add(

                apiMain.productsList()
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(response -> {
                                Log.d(TAG, "getProductsList accept");
                                if (response.isSuccessful() && response.body() != null) {
                                    getViewState().onLoadProductsList(response.body());
                                } else {
                                    // A 2xx reply with no body also lands here, so parseError is
                                    // then given that successful response.
                                    getViewState().onLoadProductsListError(parseError(response).getError());
                                }

                        }, throwable -> {
                             Log.d(TAG, "getProductsList error");
                                throwable.printStackTrace();
                    getViewState().onLoadProductsListError(ErrorItem.getDefaultError());
                        }));
    }

}
