/*
 * Holds app-wide event streams: a merged user-change stream and relays for purchase results and
 * purchase info. Publishers call publishPurchaseResult or publishPurchaseInfoResult. Subscribers
 * listen on the matching public Observable fields, which are the relays themselves. The
 * PreferenceHelper is injected from the App component during construction.
 */
package android.matchclub.ru.matchtv.interactor;

import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.preferences.PreferenceHelper;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.purchase.PurchaseInfoUI;
import android.util.Log;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * The type Auth interactor.
 */
public class AuthInteractor {

    /**
     * The Preference.
     */
    @Inject
    protected PreferenceHelper preference;

    /**
     * PublishRelay emits only to current subscribers and never completes or errors, so an item
     * accepted before anyone subscribes is lost.
     */
    private Relay<String> changeDeviceStatusRelay;

    private Relay<TransactionFinishResponse> purchaseResultObservable;
    public Observable<TransactionFinishResponse> purchaseVarResultObservable;

    private Relay<PurchaseInfoUI> purchaseResultObservableEx;
    public Observable<PurchaseInfoUI> purchaseVarResultObservableEx;

    private Relay<Integer> purchaseFlowResultRelay;
    public Observable<Integer> purchaseFlowResultObservable;

    /**
     * Instantiates a new Auth interactor.
     */
    public AuthInteractor() {
        changeDeviceStatusRelay = PublishRelay.create();
        // Injection runs inside the constructor, so preference is set before userChangeObservable
        // can read it; the App component must exist first.
        App.getAppComponent().inject(this);

        purchaseResultObservable = PublishRelay.create();
        purchaseVarResultObservable = purchaseResultObservable;

        purchaseResultObservableEx = PublishRelay.create();
        purchaseVarResultObservableEx = purchaseResultObservableEx;

        purchaseFlowResultRelay = PublishRelay.create();
        purchaseFlowResultObservable = purchaseFlowResultRelay;
    }

    /**
     * User change observable observable.
     *
     * @return the observable
     */
    public Observable userChangeObservable() {
        Log.d("AuthInteractor", "preference = " + preference);
        // Merges preference.updateObservable() with device-status items; the merged stream emits
        // whenever either source emits.
        return Observable.merge(preference.updateObservable(),
                changeDeviceStatusRelay.filter(m -> m.equals("")))
                .map(m -> m);
    }

    public void publishPurchaseResult(TransactionFinishResponse transactionFinishResponse) {
        // PurchaseInteractor.transactionFinish calls this for each "approved" result, before it
        // calls its own callback.
        purchaseResultObservable.accept(transactionFinishResponse);
    }

    public void publishPurchaseInfoResult(PurchaseInfoUI purchaseInfoUI) {
        purchaseResultObservableEx.accept(purchaseInfoUI);
    }
}
