/*
 * Lists the calls a presenter makes on the screen that shows a PurchasePPVResponse: load start and
 * stop, the loaded result, and server or network errors. Every call uses SkipStrategy, so none is
 * replayed to a late view.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface ProfilePpvView extends MvpView {

    void onStartLoad();
    void onLoadMyPPV(PurchasePPVResponse result);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onNetworkError();


}
