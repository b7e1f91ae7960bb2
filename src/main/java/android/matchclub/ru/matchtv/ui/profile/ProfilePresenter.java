/*
 * Runs the profile screen. It loads the user profile, loads the user's bought pay-per-view list
 * and removes the current device, each as an Rx request that runs on the io scheduler, is
 * delivered on the ui scheduler and reports its result through ProfileView commands. Dependencies
 * are injected from the app component in the constructor, and every Rx subscription is added to
 * the base presenter's composite disposable. On first view attach the presenter starts listening
 * for user changes and purchase-flow results. A user change either re-sends onInit after a delay
 * or, while the screen is inactive, sets needRefresh so that the next onResume does it.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.InfoResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.activate.DeleteSmartTVRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.os.Handler;
import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

public class ProfilePresenter extends BasePresenter<ProfileView> {
    private static final String TAG = "ProfilePresenter";

    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    protected Context mContext;
    @Inject
    protected PreferenceHelper preferences;
    @Inject
    AuthInteractor authInteractor;
    @Inject
    PurchaseFlowInteractor purchaseFlowInteractor;

    /**
     * Handle of the latest getMyPPV request, kept so that stopRequestMyPPV can cancel just that
     * call even though it is also held by the composite disposable.
     */
    private Disposable reqPPV;

    private boolean loading = false;
    /**
     * Set by the view through setActive; decides whether a user change refreshes the screen at
     * once or waits for onResume.
     */
    private boolean active = false;
    /**
     * Set when a user change arrives while inactive, and cleared by onResume once it has sent
     * onInit.
     */
    private boolean needRefresh = false;

    public ProfilePresenter() {
        // Injection runs here, after the field initializers, so active and needRefresh start false
        // and every @Inject field is set before onFirstViewAttach or any request method can run.
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Moxy calls onFirstViewAttach only for the first attached view, so these two
        // subscriptions are made once for the presenter's life.
        subscribeToChangeUser();
        subscribeToPurchaseFlowResult();
    }

    public void getProfile() {
        Log.d(TAG, "getProfile");
        getCompositeDisposable().add(apiMain.getInfo()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<InfoResult>>() {
                    @Override
                    public void accept(Response<InfoResult> result) throws Exception {
                        if (result.isSuccessful()) {
                            // A successful response with a null body sends no view command at all.
                            if (result.body() != null) {
                                if (result.body().getError() == null) {
                                    // App.info and the stored profile are updated before
                                    // onLoadProfile is sent, so anything the view reads from them
                                    // in that callback is already current.
                                    App.info = result.body().getResult();
                                    preferences.saveProfile(result.body().getResult());
                                    getViewState().onLoadProfile();
                                } else {
                                    getViewState().onErrorLoadProfile();
                                }
                            }
                        } else {
                            // An authorization failure clears the stored refresh token before
                            // reporting the error.
                            if (result.code() == 401 || result.code() == 403) {
                                preferences.saveRefreshToken("");
                            }
                            getViewState().onErrorLoadProfile();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, "error get profile");
                        throwable.printStackTrace();
                        getViewState().onErrorLoadProfile();
                    }
                }));
    }

    public void stopRequestMyPPV() {
        if (reqPPV != null && !reqPPV.isDisposed()) {
            reqPPV.dispose();
        }
    }

    public void getMyPPV() {
        // Without a network the call returns silently: no request is made and the view gets no
        // error command.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            return;
        }
        reqPPV = apiMain.getMyPPVList()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<PurchasePPVResponse>>() {
                    @Override
                    public void accept(Response<PurchasePPVResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getError() == null) {
                                // Copies the response-level server time onto every item's schedule
                                // event; for example, with three items and a server_time of T, all
                                // three events get T before the list reaches the view.
                                for (int i = 0; i < response.body().getResult().size(); i++)
                                    response.body().getResult().get(i).getScheduleEvent().setServer_time(
                                            response.body().getServer_time());
                                getViewState().onLoadMyPPV(response.body().getResult());
                            } else {
                                getViewState().onMyError(response.body().getError());
                            }
                        } else {
                            // Every unsuccessful HTTP status, 403 included, reaches onMyError with
                            // the error item parsed from the response.
                            if (response.code() == 403) {
                                getViewState().onMyError(parseError(response).getError());
                            } else {
                                getViewState().onMyError(parseError(response).getError());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        // Transport failures, such as a timeout, map to the default ErrorItem, so
                        // this path still hands the view an error item.
                        getViewState().onMyError(ErrorItem.getDefaultError());
                    }
                });
        // Because the request sits in both reqPPV and the composite, either stopRequestMyPPV or
        // clearing the composite ends it; a second getMyPPV call overwrites reqPPV, so only the
        // newest request can be stopped on its own.
        getCompositeDisposable().add(reqPPV);
    }

    public boolean getLoadState() {
        return loading;
    }

    public void deleteDevice() {
        Log.d(TAG, "getData");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            return;
        }
        DeleteSmartTVRequest request = new DeleteSmartTVRequest();
        // The device id is read from PreferenceHelper.id() at the time of the call.
        request.setDevice_id(preferences.id());

        getCompositeDisposable().add(apiMain.deleteSmartTV(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<DeactivateResult>>() {
                    @Override
                    public void accept(Response<DeactivateResult> response) throws Exception {
                        if (response.isSuccessful()) {
                            // The body is passed on as is, so onDeactivate receives null if a
                            // successful response carries no body.
                            getViewState().onDeactivate(response.body());
                        } else {
                            // Non-2xx responses become an ErrorItem through parseError; thrown
                            // failures take the default item below.
                            getViewState().onDeactivateError(parseError(response).getError());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getData error");
                        throwable.printStackTrace();
                        getViewState().onDeactivateError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * Only stores the flag; a pending needRefresh is acted on in onResume, not here.
     */
    public void setActive(boolean active) {
        this.active = active;
        Log.d(TAG, "setActive(" + active + ")");
    }

    public void onResume() {
        Log.d(TAG, "onResume()");
        // Consumes a refresh that was deferred while inactive; because the flag is cleared, a
        // later resume without a new user change sends nothing.
        if (needRefresh) {
            getViewState().onInit();
            needRefresh = false;
        }
    }

    private void subscribeToChangeUser() {
        getCompositeDisposable().add(authInteractor.userChangeObservable().subscribe(o -> {
            Log.d(TAG, "userChangeObservable");
            // When inactive the refresh is only flagged for onResume; otherwise onInit is posted.
            if (!active) {
                needRefresh = true;
            } else {
                Log.d(TAG, "needRefresh after resume");
                // new Handler() binds to the Looper of the thread that delivers the user-change
                // event, so that thread must have one; onInit is sent 700 ms later, and this
                // posted runnable is not tracked by the composite disposable.
                new Handler().postDelayed(() -> getViewState().onInit(), 700);
            }
        }));
    }

    private void subscribeToPurchaseFlowResult() {
        getCompositeDisposable().add(purchaseFlowInteractor.purchaseFlowResultObservable.subscribe(integer -> {
            Log.d(TAG, "subscribeToPurchaseFlowResult " + integer);
            // The Integer from the interactor is unboxed into onPurchaseFlow's int after 500 ms;
            // as with user changes, the emitting thread needs a Looper for new Handler().
            new Handler().postDelayed(() -> getViewState().onPurchaseFlow(integer), 500);
        }, Throwable::printStackTrace));
    }

    public void test(){
        authInteractor.publishPurchaseResult(new TransactionFinishResponse());
    }
}
