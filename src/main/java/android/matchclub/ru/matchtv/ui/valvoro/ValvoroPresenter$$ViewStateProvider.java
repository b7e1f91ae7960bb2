package android.matchclub.ru.matchtv.ui.valvoro;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives the presenter a ValvoroView$$State, which stores view commands and replays them when a
 * view attaches.
 */
public class ValvoroPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ValvoroView$$State();
    }
}
