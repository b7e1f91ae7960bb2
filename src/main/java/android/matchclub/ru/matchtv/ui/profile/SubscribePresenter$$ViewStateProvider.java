/*
 * Supplies the presenter's view state: each call to getViewState builds a new SubscribeView$$State
 * that records view commands and forwards them to views.
 */
package android.matchclub.ru.matchtv.ui.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SubscribePresenter$$ViewStateProvider extends ViewStateProvider {
    public SubscribePresenter$$ViewStateProvider() {
    }

    public MvpViewState<? extends MvpView> getViewState() {
        return new SubscribeView$$State();
    }
}
