/*
 * Gives Moxy the view state for ChannelsRowPresenter. Each call to getViewState returns a new
 * ChannelsRowsView$$State, which is an MvpViewState for the channels rows view.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

@SuppressWarnings({
        "PackageVisibleField",
        "RedundantSuppression",
        "UnusedReturnValue"
})
public class ChannelsRowPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChannelsRowsView$$State();
    }
}
