/*
 * Gives Moxy a new ProfileRowsFragmentsView$$State on each getViewState call; the presenter relays
 * its view calls through that object.
 */
package android.matchclub.ru.matchtv.ui.rows.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileRowsFragmentsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileRowsFragmentsView$$State();
    }
}
