/*
 * Declares the callbacks a presenter sends to the player screen: loading start and stop, access
 * checks, schedules, products and purchases, moments, statistics and websocket state.
 * PlayerPPVOnlineView$$State implements every method by forwarding the call to each attached view.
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
import android.matchclub.ru.matchtv.rest.model.game_statistic.CEvent;
import android.matchclub.ru.matchtv.rest.model.game_statistic.EventsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.GoalsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.PlayersDetailsResponse;
import android.matchclub.ru.matchtv.rest.model.game_statistic.StatisticResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.ppv.Moments;
import android.matchclub.ru.matchtv.rest.model.ppv.PPVInfoResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * The interface-level SkipStrategy covers every method, since none declares its own; so each
 * command is registered with SkipStrategy, and none is kept for views attached later.
 */
@StateStrategyType(SkipStrategy.class)
public interface PlayerPPVOnlineView extends MvpView {

    void onStartLoad();

    void onLoadPPVData(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair);

    /**
     * Overloads onLoadPPVData with the older CheckResult type; the overload is chosen by argument
     * type.
     */
    void onLoadPPVData(CheckResult result);

    void onLoadPPVData5(CheckResultV5 result, ProductSubscribeResponse purchased);

    void onLoadOnAirDataPPV(ArrayList<OnAirItem> onair);

    void onStopLoadLoad();

    void onError(ErrorItem errorItem);

    void onLoadScheduleData(ArrayList<OnAirSchedule> result);

    /**
     * Two raw longs with no unit or range declared here.
     */
    void onSchedule(long start_date, long end_date);

    void onChannelInfo(ChannelInfo info);

    void onPPVInfo(PPVInfoResponse info);

    void onPurchase();

    void onLoadProductsData(ArrayList<ProductSubscribe> result);

    void onLoadProductsError(ErrorItem errorItem);

    void onLoadMoments(ArrayList<Moments> moments);

    /**
     * No named constants for state are declared in this interface.
     */
    void webSocketState(int state);

    void newMoment(Moments moments);

    void onLoadDataVideo(CheckResultV5 result);

    void onLoadAdditionalContent(AdditionalContentResponse.Result result);

    /**
     * The four responses arrive in one call, so a view can render them together.
     */
    void onLoadStatistics(StatisticResponse statistic,
                          EventsResponse events,
                          GoalsResponse goals,
                          PlayersDetailsResponse players);

    void onLoadEvents(CEvent statistic);

    void onLoadChannelData(CheckResultV5 result,
                           ChannelInfo info,
                           ArrayList<OnAirItem> onair,
                           ProductSubscribeResponse productSubscribeResponse);

    /**
     * The id travels beside the players response with no link between them enforced here.
     */
    void onLoadPlayers(PlayersDetailsResponse response, String id);

    void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse productsListResponse);
}
