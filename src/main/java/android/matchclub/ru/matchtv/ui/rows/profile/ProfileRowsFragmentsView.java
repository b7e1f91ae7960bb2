/*
 * Declares the two outcomes of a profile fetch; with SkipStrategy, each reaches only the views
 * attached when the presenter calls it.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(value = SkipStrategy.class)
public interface ProfileRowsFragmentsView extends MvpView {

    void onLoadProfile();
    void onErrorLoadProfile();
}
