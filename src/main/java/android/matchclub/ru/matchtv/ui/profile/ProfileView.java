/*
 * Declares the callbacks the profile presenter sends to its view, each with a Moxy state strategy.
 * The interface default is SkipStrategy, so those commands are not kept for views that attach
 * later. The PPV list and purchase-flow status use AddToEndSingleStrategy and replay their latest
 * value.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface ProfileView extends MvpView {
    void onLoadProfile();
    void onErrorLoadProfile();
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onLoadMyPPV(ArrayList<PurchasePPV> result);
    /**
     * This explicit SkipStrategy matches the interface default, as does the one on onInit.
     */
    @StateStrategyType(value = SkipStrategy.class)
    void onMyError(ErrorItem error);
    void onDeactivate(DeactivateResult result);
    void onDeactivateError(ErrorItem error);
    @StateStrategyType(value = SkipStrategy.class)
    void onInit();
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void onPurchaseFlow(int status);
}
