/*
 * Gives Moxy a new VideoRowsFragmentView$$State each time it asks for this presenter's view state.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VideoRowsFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VideoRowsFragmentView$$State();
    }
}
