/*
 * Empty Moxy view contract. SkipStrategy means any commands added later reach attached views only
 * and are not replayed.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface VariantsProductsView extends MvpView {
}
