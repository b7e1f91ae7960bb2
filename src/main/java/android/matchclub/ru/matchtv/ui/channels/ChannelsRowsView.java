/*
 * Declares the callbacks a presenter uses to push loading state, row data, errors, channel checks,
 * ads and purchase progress to the channel rows screen.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * Applies SkipStrategy to every method, so the view state keeps none of these calls for replay. A
 * view that is detached when a call is made misses it.
 */
@StateStrategyType(value = SkipStrategy.class)
public interface ChannelsRowsView extends MvpView {

    void onStartLoad();

    void onLoadData(ArrayList<OnAirItem> result, boolean reload);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onNetworkError();

    /**
     * The end, count and reload values are passed through as given. Their meaning is left to the
     * implementing view.
     */
    void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean end, int count, boolean reload);

    void onTodayError(ErrorItem error);

    void onLoadReviews(ArrayList<News> result, boolean next, boolean end, int count, boolean reload);

    void onLoadTVPrograms(ArrayList<News> result, boolean next, boolean end, int count, boolean reload);

    void onLoadHighlights(ArrayList<News> result, boolean next, boolean end, int count, boolean reload);

    void onLoadValvoro(ArrayList<VitrinaItem> result, boolean next, boolean end, int count, boolean reload);

    void onLoadRecordPPV(ArrayList<OnAirSchedule> result, boolean end, int count, boolean reload);

    void onErrorRecordPPV(ErrorItem error);

    void onPurchase();

    void onCheckChannel(CheckResultV5 check, ProductsListResponse products);

    void onCheckChannelError(ErrorItem error);

    void onADVShow(AdvResponse response);

    /**
     * A boxed Integer, so implementations must allow for null.
     */
    void onPurchaseFlow(Integer state);
}
