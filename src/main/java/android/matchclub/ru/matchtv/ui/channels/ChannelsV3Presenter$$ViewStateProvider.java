/*
 * Supplies the Moxy view state for ChannelsV3Presenter, returning a new ChannelsV3View$$State each
 * time getViewState is called.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChannelsV3Presenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChannelsV3View$$State();
    }
}
