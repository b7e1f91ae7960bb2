/*
 * Declares the callbacks a channel-products screen implements: load start and stop, channel check
 * results in two formats, on-air, schedule and product lists, channel info, purchase and errors.
 * The class-level SkipStrategy gives every command the same strategy, so a call reaches only views
 * attached at that moment.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;


@StateStrategyType(SkipStrategy.class)
public interface VariantProductsView extends MvpView{
    void onStartLoad();
    void onLoadData(CheckResult result, ChannelInfo channelInfo, ArrayList<OnAirItem> onair);
    /**
     * Same name as the CheckResult overload; callers pick one by the static type of the result.
     */
    void onLoadData(CheckResultV5 result, ChannelInfo channelInfo, ArrayList<OnAirItem> onair);
    void onLoadOnAirData(ArrayList<OnAirItem> result);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onLoadScheduleData(ArrayList<OnAirSchedule> result);
    void onSchedule(long start_date, long end_date);
    void  onChannelInfo(ChannelInfo channelInfo);
    void onPurchase();
    void onLoadProductsData(ArrayList<ProductSubscribe> result);
    void onLoadProductsError(ErrorItem error);

}
