/*
 * Broadcasts integer purchase-flow states: publishPurchaseFlowResult pushes a state into a
 * PublishRelay exposed as purchaseFlowResultObservable, so only subscribers present at that moment
 * receive it.
 */
package android.matchclub.ru.matchtv.interactor;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

public class PurchaseFlowInteractor {

    private Relay<Integer> purchaseFlowResultRelay;
    public Observable<Integer> purchaseFlowResultObservable;

    public PurchaseFlowInteractor() {
        purchaseFlowResultRelay = PublishRelay.create();
        purchaseFlowResultObservable = purchaseFlowResultRelay;
    }

    public void publishPurchaseFlowResult(Integer state) {
        purchaseFlowResultRelay.accept(state);
    }
}
