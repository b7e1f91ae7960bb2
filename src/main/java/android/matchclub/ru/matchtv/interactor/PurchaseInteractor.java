/*
 * Sends billing transaction calls to the backend through ApiMainImpl: start, finish, cancel and
 * completing an unfinished purchase. Each call builds a request object, runs on the io scheduler
 * and delivers on the ui scheduler. Its Disposable goes into the injected CompositeDisposable, so
 * disposing that container cancels pending calls and their callbacks. Outcomes reach the caller
 * through the nested callback interfaces, and an approved finish is also broadcast through
 * AuthInteractor. Fields are filled from the App component in the constructor.
 */
package android.matchclub.ru.matchtv.interactor;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionCancelRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionCancelResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionInitRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionInitResponse;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionUnfinishRequest;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionUnfinishResponse;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Response;

@Singleton
public class PurchaseInteractor {
    private final static String TAG = "PurchaseInteractor";

    @Inject
    Context context;
    /**
     * Owns every subscription started here; unsubscribeOnDestroy chains a caller's container into
     * it.
     */
    @Inject
    CompositeDisposable compositeDisposable;
    @Inject
    SchedulerProvider schedulerProvider;
    @Inject
    AuthInteractor authInteractor;

    @Inject
    protected PreferenceHelper preference;
    @Inject
    protected ApiMainImpl apiMain;

    /**
     * Init outcome: the id the server assigns plus the same Offer passed to transactionInit, or an
     * ErrorItem taken from the body, from the error body or from the default error.
     */
    public interface TransactionInitCallback {
        void onTransactionInit(int transactionId, Offer offer);
        void onTransactionInitError(ErrorItem error);
    }

    /**
     * Finish outcome: each response runs at most one of the three result methods, chosen by result
     * status, then notificationsEvent if the body carries a user. onTransactionFinishError covers
     * body errors, HTTP errors and failures.
     */
    public interface TransactionFinishCallback {
        void onTransactionFinishResultApproved(TransactionFinishResponse transactionFinishResponse);
        void onTransactionFinishResultErr(TransactionFinishResponse transactionFinishResponse);
        void onTransactionFinishResultWarn(TransactionFinishResponse transactionFinishResponse);
        void notificationsEvent(int notification_count);
        void onTransactionFinishError(ErrorItem error);
    }

    /**
     * onPurchaseSilent runs only when the unfinished-complete call succeeds with no body error;
     * failures produce no callback.
     */
    public interface TransactionUnFinishCallback {
        void onPurchaseSilent(Purchase purchase);
    }

