/*
 * Supplies the Moxy view state for MoreContentPresenterV1, so the presenter's view calls go
 * through a new MoreContentV1View$$State.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MoreContentPresenterV1$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MoreContentV1View$$State();
    }
}
