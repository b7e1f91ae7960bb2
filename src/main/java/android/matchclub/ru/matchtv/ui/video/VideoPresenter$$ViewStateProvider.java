/*
 * Tells the MVP framework which view-state object to use for VideoPresenter. Each call to
 * getViewState returns a new VideoView$$State.
 */
package android.matchclub.ru.matchtv.ui.video;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VideoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VideoView$$State();
    }
}
