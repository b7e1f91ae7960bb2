/*
 * Supplies Moxy with the view state for ProfilePresenter: each getViewState call builds a new
 * ProfileView$$State that buffers commands and replays them to ProfileView.
 */
package android.matchclub.ru.matchtv.ui.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfilePresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        ProfileView$$State profileView$$State = new ProfileView$$State();
        return profileView$$State;
    }
}
