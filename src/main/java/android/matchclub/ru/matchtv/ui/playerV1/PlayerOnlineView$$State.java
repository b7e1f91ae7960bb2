/*
 * Moxy view-state proxy for PlayerOnlineView, so the presenter calls these methods instead of
 * calling views directly. Each call is wrapped in a ViewCommand and passed through the command
 * queue's strategy. It is then forwarded to every attached view and reported back to the queue.
 * Every command is built with SkipStrategy, so it reaches only the views attached at the moment of
 * the call. The nested command classes keep each call's arguments and re-invoke the matching view
 * method in apply.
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

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

/**
 * mViews and mViewCommands are inherited from MvpViewState. The proxy keeps no state of its own
 * beyond them.
 */
public class PlayerOnlineView$$State extends MvpViewState<PlayerOnlineView> implements PlayerOnlineView {
    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand
                = new OnStartLoadCommand();
        // beforeApply runs before the attached-view check, so the strategy sees the command even
        // when no view is present.
        mViewCommands.beforeApply(onStartLoadCommand);

        // This early return also skips afterApply. For example, an onStartLoad issued while no
        // view is attached is never delivered and leaves nothing behind for a view that attaches
        // later.
        if (mViews == null || mViews.isEmpty()) return;

        // Views are called one after another in mViews iteration order, on whatever thread invoked
        // this method. No thread switch happens here.
        for(PlayerOnlineView view : mViews){
            view.onStartLoad();
        }

        // afterApply runs only after every attached view has received the call. It lets the
        // strategy update the queue once delivery is done.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(CheckResult checkResult, ChannelInfo result, ArrayList<OnAirItem> matchs) {
        // The command stores the same ArrayList and model references that the views receive, not
        // copies.
        OnLoadDataCommand onLoadDataCommand
                = new OnLoadDataCommand(checkResult, result, matchs);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadData(checkResult, result, matchs);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    /**
     * Overload for CheckResultV5. It needs its own command class, OnLoadData1Command, because the
     * stored field types differ from those of the CheckResult overload.
     */
    @Override
    public void onLoadData(CheckResultV5 checkResult, ChannelInfo result, ArrayList<OnAirItem> matchs) {
        OnLoadData1Command onLoadData1Command
                = new OnLoadData1Command(checkResult, result, matchs);
        mViewCommands.beforeApply(onLoadData1Command);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadData(checkResult, result, matchs);
        }

