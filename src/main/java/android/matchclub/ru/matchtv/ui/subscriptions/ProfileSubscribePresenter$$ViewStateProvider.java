/*
 * Supplies the view state for the subscriptions presenter; each getViewState call returns a new
 * ProfileSubscribeView$$State.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileSubscribePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileSubscribeView$$State();
    }
}
