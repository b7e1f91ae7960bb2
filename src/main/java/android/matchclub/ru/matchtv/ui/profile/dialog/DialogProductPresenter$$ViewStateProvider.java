/*
 * Moxy hook that gives the presenter a fresh ProductView$$State, which records and forwards
 * commands to its views.
 */
package android.matchclub.ru.matchtv.ui.profile.dialog;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DialogProductPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new ProductView$$State();
	}
}
