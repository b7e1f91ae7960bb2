/*
 * Gives each NavMenuPresenter its view state, a new NavMenuView$$State that forwards calls to
 * attached NavMenuView instances.
 */
package android.matchclub.ru.matchtv.ui.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class NavMenuPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NavMenuView$$State();
    }

}
