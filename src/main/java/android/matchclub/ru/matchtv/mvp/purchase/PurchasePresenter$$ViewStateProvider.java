/*
 * Returns a new PurchaseView$$State each time the MVP library asks PurchasePresenter for a view
 * state, through which its view commands pass.
 */
package android.matchclub.ru.matchtv.mvp.purchase;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class PurchasePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PurchaseView$$State();
    }
}
