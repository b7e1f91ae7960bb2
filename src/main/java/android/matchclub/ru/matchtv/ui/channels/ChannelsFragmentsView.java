/*
 * Callbacks that ChannelsPresenter drives on a channels screen: load start, on-air items, load
 * end, an error item and no network.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * Applied to every method, so commands are not kept for views that attach later.
 */
@StateStrategyType(SkipStrategy.class)
public interface ChannelsFragmentsView extends MvpView {
    void onStartLoad();

    void onLoadData(ArrayList<OnAirItem> onAIR);

    void onStopLoadLoad();

    void onError(ErrorItem errorItem);

    void onNetworkError();
}
