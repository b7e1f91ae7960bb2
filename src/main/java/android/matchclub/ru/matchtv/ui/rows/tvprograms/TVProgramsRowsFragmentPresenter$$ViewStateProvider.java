/*
 * Supplies this presenter's view state: each getViewState call builds a new
 * TVProgramsRowsFragmentView$$State for the Moxy framework to use.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TVProgramsRowsFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  @SuppressWarnings("unchecked")
  public MvpViewState<? extends MvpView> getViewState() {
    return new TVProgramsRowsFragmentView$$State();
  }
}
