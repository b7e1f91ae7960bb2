package android.matchclub.ru.matchtv.ui.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * With SkipStrategy, commands are never stored. A payment result sent while no view is attached is
 * lost and is not replayed.
 */
@StateStrategyType(SkipStrategy.class)
public interface NavMenuView extends MvpView {

    /**
     * callback на результат оплаты
     * @param id состояние оплаты
     * */
    void onPurchaseFlow(int id);
}