        mViewCommands.afterApply(onLoadData1Command);
    }

    @Override
    public void onLoadOnAirData(ArrayList<OnAirItem> res) {
        OnLoadOnAirDataCommand onLoadOnAirDataCommand
                = new OnLoadOnAirDataCommand(res);
        mViewCommands.beforeApply(onLoadOnAirDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadOnAirData(res);
        }

        mViewCommands.afterApply(onLoadOnAirDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand
                = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand
                = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> result) {
        OnLoadScheduleDataCommand onLoadScheduleDataCommand
                = new OnLoadScheduleDataCommand(result);
        mViewCommands.beforeApply(onLoadScheduleDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadScheduleData(result);
        }

        mViewCommands.afterApply(onLoadScheduleDataCommand);
    }

    @Override
    public void onSchedule(long start_date, long end_date) {
        // start_date and end_date pass through unchanged, with no ordering or range check.
        OnScheduleCommand onScheduleCommand
                = new OnScheduleCommand(start_date, end_date);
        mViewCommands.beforeApply(onScheduleCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onSchedule(start_date, end_date);
        }

        mViewCommands.afterApply(onScheduleCommand);
    }

    @Override
    public void onChannelInfo(ChannelInfo result) {
        OnChannelInfoCommand onChannelInfoCommand
                = new OnChannelInfoCommand(result);
        mViewCommands.beforeApply(onChannelInfoCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onChannelInfo(result);
        }

        mViewCommands.afterApply(onChannelInfoCommand);
    }

    @Override
    public void onPurchase() {
        OnPurchaseCommand onPurchaseCommand
                = new OnPurchaseCommand();
        mViewCommands.beforeApply(onPurchaseCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onPurchase();
        }

        mViewCommands.afterApply(onPurchaseCommand);
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> result) {
        OnLoadProductsDataCommand onLoadProductsDataCommand
                = new OnLoadProductsDataCommand(result);
        mViewCommands.beforeApply(onLoadProductsDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadProductsData(result);
        }

        mViewCommands.afterApply(onLoadProductsDataCommand);
    }

    @Override
    public void onLoadProductsError(ErrorItem error) {
        OnLoadProductsErrorCommand onLoadProductsErrorCommand
                = new OnLoadProductsErrorCommand(error);
        mViewCommands.beforeApply(onLoadProductsErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadProductsError(error);
        }

        mViewCommands.afterApply(onLoadProductsErrorCommand);
    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result res) {
        OnLoadAdditionalContentCommand onLoadAdditionalContentCommand
                = new OnLoadAdditionalContentCommand(res);
        mViewCommands.beforeApply(onLoadAdditionalContentCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for(PlayerOnlineView view : mViews){
            view.onLoadAdditionalContent(res);
        }

        mViewCommands.afterApply(onLoadAdditionalContentCommand);
    }

    /**
     * Argument-free commands carry only their tag and strategy, and apply simply repeats the call.
     */
    public class OnStartLoadCommand extends ViewCommand<PlayerOnlineView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onStartLoad();
        }
    }

    /**
     * The fields mirror the proxy method's parameters under other names: checkResult becomes
     * result, result becomes info, and matchs becomes onair. apply passes them back in the
     * original order.
     */
    public class OnLoadDataCommand extends ViewCommand<PlayerOnlineView> {
        public final CheckResult result;

        public final ChannelInfo info;

        public final ArrayList<OnAirItem> onair;

        OnLoadDataCommand(CheckResult result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            // The tag "onLoadData" is shared with OnLoadData1Command, so only their classes tell
            // the two overloads apart. Any strategy that groups commands by tag would see them as
            // one.
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadData(result, info, onair);
        }
    }

    /**
     * Same shape as OnLoadDataCommand, but the result field is typed CheckResultV5. That makes
     * apply resolve to the CheckResultV5 overload at compile time.
     */
    public class OnLoadData1Command extends ViewCommand<PlayerOnlineView> {
        public final CheckResultV5 result;

        public final ChannelInfo info;

        public final ArrayList<OnAirItem> onair;

        OnLoadData1Command(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadData(result, info, onair);
        }
    }

    public class OnLoadOnAirDataCommand extends ViewCommand<PlayerOnlineView> {
        public final ArrayList<OnAirItem> result;

        OnLoadOnAirDataCommand(ArrayList<OnAirItem> result) {
            super("onLoadOnAirData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadOnAirData(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<PlayerOnlineView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * Uses the same ErrorItem type as OnLoadProductsErrorCommand. The distinct tag and class keep
     * general errors apart from product-loading errors.
     */
    public class OnErrorCommand extends ViewCommand<PlayerOnlineView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnLoadScheduleDataCommand extends ViewCommand<PlayerOnlineView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadScheduleDataCommand(ArrayList<OnAirSchedule> result) {
            super("onLoadScheduleData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadScheduleData(result);
        }
    }

    /**
     * The two primitive longs are copied into the command by value, unlike the list and object
     * arguments, which are held by reference.
     */
    public class OnScheduleCommand extends ViewCommand<PlayerOnlineView> {
        public final long start_date;

        public final long end_date;

        OnScheduleCommand(long start_date, long end_date) {
            super("onSchedule", SkipStrategy.class);
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onSchedule(start_date, end_date);
        }
    }

    public class OnChannelInfoCommand extends ViewCommand<PlayerOnlineView> {
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo info) {
            super("onChannelInfo", SkipStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onChannelInfo(info);
        }
    }

    public class OnPurchaseCommand extends ViewCommand<PlayerOnlineView> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onPurchase();
        }
    }

    /**
     * Holds the product list by reference, so apply hands the views the very list the presenter
     * passed in.
     */
    public class OnLoadProductsDataCommand extends ViewCommand<PlayerOnlineView> {
        public final ArrayList<ProductSubscribe> result;

        OnLoadProductsDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadProductsData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadProductsData(result);
        }
    }

    public class OnLoadProductsErrorCommand extends ViewCommand<PlayerOnlineView> {
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem error) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadProductsError(error);
        }
    }

    /**
     * Keeps the AdditionalContentResponse.Result object by reference, and apply re-delivers that
     * same object.
     */
    public class OnLoadAdditionalContentCommand extends ViewCommand<PlayerOnlineView> {
        public final AdditionalContentResponse.Result res;

        OnLoadAdditionalContentCommand(AdditionalContentResponse.Result res) {
            super("onLoadAdditionalContent", SkipStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(PlayerOnlineView mvpView) {
            mvpView.onLoadAdditionalContent(res);
        }
    }
}
