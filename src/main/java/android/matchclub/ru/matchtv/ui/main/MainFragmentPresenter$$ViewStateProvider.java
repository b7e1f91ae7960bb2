/*
 * Supplies the presenter with a new MainFragmentView$$State, which routes its view calls to
 * attached views.
 */
package android.matchclub.ru.matchtv.ui.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MainFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainFragmentView$$State();
    }
}
