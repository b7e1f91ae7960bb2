/*
 * Gives the Valvoro player presenter its view state; each getViewState call builds a new
 * VideoPlayerValvoroView$$State that relays commands to attached views.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class VideoPlayerValvoroPresenter$$ViewStateProvider extends ViewStateProvider  {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VideoPlayerValvoroView$$State();
    }
}
