/*
 * Moxy hook that gives PlayerOnlinePresenter its view state: each call builds a new
 * PlayerOnlineView$$State.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PlayerOnlinePresenter$$ViewStateProvider extends ViewStateProvider
{
	@Override
	public MvpViewState<? extends MvpView> getViewState()
	{
		return new PlayerOnlineView$$State();
	}
}
