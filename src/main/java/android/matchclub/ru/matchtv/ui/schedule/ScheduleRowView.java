/*
 * Lists the callbacks a presenter sends to the schedule row view, each taking the model objects
 * named in its signature. ScheduleRowView$$State implements every method here and forwards each
 * call to the attached views.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shcedule.ScheduleWeek;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * Applies SkipStrategy to every method below, since none carries its own strategy annotation, so
 * no call is kept for replay to a view that attaches later.
 */
@StateStrategyType(SkipStrategy.class)
public interface ScheduleRowView extends MvpView {

    void onStartLoad();

    void onLoadData(CheckResult checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> result);

    void onLoadOnAirData(ArrayList<OnAirItem> result);

    void onStopLoadLoad();

    void onError(ErrorItem errorItem);

    void onLoadScheduleData(ArrayList<OnAirSchedule> result);

    void onLoadScheduleWeekData(ArrayList<ScheduleWeek> result);

    /**
     * Takes the range as two raw long values; the interface fixes no unit or order for them.
     */
    void onSchedule(long start_date, long end_date);

    void onChannelInfo(ChannelInfo channelInfo);

    void onPurchase();

    void onLoadProductsData(ArrayList<ProductSubscribe> result);

    void onLoadProductsError(ErrorItem errorItem);

    void onStartCheck(int id);

    void onEndCheck(boolean subscription);

    void onErrorCheck(ErrorItem errorItem);

    void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse productsResponse);

    void onCheckChannelError(ErrorItem errorItem);
}
