/*
 * Relays each VariantProductsView call from its caller to every view currently attached, through
 * Moxy's view-state command queue. Each interface method wraps its arguments in a matching nested
 * ViewCommand, offers it to mViewCommands, calls the same method on each view in mViews, and then
 * reports it back to the queue. Every command is built with SkipStrategy, which never stores it
 * for replay. A call made while no view is attached is therefore dropped, and a view that attaches
 * later does not receive earlier calls. The nested command classes keep the call's arguments in
 * final fields and repeat the same view method in apply.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.CheckResult;
import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Sits between the caller and the real views: callers invoke the interface methods on this object,
 * and the inherited mViews set and mViewCommands queue decide who receives them.
 */
public class VariantProductsView$$State extends MvpViewState<VariantProductsView> implements VariantProductsView {
    public VariantProductsView$$State() {
    }

    /**
     * Every interface method below follows the same four steps: build a command holding the
     * arguments, let the queue's strategy see it in beforeApply, deliver the call to each attached
     * view, then report it through afterApply.
     */
    public void onStartLoad() {
        ViewCommand command = new VariantProductsView$$State.OnStartLoadCommand();
        // With SkipStrategy, beforeApply leaves the queue unchanged, so this command is not kept
        // for views attached later.
        this.mViewCommands.beforeApply(command);
        // When no view is attached the call ends here and afterApply is never reached; because the
        // command was not queued, the call is lost rather than delayed.
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        // mViews is walked as a raw Set, so each element is cast back to VariantProductsView;
        // every attached view receives the same arguments, in the set's iteration order.
        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onStartLoad();
        }

