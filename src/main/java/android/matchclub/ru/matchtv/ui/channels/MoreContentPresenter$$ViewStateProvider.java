package android.matchclub.ru.matchtv.ui.channels;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Данный класс был автоматически сгенерирован в процессе компилляции (кодогенерация)
  */
public class MoreContentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        // Gives Moxy a fresh view state that records commands for MoreContentView.
        return new MoreContentView$$State();
    }
}
