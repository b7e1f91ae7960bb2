/*
 * Gives Moxy a ProfilePpvView$$State as the view state, through which this presenter's view
 * commands reach the view.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfilePpvPresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new ProfilePpvView$$State();
	}
}
