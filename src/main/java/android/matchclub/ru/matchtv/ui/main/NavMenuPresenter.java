/*
 * Listens for purchase-flow results and passes each one to the attached view. Dependencies are
 * injected in the constructor through the app component. The subscription is made in
 * onFirstViewAttach, so it opens once per presenter rather than on every reattach. It is kept in
 * the base class's composite disposable, each state goes to getViewState().onPurchaseFlow, and
 * errors are only printed.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.interactor.PurchaseFlowInteractor;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.util.Log;

import javax.inject.Inject;

public class NavMenuPresenter extends BasePresenter<NavMenuView> {
    private static final String TAG = "NavMenuPresenter";

    @Inject
    protected Context mContext;

    @Inject PurchaseFlowInteractor purchaseFlowInteractor;


    public NavMenuPresenter(){
        App.getAppComponent().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        Log.d(TAG, "onFirstViewAttach()");
        super.onFirstViewAttach();

        subscribeToPurchaseFlowResult();
    }

    /**
     * Подписка на результат оплаты
     */
    private void subscribeToPurchaseFlowResult(){
        getCompositeDisposable().add(purchaseFlowInteractor.purchaseFlowResultObservable.subscribe(state -> {

                    Log.d(TAG, "subscribeToPurchaseFlowResult " + state);
                    getViewState().onPurchaseFlow(state);

        }, Throwable::printStackTrace));
    }

}
