/*
 * Declares the callbacks a player screen receives from its presenter: loading start and stop,
 * channel and on-air data, schedules, purchase and product results, errors and extra content. The
 * interface-level SkipStrategy annotation is the default for every method. That default is why the
 * generated state class builds each command with SkipStrategy.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.additional_content.AdditionalContentResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface PlayerOnlineView extends MvpView {

    void onStartLoad();

    /**
     * The two onLoadData overloads differ only in the type of the check result, CheckResult or
     * CheckResultV5. The compiler picks one from the static type of the first argument.
     */
    void onLoadData(CheckResult checkResult, ChannelInfo result, ArrayList<OnAirItem> matchs);

    void onLoadData(CheckResultV5 checkResult, ChannelInfo result, ArrayList<OnAirItem> matchs);

    void onLoadOnAirData(ArrayList<OnAirItem> res);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onLoadScheduleData(ArrayList<OnAirSchedule> result);

    void onSchedule(long start_date, long end_date);

    void onChannelInfo(ChannelInfo result);

    void onPurchase();

    void onLoadProductsData(ArrayList<ProductSubscribe> result);

    void onLoadProductsError(ErrorItem error);

    void onLoadAdditionalContent(AdditionalContentResponse.Result res);
}