        // Reached only after delivery to at least one view; SkipStrategy takes no action at this
        // step either.
        this.mViewCommands.afterApply(command);
    }

    /**
     * The CheckResult, ChannelInfo and list are handed to each view as the same references, so all
     * views and the caller share one list object.
     */
    public void onLoadData(CheckResult result, ChannelInfo channelInfo, ArrayList<OnAirItem> onair) {
        VariantProductsView$$State.OnLoadDataCommand command = new VariantProductsView$$State.OnLoadDataCommand(result, channelInfo, onair);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadData(result, channelInfo, onair);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Overload for the CheckResultV5 format; Java chooses this or the CheckResult version by the
     * static type of result, so a bare null argument would be ambiguous without a cast.
     */
    public void onLoadData(CheckResultV5 result, ChannelInfo channelInfo, ArrayList<OnAirItem> onair) {
        OnLoadData1Command command = new OnLoadData1Command(result, channelInfo, onair);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadData(result, channelInfo, onair);
        }

        this.mViewCommands.afterApply(command);
    }

    public void onLoadOnAirData(ArrayList<OnAirItem> result) {
        VariantProductsView$$State.OnLoadOnAirDataCommand command = new VariantProductsView$$State.OnLoadOnAirDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadOnAirData(result);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Counterpart of onStartLoad; as neither call is queued, a view attached between the two calls
     * receives only the stop.
     */
    public void onStopLoadLoad() {
        VariantProductsView$$State.OnStopLoadLoadCommand command = new VariantProductsView$$State.OnStopLoadLoadCommand();
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onStopLoadLoad();
        }

        this.mViewCommands.afterApply(command);
    }

    public void onError(ErrorItem error) {
        VariantProductsView$$State.OnErrorCommand command = new VariantProductsView$$State.OnErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onError(error);
        }

        this.mViewCommands.afterApply(command);
    }

    public void onLoadScheduleData(ArrayList<OnAirSchedule> result) {
        VariantProductsView$$State.OnLoadScheduleDataCommand command = new VariantProductsView$$State.OnLoadScheduleDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadScheduleData(result);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Both longs are forwarded unchanged; nothing here checks that start_date comes before
     * end_date.
     */
    public void onSchedule(long start_date, long end_date) {
        VariantProductsView$$State.OnScheduleCommand command = new VariantProductsView$$State.OnScheduleCommand(start_date, end_date);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onSchedule(start_date, end_date);
        }

        this.mViewCommands.afterApply(command);
    }

    public void onChannelInfo(ChannelInfo channelInfo) {
        VariantProductsView$$State.OnChannelInfoCommand command = new VariantProductsView$$State.OnChannelInfoCommand(channelInfo);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onChannelInfo(channelInfo);
        }

        this.mViewCommands.afterApply(command);
    }

    public void onPurchase() {
        VariantProductsView$$State.OnPurchaseCommand command = new VariantProductsView$$State.OnPurchaseCommand();
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onPurchase();
        }

        this.mViewCommands.afterApply(command);
    }

    public void onLoadProductsData(ArrayList<ProductSubscribe> result) {
        VariantProductsView$$State.OnLoadProductsDataCommand command = new VariantProductsView$$State.OnLoadProductsDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadProductsData(result);
        }

        this.mViewCommands.afterApply(command);
    }

    public void onLoadProductsError(ErrorItem error) {
        VariantProductsView$$State.OnLoadProductsErrorCommand command = new VariantProductsView$$State.OnLoadProductsErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = ((Set)this.mViews).iterator();

        while(iterator.hasNext()) {
            VariantProductsView view = (VariantProductsView)iterator.next();
            view.onLoadProductsError(error);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * From here down, each command class stores one call's arguments in final fields and repeats
     * that call in apply; the string passed to super is the command's tag and the class argument
     * is its strategy.
     */
    public class OnLoadProductsErrorCommand extends ViewCommand<VariantProductsView> {
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem error) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(VariantProductsView view) {
            view.onLoadProductsError(this.error);
        }
    }

    public class OnLoadProductsDataCommand extends ViewCommand<VariantProductsView> {
        public final ArrayList<ProductSubscribe> result;

        OnLoadProductsDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadProductsData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(VariantProductsView view) {
            view.onLoadProductsData(this.result);
        }
    }

    /**
     * Carries no arguments, so every instance repeats an identical call.
     */
    public class OnPurchaseCommand extends ViewCommand<VariantProductsView> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }

        public void apply(VariantProductsView view) {
            view.onPurchase();
        }
    }

    public class OnChannelInfoCommand extends ViewCommand<VariantProductsView> {
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo info) {
            super("onChannelInfo", SkipStrategy.class);
            this.info = info;
        }

        public void apply(VariantProductsView view) {
            view.onChannelInfo(this.info);
        }
    }

    /**
     * The dates are stored as primitives, so the values are fixed when the command is created.
     */
    public class OnScheduleCommand extends ViewCommand<VariantProductsView> {
        public final long start_date;
        public final long end_date;

        OnScheduleCommand(long start_date, long end_date) {
            super("onSchedule", SkipStrategy.class);
            this.start_date = start_date;
            this.end_date = end_date;
        }

        public void apply(VariantProductsView view) {
            view.onSchedule(this.start_date, this.end_date);
        }
    }

    public class OnLoadScheduleDataCommand extends ViewCommand<VariantProductsView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadScheduleDataCommand(ArrayList<OnAirSchedule> result) {
            super("onLoadScheduleData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(VariantProductsView view) {
            view.onLoadScheduleData(this.result);
        }
    }

    public class OnErrorCommand extends ViewCommand<VariantProductsView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(VariantProductsView view) {
            view.onError(this.error);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<VariantProductsView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        public void apply(VariantProductsView view) {
            view.onStopLoadLoad();
        }
    }

    public class OnLoadOnAirDataCommand extends ViewCommand<VariantProductsView> {
        public final ArrayList<OnAirItem> result;

        OnLoadOnAirDataCommand(ArrayList<OnAirItem> result) {
            super("onLoadOnAirData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(VariantProductsView view) {
            view.onLoadOnAirData(this.result);
        }
    }
    /**
     * The tag "onLoadData" is shared with OnLoadData1Command, so a strategy that matches commands
     * by tag would treat both overloads as the same call.
     */
    public class OnLoadDataCommand extends ViewCommand<VariantProductsView> {
        public final CheckResult result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;

        OnLoadDataCommand(CheckResult result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        public void apply(VariantProductsView view) {
            view.onLoadData(this.result, this.info, this.onair);
        }
    }

    /**
     * Holds the CheckResultV5 variant; the separate class keeps the two onLoadData overloads apart
     * as types even though their tags are equal.
     */
    public class OnLoadData1Command extends ViewCommand<VariantProductsView> {
        public final CheckResultV5 result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;

        OnLoadData1Command(CheckResultV5 result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        public void apply(VariantProductsView view) {
            view.onLoadData(this.result, this.info, this.onair);
        }
    }
    /**
     * Like OnPurchaseCommand, it has no fields, and apply only repeats the parameterless call.
     */
    public class OnStartLoadCommand extends ViewCommand<VariantProductsView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        public void apply(VariantProductsView view) {
            view.onStartLoad();
        }
    }
}
