/*
 * Gives Moxy a fresh ChannelsFragmentsView$$State for a ChannelsPresenter, the object its
 * getViewState calls go through.
 */
package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChannelsPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State();
    }
}
