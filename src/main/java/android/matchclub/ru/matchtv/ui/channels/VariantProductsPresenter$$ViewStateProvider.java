/*
 * Supplies Moxy with a new VariantProductsView$$State, the view-state proxy that this presenter's
 * getViewState() returns.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VariantProductsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VariantProductsView$$State();
    }
}
