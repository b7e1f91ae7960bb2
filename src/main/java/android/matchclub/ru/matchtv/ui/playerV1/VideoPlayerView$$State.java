/*
 * Generated Moxy view state for the main player view, with one forwarding method and one command
 * class per interface method. Each method builds a command holding its arguments, hands it to
 * mViewCommands.beforeApply, stops if no view is attached, calls the same method on every attached
 * view in order, then calls afterApply. Every command is built with SkipStrategy, so none is
 * stored in the queue and a view attached later receives none of the earlier calls. The command
 * classes are inner classes, so each instance also keeps a reference to this state object.
 */
package android.matchclub.ru.matchtv.ui.playerV1;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.news.News;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class VideoPlayerView$$State extends MvpViewState<VideoPlayerView> implements VideoPlayerView {
    /**
     * Takes no arguments, so the command carries no data; with SkipStrategy a loading signal sent
     * before a view attaches is lost.
     */
    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
        mViewCommands.beforeApply(onStartLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onStartLoad();
        }

        mViewCommands.afterApply(onStartLoadCommand);
    }

    /**
     * The three arguments are stored positionally in the command as result, info and onair, and
     * apply passes them back in the same order.
     */
    @Override
    public void onLoadDataVideo(CheckResult result, ChannelInfo channel, ArrayList<OnAirItem> result2) {
        OnLoadDataVideoCommand onLoadDataVideoCommand = new OnLoadDataVideoCommand(result, channel, result2);
        mViewCommands.beforeApply(onLoadDataVideoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadDataVideo(result, channel, result2);
        }

        mViewCommands.afterApply(onLoadDataVideoCommand);
    }

    /**
     * The command stores isLoadMore in its field next and fromCache in its field end; apply hands
     * them back in those same positions, so the view sees the original values.
     */
    @Override
    public void onLoadVideosRelatedData(ArrayList<News> listVideos, boolean isLoadMore, boolean fromCache) {
        OnLoadVideosRelatedDataCommand onLoadVideosRelatedDataCommand = new OnLoadVideosRelatedDataCommand(listVideos, isLoadMore, fromCache);
        mViewCommands.beforeApply(onLoadVideosRelatedDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadVideosRelatedData(listVideos, isLoadMore, fromCache);
        }

        mViewCommands.afterApply(onLoadVideosRelatedDataCommand);
    }

    /**
     * The list reference itself is stored in the command, not a copy, so changes the caller makes
     * to that list afterwards are visible through the command.
     */
    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> channels) {
        OnLoadOnAirDataCommand onLoadOnAirDataCommand = new OnLoadOnAirDataCommand(channels);
        mViewCommands.beforeApply(onLoadOnAirDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadOnAirData(channels);
        }

        mViewCommands.afterApply(onLoadOnAirDataCommand);
    }

    /**
     * Carries no data; like every call in this class, the view receives it only if it is attached
     * at the moment of the call.
     */
    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    /**
     * The ErrorItem is forwarded unchanged, null included; this class never inspects it.
     */
    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    /**
     * Forwards a list reference just as onLoadOnAirData does, but with OnAirSchedule elements
     * instead of OnAirItem.
     */
    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> channels) {
        OnLoadScheduleDataCommand onLoadScheduleDataCommand = new OnLoadScheduleDataCommand(channels);
        mViewCommands.beforeApply(onLoadScheduleDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadScheduleData(channels);
        }

        mViewCommands.afterApply(onLoadScheduleDataCommand);
    }

    /**
     * Both longs are copied into the command by value; no ordering between start_date and end_date
     * is checked, so an end before the start reaches the view as given.
     */
    @Override
    public void onSchedule(long start_date, long end_date) {
        OnScheduleCommand onScheduleCommand = new OnScheduleCommand(start_date, end_date);
        mViewCommands.beforeApply(onScheduleCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onSchedule(start_date, end_date);
        }

        mViewCommands.afterApply(onScheduleCommand);
    }

    /**
     * Forwards a single ChannelInfo; the same type also travels as the second argument of
     * onLoadDataVideo.
     */
    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {
        OnChannelInfoCommand onChannelInfoCommand = new OnChannelInfoCommand(channelInfo);
        mViewCommands.beforeApply(onChannelInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onChannelInfo(channelInfo);
        }

        mViewCommands.afterApply(onChannelInfoCommand);
    }

    /**
     * Carries no data, so the command is a bare signal to each attached view.
     */
    @Override
    public void onPurchase() {
        OnPurchaseCommand onPurchaseCommand = new OnPurchaseCommand();
        mViewCommands.beforeApply(onPurchaseCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onPurchase();
        }

        mViewCommands.afterApply(onPurchaseCommand);
    }

    /**
     * The product list goes to views as given; an empty list is forwarded like any other.
     */
    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> events) {
        OnLoadProductsDataCommand onLoadProductsDataCommand = new OnLoadProductsDataCommand(events);
        mViewCommands.beforeApply(onLoadProductsDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadProductsData(events);
        }

        mViewCommands.afterApply(onLoadProductsDataCommand);
    }

    /**
     * Uses its own command type and tag, so product errors stay apart from onError even though
     * both carry an ErrorItem.
     */
    @Override
    public void onLoadProductsError(ErrorItem errorItem) {
        OnLoadProductsErrorCommand onLoadProductsErrorCommand = new OnLoadProductsErrorCommand(errorItem);
        mViewCommands.beforeApply(onLoadProductsErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (VideoPlayerView mView : mViews) {
            mView.onLoadProductsError(errorItem);
        }

        mViewCommands.afterApply(onLoadProductsErrorCommand);
    }

    /**
     * Dataless commands still get the method name as their tag, which the queue uses to identify
     * the command.
     */
    public class OnStartLoadCommand extends ViewCommand<VideoPlayerView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onStartLoad();
        }
    }

    /**
     * Field names differ from the interface parameter names: info holds channel and onair holds
     * result2.
     */
    public class OnLoadDataVideoCommand extends ViewCommand<VideoPlayerView> {
        public final CheckResult result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;

        OnLoadDataVideoCommand(CheckResult result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadDataVideo", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadDataVideo(result, info, onair);
        }
    }

    /**
     * Field next holds isLoadMore and end holds fromCache, taken in constructor order.
     */
    public class OnLoadVideosRelatedDataCommand extends ViewCommand<VideoPlayerView> {
        public final ArrayList<News> result;
        public final boolean next;
        public final boolean end;

        OnLoadVideosRelatedDataCommand(ArrayList<News> result, boolean next, boolean end) {
            super("onLoadVideosRelatedData", SkipStrategy.class);
            this.result = result;
            this.next = next;
            this.end = end;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadVideosRelatedData(result, next, end);
        }
    }

    /**
     * apply replays the stored list on a single view when the state restores commands to it.
     */
    public class OnLoadOnAirDataCommand extends ViewCommand<VideoPlayerView> {
        public final ArrayList<OnAirItem> result;

        OnLoadOnAirDataCommand(ArrayList<OnAirItem> result) {
            super("onLoadOnAirData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadOnAirData(result);
        }
    }

    /**
     * Stateless signal command; apply only invokes the matching view method.
     */
    public class OnStopLoadLoadCommand extends ViewCommand<VideoPlayerView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * Keeps the ErrorItem so apply can repeat the same onError call on a given view.
     */
    public class OnErrorCommand extends ViewCommand<VideoPlayerView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onError(error);
        }
    }

    /**
     * Holds the schedule list passed to onLoadScheduleData.
     */
    public class OnLoadScheduleDataCommand extends ViewCommand<VideoPlayerView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadScheduleDataCommand(ArrayList<OnAirSchedule> result) {
            super("onLoadScheduleData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadScheduleData(result);
        }
    }

    /**
     * Keeps both bounds as primitive longs, so neither can be null.
     */
    public class OnScheduleCommand extends ViewCommand<VideoPlayerView> {
        public final long start_date;
        public final long end_date;

        OnScheduleCommand(long start_date, long end_date) {
            super("onSchedule", SkipStrategy.class);
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onSchedule(start_date, end_date);
        }
    }

    /**
     * Stores the ChannelInfo for onChannelInfo under the field name info.
     */
    public class OnChannelInfoCommand extends ViewCommand<VideoPlayerView> {
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo info) {
            super("onChannelInfo", SkipStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onChannelInfo(info);
        }
    }

    public class OnPurchaseCommand extends ViewCommand<VideoPlayerView> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onPurchase();
        }
    }

    /**
     * Holds the product list reference for replay through apply.
     */
    public class OnLoadProductsDataCommand extends ViewCommand<VideoPlayerView> {
        public final ArrayList<ProductSubscribe> result;

        OnLoadProductsDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadProductsData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadProductsData(result);
        }
    }

    /**
     * Separate from OnErrorCommand although the payload type is the same, so the tags onError and
     * onLoadProductsError stay distinct.
     */
    public class OnLoadProductsErrorCommand extends ViewCommand<VideoPlayerView> {
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem error) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(VideoPlayerView mvpView) {
            mvpView.onLoadProductsError(error);
        }
    }
}
