/*
 * Presenter behind the product dialog that cancels a subscription and reports the result to a
 * ProductView. Both cancel methods check the network first. Each then runs the API call on the io
 * scheduler, returns to the ui scheduler, and stores the subscription in the presenter's composite
 * disposable. On success it publishes a new purchase result through AuthInteractor and calls
 * onCancel. An HTTP error, or a success with no body, goes to onCancelError with a parsed error,
 * and a thrown error goes to onCancelError with the default error.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.AuthInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelRequest;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaCancelResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import retrofit2.Response;

@InjectViewState
public class DialogProductPresenter extends BasePresenter<ProductView> {
    private static final String TAG = "DialogProductPresenter";
    @Inject
    protected Context mContext;
    @Inject
    protected ApiMainImpl apiMain;
    @Inject
    AuthInteractor authInteractor;

    private boolean load = false;
    private boolean active = false;
    private Disposable req;
    private boolean needRefresh = false;

    public DialogProductPresenter()
    {
        // Fills the @Inject fields through the app component in the constructor, so mContext,
        // apiMain and authInteractor are set before any cancel call.
        App.getAppComponent().inject(this);
    }

    /**
     * Left empty, so nothing is loaded when the first view attaches; work starts only when a
     * cancel method is called.
     */
    @Override
    protected void onFirstViewAttach() {

    }

    public void cancelSubscription(long product) {
        Log.d(TAG, "cancelSubscription()");
        // Without a network no request is made, and the view gets only onNetworkError.
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            Log.d(TAG, "not isNetworkAvailable");
            getViewState().onNetworkError();
        } else {
            YookassaCancelRequest request = new YookassaCancelRequest();
            request.product = product;
            // Adding the subscription to the shared composite disposable ties it to the
            // presenter's disposables, so disposing them drops a pending result.
            getCompositeDisposable().add(apiMain.yookassaCancel(request)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<Response<YookassaCancelResponse>>() {
                        @Override
                        public void accept(Response<YookassaCancelResponse> response) {
                            // Needs both a 2xx status and a body: for example a 204 reply is
                            // successful, but Retrofit gives it a null body, so it goes to the
                            // error branch.
                            if (response.isSuccessful() && response.body() != null) {
                                // A new, unfilled TransactionFinishResponse is published to signal
                                // that the purchase state changed; listeners get no details of the
                                // cancellation from it.
                                TransactionFinishResponse data = new TransactionFinishResponse();
                                authInteractor.publishPurchaseResult(data);
                                getViewState().onCancel();
                            } else {
                                // Non-2xx or body-less replies are turned into an ErrorItem by the
                                // base presenter's parseError.
                                getViewState().onCancelError(parseError(response).getError());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Any thrown error, such as a timeout or a parse failure, maps to the
                            // same default error, and the throwable itself is not reported.
                            getViewState().onCancelError(ErrorItem.getDefaultError());
                        }
                    }));
        }
    }

    /**
     * Same flow as cancelSubscription, but it sends an int id through yookassaCancelV1 instead of
     * building a YookassaCancelRequest.
     */
    public void cancelSubscriptionV1(int product_id) {
        Log.d(TAG, "cancelSubscriptionV1()");
        if (!UtilsMethods.isNetworkAvailable(mContext)) {
            Log.d(TAG, "not isNetworkAvailable");
            getViewState().onNetworkError();
        } else {
            getCompositeDisposable().add(apiMain.yookassaCancelV1(product_id)
                    .subscribeOn(getSchedulerProvider().io())
                    .observeOn(getSchedulerProvider().ui())
                    .subscribe(new Consumer<Response<YookassaCancelResponse>>() {
                        @Override
                        public void accept(Response<YookassaCancelResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                TransactionFinishResponse data = new TransactionFinishResponse();
                                authInteractor.publishPurchaseResult(data);
                                getViewState().onCancel();
                            } else {
                                getViewState().onCancelError(parseError(response).getError());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            getViewState().onCancelError(ErrorItem.getDefaultError());
                        }
                    }));
        }
    }


}
