/*
 * Declares one view callback that receives an Info. SkipStrategy means calls made while no view is
 * attached are never replayed.
 */
package android.matchclub.ru.matchtv.ui.main;

import android.matchclub.ru.matchtv.rest.model.Info;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface MainFragmentView extends MvpView {
    void onLoadData(Info videoItem);
}
