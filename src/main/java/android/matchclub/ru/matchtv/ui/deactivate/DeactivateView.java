/*
 * Declares the callbacks a deactivation screen receives: load start, loaded Info, the deactivation
 * outcome or its error, general and network errors, and device deletion results.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * SkipStrategy here applies to every method, matching each command in DeactivateView$$State.
 */
@StateStrategyType(SkipStrategy.class)
public interface DeactivateView extends MvpView {

    void onStartLoad();

    void onLoadData(Info result);

    void onDeactivate(DeactivateResult result);

    void onDeactivateError(ErrorItem error);

    void onError(ErrorItem error);

    void onNetworkError();

    void onDeviceDeleted();

    void onDeviceDeleteError(ErrorItem error);
}
