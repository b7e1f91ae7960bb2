/*
 * Supplies the view-state object for the translations presenter by returning a new
 * TranslationsView$$State on each getViewState call.
 */
package android.matchclub.ru.matchtv.ui.translations;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TranslationsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TranslationsView$$State();
    }

}
