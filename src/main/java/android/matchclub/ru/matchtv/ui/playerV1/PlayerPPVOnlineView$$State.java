/*
 * Forwards each call a presenter makes on PlayerPPVOnlineView to every view attached to this view
 * state, wrapping the call in a ViewCommand subclass that stores its arguments and can replay them
 * through apply. Every method follows the same order: build the command, hand it to
 * mViewCommands.beforeApply, stop if no view is attached, otherwise call the same method on each
 * attached view, then hand the command to afterApply. All commands use SkipStrategy, which in Moxy
 * keeps nothing in the queue, so a call made while no view is attached is lost and a view attached
 * later never receives it.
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

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

/**
 * Extending MvpViewState supplies mViews, the attached views, and mViewCommands, the command queue
 * consulted around each call; implementing the view interface lets a presenter hold this object
 * where it would hold a real view.
 */
public class PlayerPPVOnlineView$$State extends MvpViewState<PlayerPPVOnlineView> implements PlayerPPVOnlineView {

    @Override
    public void onStartLoad() {
        // The command is built before checking for views because beforeApply must always see it
        // first; under SkipStrategy that step stores nothing.
        OnStartLoadCommand command = new OnStartLoadCommand();
        mViewCommands.beforeApply(command);

        // With no attached view the method returns before afterApply, so the call leaves no trace;
        // a presenter calling onStartLoad while the screen is detached produces nothing to replay
        // later.
        if (mViews == null || mViews.isEmpty())
            return;

        // Views are called in the iteration order of mViews; an exception thrown by one view ends
        // the loop, so later views and afterApply are skipped.
        for (PlayerPPVOnlineView view : mViews) {
            view.onStartLoad();
        }

        // afterApply runs only once every view has been called, letting the strategy adjust the
        // queue after delivery; SkipStrategy leaves it unchanged.
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadPPVData(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair) {
        // The command's final fields hold the same CheckResultV5, ChannelInfo and list references
        // the presenter passed, with no copies made here.
        OnLoadPPVDataCommand command = new OnLoadPPVDataCommand(result, info, onair);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadPPVData(result, info, onair);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadPPVData(CheckResult result) {
        // This overload takes the older CheckResult type and needs its own command class,
        // OnLoadPPVData1Command, because each command's apply must call the matching overload,
        // which Java picks by argument type.
        OnLoadPPVData1Command command = new OnLoadPPVData1Command(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadPPVData(result);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadPPVData5(CheckResultV5 result, ProductSubscribeResponse purchased) {
        // Same flow as onLoadPPVData, but the check result is paired with the purchase response
        // instead of channel info and on-air items.
        OnLoadPPVData5Command command = new OnLoadPPVData5Command(result, purchased);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadPPVData5(result, purchased);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadOnAirDataPPV(ArrayList<OnAirItem> onair) {
        // One list object goes to the command and to each view in turn, so a change one view makes
        // to it is seen by the views after it in the loop.
        OnLoadOnAirDataPPVCommand command = new OnLoadOnAirDataPPVCommand(onair);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadOnAirDataPPV(onair);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onStopLoadLoad() {
        // Counterpart of onStartLoad; its command has no arguments, only a tag and a strategy.
        OnStopLoadLoadCommand command = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onError(ErrorItem errorItem) {
        // Errors take the same path as data: an error raised while no view is attached is not
        // shown later, because SkipStrategy does not queue it.
        OnErrorCommand command = new OnErrorCommand(errorItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onError(errorItem);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadScheduleData(ArrayList<OnAirSchedule> result) {
        // The schedule list reference is delivered unchanged; an empty list is forwarded like any
        // other.
        OnLoadScheduleDataCommand command = new OnLoadScheduleDataCommand(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadScheduleData(result);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onSchedule(long start_date, long end_date) {
        // The two longs are copied by value into the command, so later changes in the caller
        // cannot alter them.
        OnScheduleCommand command = new OnScheduleCommand(start_date,end_date);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onSchedule(start_date,end_date);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onChannelInfo(ChannelInfo info) {
        // Passes only channel info, whereas onLoadPPVData and onLoadChannelData pass it together
        // with check results.
        OnChannelInfoCommand command = new OnChannelInfoCommand(info);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onChannelInfo(info);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPPVInfo(PPVInfoResponse info) {
        // Forwards the PPV info response to every view without inspecting it.
        OnPPVInfoCommand command = new OnPPVInfoCommand(info);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onPPVInfo(info);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPurchase() {
        // A no-argument signal, carried by OnPurchaseCommand, which stores nothing besides its
        // tag.
        OnPurchaseCommand command = new OnPurchaseCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onPurchase();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsData(ArrayList<ProductSubscribe> result) {
        // The product list reaches each view as the same reference, with no filtering.
        OnLoadProductsDataCommand command = new OnLoadProductsDataCommand(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadProductsData(result);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsError(ErrorItem errorItem) {
        // Product-loading errors use their own method, separate from onError, so a view can react
        // to them apart from general errors.
        OnLoadProductsErrorCommand command = new OnLoadProductsErrorCommand(errorItem);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadProductsError(errorItem);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadMoments(ArrayList<Moments> moments) {
        // Delivers a whole list of moments; newMoment delivers one at a time.
        OnLoadMomentsCommand command = new OnLoadMomentsCommand(moments);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadMoments(moments);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void webSocketState(int state) {
        // The int state is forwarded without any range check here.
        WebSocketStateCommand command = new WebSocketStateCommand(state);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.webSocketState(state);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void newMoment(Moments moments) {
        // Sends a single Moments object to every attached view.
        NewMomentCommand command = new NewMomentCommand(moments);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.newMoment(moments);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadDataVideo(CheckResultV5 result) {
        // Carries only the check result, unlike the other CheckResultV5 methods that pair it with
        // further data.
        OnLoadDataVideoCommand command = new OnLoadDataVideoCommand(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadDataVideo(result);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadAdditionalContent(AdditionalContentResponse.Result result) {
        // Takes the nested Result type of AdditionalContentResponse rather than the whole
        // response.
        OnLoadAdditionalContentCommand command = new OnLoadAdditionalContentCommand(result);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadAdditionalContent(result);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadStatistics(StatisticResponse statistic, EventsResponse events, GoalsResponse goals, PlayersDetailsResponse players) {
        // All four statistics responses travel in one command, so each view gets them in a single
        // call rather than four.
        OnLoadStatisticsCommand command = new OnLoadStatisticsCommand(statistic, events, goals, players);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadStatistics(statistic, events, goals, players);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadEvents(CEvent statistic) {
        // Forwards one CEvent under the name statistic, as the interface declares it.
        OnLoadEventsCommand command = new OnLoadEventsCommand(statistic);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadEvents(statistic);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadChannelData(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair, ProductSubscribeResponse productSubscribeResponse) {
        // The widest call here: check result, channel info, on-air list and purchase response are
        // delivered together.
        OnLoadChannelDataCommand command = new OnLoadChannelDataCommand(result, info, onair, productSubscribeResponse);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadChannelData(result, info, onair, productSubscribeResponse);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadPlayers(PlayersDetailsResponse response, String id) {
        // The response and its id are stored side by side; nothing here ties them together.
        OnLoadPlayersCommand command = new OnLoadPlayersCommand(response, id);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onLoadPlayers(response, id);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse productsListResponse) {
        // Delivers the access check with the product list in one call.
        OnCheckChannelCommand command = new OnCheckChannelCommand(checkResult, productsListResponse);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty())
            return;

        for (PlayerPPVOnlineView view : mViews) {
            view.onCheckChannel(checkResult, productsListResponse);
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Each command is an inner, non-static class with a package-private constructor, so only code
     * in this package can build one, and only through an instance of this view state.
     */
    public class OnStartLoadCommand extends ViewCommand<PlayerPPVOnlineView> {
        OnStartLoadCommand() {
            // The tag names the view method; the strategy class tells the command queue how to
            // treat this command.
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            // apply replays the call on one view; the queue would use it for views attached later,
            // but only for commands the strategy kept.
            mvpView.onStartLoad();
        }
    }

    public class OnLoadPPVDataCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * The public final fields capture the arguments at call time, so apply replays exactly the
         * values first sent.
         */
        public final CheckResultV5 result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;

        OnLoadPPVDataCommand(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadPPVData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadPPVData(result, info, onair);
        }
    }

    public class OnLoadPPVData1Command extends ViewCommand<PlayerPPVOnlineView> {
        public final CheckResult result;

        OnLoadPPVData1Command(CheckResult result) {
            // Uses the tag onLoadPPVData, the same as OnLoadPPVDataCommand; tags only matter to
            // strategies that match commands by tag, which SkipStrategy does not do.
            super("onLoadPPVData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadPPVData(result);
        }
    }

    public class OnLoadPPVData5Command extends ViewCommand<PlayerPPVOnlineView> {
        public final CheckResultV5 result;
        public final ProductSubscribeResponse purchased;

        OnLoadPPVData5Command(CheckResultV5 result, ProductSubscribeResponse purchased) {
            // The tag onLoadPPVData5 keeps this command apart from the two onLoadPPVData commands.
            super("onLoadPPVData5", SkipStrategy.class);
            this.result = result;
            this.purchased = purchased;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadPPVData5(result, purchased);
        }
    }

    public class OnLoadOnAirDataPPVCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Named result here, though the view method calls this on-air list onair.
         */
        public final ArrayList<OnAirItem> result;

        OnLoadOnAirDataPPVCommand(ArrayList<OnAirItem> result) {
            super("onLoadOnAirDataPPV", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadOnAirDataPPV(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<PlayerPPVOnlineView> {
        OnStopLoadLoadCommand() {
            // Holds no state; it exists so that stopping a load passes through the same queue as
            // every other call.
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    public class OnErrorCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Stored as error; the view method names it errorItem.
         */
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnLoadScheduleDataCommand extends ViewCommand<PlayerPPVOnlineView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadScheduleDataCommand(ArrayList<OnAirSchedule> result) {
            // Keeps the schedule list reference for replay.
            super("onLoadScheduleData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadScheduleData(result);
        }
    }

    public class OnScheduleCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Both timestamps are primitives, so the command holds its own copies.
         */
        public final long start_date;
        public final long end_date;

        OnScheduleCommand(long start_date, long end_date) {
            super("onSchedule", SkipStrategy.class);
            this.start_date = start_date;
            this.end_date = end_date;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onSchedule(start_date, end_date);
        }
    }

    public class OnChannelInfoCommand extends ViewCommand<PlayerPPVOnlineView> {
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo info) {
            // Keeps the channel info reference passed to onChannelInfo.
            super("onChannelInfo", SkipStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onChannelInfo(info);
        }
    }

    public class OnPPVInfoCommand extends ViewCommand<PlayerPPVOnlineView> {
        public final PPVInfoResponse info;

        OnPPVInfoCommand(PPVInfoResponse info) {
            // Keeps the PPV info response for replay.
            super("onPPVInfo", SkipStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onPPVInfo(info);
        }
    }

    public class OnPurchaseCommand extends ViewCommand<PlayerPPVOnlineView> {
        OnPurchaseCommand() {
            // Like the other no-argument commands, only the tag identifies it.
            super("onPurchase", SkipStrategy.class);
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onPurchase();
        }
    }

    public class OnLoadProductsDataCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Holds the product list exactly as the presenter passed it.
         */
        public final ArrayList<ProductSubscribe> result;

        OnLoadProductsDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadProductsData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadProductsData(result);
        }
    }

    public class OnLoadProductsErrorCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Kept apart from OnErrorCommand by its own tag, onLoadProductsError.
         */
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem error) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadProductsError(error);
        }
    }

    public class OnLoadMomentsCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Holds the full moments list, in contrast to NewMomentCommand.
         */
        public final ArrayList<Moments> moments;

        OnLoadMomentsCommand(ArrayList<Moments> moments) {
            super("onLoadMoments", SkipStrategy.class);
            this.moments = moments;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadMoments(moments);
        }
    }

    public class WebSocketStateCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Stores the raw int state with no validation.
         */
        public final int state;

        WebSocketStateCommand(int state) {
            super("webSocketState", SkipStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.webSocketState(state);
        }
    }

    public class NewMomentCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Holds one Moments object, despite the plural field name.
         */
        public final Moments moments;

        NewMomentCommand(Moments moments) {
            super("newMoment", SkipStrategy.class);
            this.moments = moments;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.newMoment(moments);
        }
    }

    public class OnLoadDataVideoCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Keeps only the check result.
         */
        public final CheckResultV5 result;

        OnLoadDataVideoCommand(CheckResultV5 result) {
            super("onLoadDataVideo", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadDataVideo(result);
        }
    }

    public class OnLoadAdditionalContentCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Stored as res; the view method names it result.
         */
        public final AdditionalContentResponse.Result res;

        OnLoadAdditionalContentCommand(AdditionalContentResponse.Result res) {
            super("onLoadAdditionalContent", SkipStrategy.class);
            this.res = res;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadAdditionalContent(res);
        }
    }

    public class OnLoadStatisticsCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * The four fields mirror the parameter order of onLoadStatistics, which apply keeps.
         */
        public final StatisticResponse statistic;
        public final EventsResponse events;
        public final GoalsResponse goals;
        public final PlayersDetailsResponse players;


        OnLoadStatisticsCommand(StatisticResponse statistic, EventsResponse events, GoalsResponse goals, PlayersDetailsResponse players) {
            super("onLoadStatistics", SkipStrategy.class);
            this.statistic = statistic;
            this.events = events;
            this.goals = goals;
            this.players = players;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadStatistics(statistic,events,goals,players);
        }
    }

    public class OnLoadEventsCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Stored as events, while onLoadEvents names the same CEvent statistic.
         */
        public final CEvent events;

        OnLoadEventsCommand(CEvent events) {
            super("onLoadEvents", SkipStrategy.class);
            this.events = events;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadEvents(events);
        }
    }

    public class OnLoadChannelDataCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Field order matches onLoadChannelData's parameter order, which apply depends on.
         */
        public final CheckResultV5 result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;
        /**
         * Holds what onLoadChannelData calls productSubscribeResponse.
         */
        public final ProductSubscribeResponse purchased;

        OnLoadChannelDataCommand(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair, ProductSubscribeResponse purchased) {
            super("onLoadChannelData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
            this.purchased = purchased;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadChannelData(result, info, onair,purchased);
        }
    }

    public class OnLoadPlayersCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Players response and id are replayed together as a pair.
         */
        public final PlayersDetailsResponse players;
        public final String id;


        OnLoadPlayersCommand(PlayersDetailsResponse players, String id) {
            super("onLoadPlayers", SkipStrategy.class);
            this.players = players;
            this.id = id;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            mvpView.onLoadPlayers(players,id);
        }
    }

    public class OnCheckChannelCommand extends ViewCommand<PlayerPPVOnlineView> {
        /**
         * Stored as check and products; the view method names them checkResult and
         * productsListResponse.
         */
        public final CheckResultV5 check;
        public final ProductsListResponse products;


        OnCheckChannelCommand(CheckResultV5 check, ProductsListResponse products) {
            super("onCheckChannel", SkipStrategy.class);
            this.check = check;
            this.products = products;
        }

        @Override
        public void apply(PlayerPPVOnlineView mvpView) {
            // Passes the stored fields back in the order onCheckChannel declares.
            mvpView.onCheckChannel(check,products);
        }
    }
}
