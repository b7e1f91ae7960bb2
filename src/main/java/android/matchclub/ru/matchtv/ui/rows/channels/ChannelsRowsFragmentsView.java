/*
 * Declares the callbacks the presenter uses to drive the channels rows: loading start and stop, a
 * loaded list of OnAirItem, a server error and a network error. SkipStrategy makes each call reach
 * only the views attached at that moment.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(value = SkipStrategy.class)
public interface ChannelsRowsFragmentsView extends MvpView {

    void onStartLoad();

    void onLoadData(ArrayList<OnAirItem> result);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onNetworkError();
}
