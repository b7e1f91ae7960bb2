/*
 * MVP view contract for the product dialog's cancel flow. Every method uses SkipStrategy, so a
 * result sent while no view is attached is dropped and never replayed.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface ProductView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void onNetworkError();

    @StateStrategyType(SkipStrategy.class)
    void onCancel();

    @StateStrategyType(SkipStrategy.class)
    void onCancelError(ErrorItem error);
}
