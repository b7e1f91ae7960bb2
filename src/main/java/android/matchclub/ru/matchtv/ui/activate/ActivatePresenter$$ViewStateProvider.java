/*
 * Supplies the view-state for ActivatePresenter by returning a new ActivateView$$State on every
 * getViewState call.
 */
package android.matchclub.ru.matchtv.ui.activate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ActivatePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ActivateView$$State();
    }
}
