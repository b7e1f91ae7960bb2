/*
 * Tells the Moxy framework which view-state class ScheduleRowPresenter uses, returning a fresh
 * ScheduleRowView$$State on each call.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ScheduleRowPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScheduleRowView$$State();
    }
}
