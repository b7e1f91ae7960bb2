/*
 * Supplies the player presenter's view state, returning a new VideoPlayerView$$State object on
 * each getViewState call.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VideoPlayerPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VideoPlayerView$$State();
    }
}
