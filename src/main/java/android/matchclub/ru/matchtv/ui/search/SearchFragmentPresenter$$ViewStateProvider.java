/*
 * Supplies the view state for SearchFragmentPresenter: each call returns a new
 * SearchFragmentView$$State as a raw MvpViewState.
 */
package android.matchclub.ru.matchtv.ui.search;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SearchFragmentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        MvpViewState viewState = new SearchFragmentView$$State();
        return viewState;
    }
}
