/*
 * Supplies a new ChannelsRowsFragmentsView$$State each time, the view state through which the
 * presenter's calls reach the fragment.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChannelsRowsFragmentsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChannelsRowsFragmentsView$$State();
    }
}
