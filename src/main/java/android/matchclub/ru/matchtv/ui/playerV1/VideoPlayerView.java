/*
 * Declares every call the player screen accepts from its presenter: loading start and stop, video,
 * on-air, schedule, related news, channel, purchase and product data, and two error paths.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.News;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * SkipStrategy on the interface applies to every method, so the generated state stores none of
 * these calls for later views.
 */
@StateStrategyType(SkipStrategy.class)
public interface VideoPlayerView extends MvpView {
    void onStartLoad();
    void onLoadDataVideo(CheckResult result, ChannelInfo channel, ArrayList<OnAirItem> result2);
    /**
     * isLoadMore and fromCache are plain flags passed through the generated state unchanged.
     */
    void onLoadVideosRelatedData(ArrayList<News> listVideos, boolean isLoadMore, boolean fromCache);
    void onLoadOnAirData(ArrayList<OnAirItem> channels);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onLoadScheduleData(ArrayList<OnAirSchedule> channels);
    void onSchedule(long start_date, long end_date);
    void onChannelInfo(ChannelInfo channelInfo);
    void onPurchase();

    void onLoadProductsData(ArrayList<ProductSubscribe> events);
    void onLoadProductsError(ErrorItem errorItem);
}
