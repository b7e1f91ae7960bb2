/*
 * Base MVP presenter that holds the injected context, disposable container and scheduler provider
 * for its subclasses and gives them shared helpers. Subclasses register Rx subscriptions with the
 * injected CompositeDisposable, which onDestroy clears so they end with the presenter. parseError
 * turns a Retrofit error body into an ErrorResult. The purchaseState methods build PurchaseStates
 * records and route lookups and updates through PurchaseStateResultCallBack, so results come back
 * by callback rather than as a return value.
 */
package android.matchclub.ru.matchtv.mvp;

import android.content.Context;
import android.matchclub.ru.matchtv.dao.PurchaseStates;
import android.matchclub.ru.matchtv.rest.model.ErrorResult;
import android.matchclub.ru.matchtv.utils.rx.SchedulerProvider;
import android.util.Log;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

public class BasePresenter<View extends MvpView> extends MvpPresenter<View> {
    @SuppressWarnings("WeakerAccess")
    public static final String TAG = BasePresenter.class.getName();

    /**
     * Receives lookup results: onGetSingle for one record and onGetAll for a list;
     * purchaseStateUpdate(long, int) acts only on onGetSingle.
     */
    public interface PurchaseStateResultCallBack {
        void onGetSingle(PurchaseStates item);
        void onGetAll(List<PurchaseStates> itemList);
    }


    @Inject
    protected Context mContext;

    /**
     * Package-private so the injector in this package can assign it; onDestroy and
     * unsubscribeOnDestroy dereference it, so both need injection to have run first.
     */
    @Inject
    CompositeDisposable compositeDisposable;


    @Inject
    SchedulerProvider schedulerProvider;

    /**
     * Integer result codes shared through this class; each value from 1 to 8 is used once.
     */
    public static final int ON_PURCHASE_SUBSCRIBE_RESULT = 1;
    public static final int ON_NEWS_RESULT = 2;

    public static final int ON_AIR_PURCHASE = 3;
    public static final int ON_PROFILE_PURCHASE = 4;
    public static final int ON_WEB_RETURN = 5;
    public static final int ON_VIP_PURCHASE = 6;
    public static final int ON_TICKET_ORDER_REJECT = 7;
    public static final int ON_MERGED = 8;


    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Nests the given container inside the presenter's own, so clearing the outer one in onDestroy
     * also disposes everything the given container holds.
     */
    public void unsubscribeOnDestroy(CompositeDisposable disposable) {
        compositeDisposable.add(disposable);
    }


    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
    }

    /**
     * clear() disposes every added subscription but leaves the container usable, unlike dispose();
     * the superclass teardown runs first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Unsubscribe from Rx subscriptions
        compositeDisposable.clear();
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    /**
     * Reading the error body as a string consumes it, so it cannot be read again afterwards. Gson
     * maps the text to ErrorResult, and the parsed object is returned only when its error field is
     * non-null. A null response, a missing body, an empty parse, a missing error field, a read
     * failure or malformed JSON all produce a new empty ErrorResult, so callers never receive
     * null.
     */
    public ErrorResult parseError(Response response){
        if(response!=null && response.errorBody()!=null){
            try {
                ErrorResult errorResult = new Gson().fromJson(response.errorBody().string(), ErrorResult.class);
                if(errorResult!=null && errorResult.getError()!=null){
                    return errorResult;
                }else{
                    return new ErrorResult();
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return new ErrorResult();
    }


    /**
     * Builds a new record with purchaseInnerState 0 and op_time set to the current time in
     * milliseconds, then passes it to purchaseStateInsert.
     */
    public void purchaseStateInit(int transactionID, String sku, int offerId){
        Log.d(TAG,"purchaseStateInit transactionID = " + transactionID);
        PurchaseStates item = new PurchaseStates();
        item.transactionID = transactionID;
        item.sku = sku;
        item.offerId = offerId;
        item.purchaseInnerState = 0;
        item.op_time = System.currentTimeMillis();
        purchaseStateInsert(item);
    }

    /**
     * Same as the three-argument form, but it also stores merchID in the record's eventId.
     */
    public void purchaseStateInit(int transactionID, String sku, int offerId, int merchID){
        Log.d(TAG,"purchaseStateInit transactionID = " + transactionID );
        PurchaseStates item = new PurchaseStates();
        item.transactionID = transactionID;
        item.sku = sku;
        item.offerId = offerId;
        item.purchaseInnerState = 0;
        item.op_time = System.currentTimeMillis();
        item.eventId = merchID;

        purchaseStateInsert(item);
    }

    public void purchaseStateInsert(PurchaseStates item){
        Log.d(TAG,"purchaseStateInsert");
    }

    public void getPurchaseStates(PurchaseStateResultCallBack callback){

    }

    public void getPurchaseStatesByTID(long transactionID, PurchaseStateResultCallBack callback){

    }

    public void getPurchaseStatesById(long id,  PurchaseStateResultCallBack callback){

    }

    public void getPurchaseStatesByToken(String token, PurchaseStateResultCallBack callback){

    }

    public void getPurchaseStatesBySku(String sku, PurchaseStateResultCallBack callback){

    }

    public void purchaseStateUpdate(PurchaseStates item){

    }

    /**
     * Looks up the record by transaction ID. Only when onGetSingle delivers a non-null record does
     * it set the new state, refresh op_time and save the record through
     * purchaseStateUpdate(PurchaseStates). A null result changes nothing, and list results are
     * ignored. state is final so the anonymous callback can read it.
     */
    public void purchaseStateUpdate(long transactionID, final int state){
        Log.d(TAG,"purchaseStateInit transactionID = " + transactionID +"; state = " + state);
        getPurchaseStatesByTID(transactionID, new PurchaseStateResultCallBack() {
            @Override
            public void onGetSingle(PurchaseStates item) {
                if(item!=null){
                    item.purchaseInnerState = state;
                    item.op_time = System.currentTimeMillis();
                    purchaseStateUpdate(item);
                }
            }

            @Override
            public void onGetAll(List<PurchaseStates> itemList) {

            }
        });
    }

    public void purchaseStateDeleteByTID(long transactionID){
    }

    public void purchaseStateDeleteBySku(String sku){
    }

    public void purchaseStateDelete(PurchaseStates item){
    }

}
