/*
 * Supplies a new OnAirScheduleView$$State each time Moxy asks for the view state of
 * OnAirSchedulePresenter.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class OnAirSchedulePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new OnAirScheduleView$$State();
    }
}
