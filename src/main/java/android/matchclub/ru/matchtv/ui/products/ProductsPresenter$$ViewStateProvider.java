/*
 * Gives Moxy a fresh ProductsView$$State, through which ProductsPresenter's getViewState calls
 * reach attached views.
 */
package android.matchclub.ru.matchtv.ui.products;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProductsPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ProductsView$$State();
  }
}
