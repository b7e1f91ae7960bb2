/*
 * Moxy view-state provider for the presenter. Each call builds a new VariantsProductsView$$State
 * for view commands to pass through.
 */
package android.matchclub.ru.matchtv.ui.variant_purchase;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VariantsProductsPresenterV1$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VariantsProductsView$$State();
    }
}
