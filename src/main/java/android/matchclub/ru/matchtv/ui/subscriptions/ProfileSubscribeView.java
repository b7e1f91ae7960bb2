/*
 * Declares the callbacks the presenter sends to the subscriptions screen: start and stop of
 * loading, the loaded list, errors, network errors and back refresh.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * Sets SkipStrategy as the default for every method below, and none of them overrides it.
 */
@StateStrategyType(SkipStrategy.class)
public interface ProfileSubscribeView extends MvpView {

    void onLoadData(ArrayList<SubscribeProfile> result);

    void onStartLoad();

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onNetworkError();

    void onBackRefresh();
}