    public PurchaseInteractor() {
        // Fills every @Inject field from the App component, so the component must be built before
        // any PurchaseInteractor is constructed.
        App.getAppComponent().inject(this);
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public void unsubscribeOnDestroy(CompositeDisposable compositeDisposable) {
        // Adds the caller's container as a child, so disposing this one also disposes it; if this
        // container is already disposed, RxJava disposes the added one at once.
        this.compositeDisposable.add(compositeDisposable);
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public void transactionInit(final Offer offer, Integer promocodeId, final TransactionInitCallback callback) {
        // promocodeId goes into the request unchanged, null included.
        TransactionInitRequest transactionInitRequest = new TransactionInitRequest(offer.getId(), promocodeId);
        getCompositeDisposable().add(apiMain.transactionInit(transactionInitRequest)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<TransactionInitResponse>>() {
                    @Override
                    public void accept(Response<TransactionInitResponse> response) throws Exception {
                        if (response.isSuccessful()) {
                            // Example: a 200 with no body error and result id 42 calls
                            // onTransactionInit(42, offer), while a 200 carrying an error calls
                            // onTransactionInitError with that error.
                            if (response.body().getError() == null)
                                callback.onTransactionInit(response.body().getResult().getId(), offer);
                            else
                                callback.onTransactionInitError(response.body().getError());
                        } else {
                            // For a non-2xx response parseError decodes the error body; if that
                            // body holds no error, the error of a fresh ErrorResult is passed on.
                            callback.onTransactionInitError(parseError(response).getError());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Network failures land here. So do exceptions thrown by the success
                        // consumer, because RxJava 2 routes them to the error consumer. In both
                        // cases the callback gets ErrorItem.getDefaultError().
                        callback.onTransactionInitError(ErrorItem.getDefaultError());
                    }
                }));
    }

    public void transactionFinish(String transactionId, int freeDaysGiven, final String receiptData, final PurchaseInteractor.TransactionFinishCallback callback) {
        TransactionFinishRequest transactionFinishRequest = new TransactionFinishRequest(transactionId, freeDaysGiven, receiptData);
        getCompositeDisposable().add(apiMain.transactionFinish(transactionFinishRequest)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<TransactionFinishResponse>>() {
                    @Override
                    public void accept(Response<TransactionFinishResponse> response) throws Exception {
                        if (response.isSuccessful()) {
                            // On a successful response, both body and result must be non-null for
                            // any callback to run.
                            if (response.body() != null && response.body().getResult() != null) {
                                if (response.body().getError() == null) {
                                    // Statuses other than warning, error and approved trigger no
                                    // result method. A null status makes the string switch throw
                                    // NullPointerException, and that reaches the error consumer,
                                    // which reports the default error.
                                    switch (response.body().getResult().getStatus()) {
                                        case "warning":
                                            callback.onTransactionFinishResultWarn(response.body());
                                            break;
                                        case "error":
                                            callback.onTransactionFinishResultErr(response.body());
                                            break;
                                        case "approved":
                                            // The broadcast goes out before the caller's callback,
                                            // so AuthInteractor subscribers learn of the approval
                                            // first.
                                            authInteractor.publishPurchaseResult(response.body());
                                            callback.onTransactionFinishResultApproved(response.body());
                                            break;
                                    }
                                    // Runs after the switch for every status, unmatched ones
                                    // included.
                                    if (response.body().getUser() != null) {
                                        callback.notificationsEvent(response.body().getUser().getNotification_count());
                                    }
                                } else {
                                    ErrorItem error = response.body().getError();
                                    callback.onTransactionFinishError(error);
                                }
                            }
                        } else {
                            ErrorItem error = parseError(response).getError();
                            callback.onTransactionFinishError(error);
                        }
                    }


                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Same routing as in transactionInit: transport failures and exceptions
                        // from the success consumer both end here.
                        callback.onTransactionFinishError(ErrorItem.getDefaultError());
                    }
                }));
    }

    /**
     * The response outcome is reported to no one, and failures are only printed.
     */
    public void transactionCancel(int transactionId, String reason) {
        TransactionCancelRequest request = new TransactionCancelRequest(transactionId, reason);
        getCompositeDisposable().add(apiMain.transactionCancel(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<TransactionCancelResponse>>() {
                    @Override
                    public void accept(Response<TransactionCancelResponse> response) throws Exception {
                        response.isSuccessful();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void transactionUnFinish(String transactionId, long transactionUserId, Purchase purchase, final TransactionUnFinishCallback callback) {
        Log.d(TAG, "transactionUnFinish");
        TransactionUnfinishRequest request = new TransactionUnfinishRequest(transactionId);
        // Sends only the transaction id; on success the same Purchase given to this method is
        // handed back to the callback.
        getCompositeDisposable().add(apiMain.transactionUnfinishedComplete(request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<TransactionUnfinishResponse>>() {
                    @Override
                    public void accept(Response<TransactionUnfinishResponse> response) throws Exception {
                        if (response.isSuccessful() && response.body().getError() == null) {
                            callback.onPurchaseSilent(purchase);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Decodes a non-2xx error body into ErrorResult and returns it only when it carries an error.
     * It returns a fresh ErrorResult otherwise, including for a null response or a null error
     * body.
     */
    public ErrorResult parseError(Response response) {
        if (response != null &&  response.errorBody() != null) {
            try
            {
                // string() reads the error body to its end and closes it, so the body can be read
                // only once. Only IOException is caught, so a Gson JsonSyntaxException propagates
                // to the caller's error consumer.
                ErrorResult errorResult = new Gson().fromJson(response.errorBody().string(), ErrorResult.class);
                if (errorResult != null && errorResult.getError() != null)
                    return errorResult;
                else
                    return new ErrorResult();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return new ErrorResult();
    }
}
