/*
 * Gives the MVP framework a new PlayerPPVOnlineView$$State on each getViewState call, to serve as
 * PlayerPPVOnlinePresenter's view state.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PlayerPPVOnlinePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PlayerPPVOnlineView$$State();
    }
}
