/*
 * Gives Moxy a new DeactivateView$$State on each call; this is the view state through which
 * DeactivatePresenter's getViewState() commands reach the attached views.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DeactivatePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DeactivateView$$State();
    }
}
