/*
 * Records calls on ScheduleRowView and forwards them, so a presenter can hold an MvpViewState
 * instead of a concrete view. Every interface method wraps its arguments in a matching ViewCommand
 * and passes it to the shared mViewCommands queue through beforeApply. It then calls the same
 * method on each attached view and reports the call with afterApply. Every command carries its
 * method name as tag and SkipStrategy as strategy, under which the library keeps no copy for
 * replay. A call made while no view is attached therefore reaches no view, then or after a later
 * attach. The inner command classes hold each call's arguments and re-issue the call in apply.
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

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

/**
 * Extends MvpViewState to get the mViews set and the mViewCommands queue, and implements
 * ScheduleRowView so the presenter can treat it as a view.
 */
public class ScheduleRowView$$State extends MvpViewState<ScheduleRowView> implements ScheduleRowView {

    /**
     * Same pattern as every method below: build the command, call beforeApply, and return early
     * when no view is attached, which skips afterApply. Otherwise call every view, then call
     * afterApply.
     */
    public void onStartLoad() {
        ScheduleRowView$$State.OnStartLoadCommand command = new ScheduleRowView$$State.OnStartLoadCommand();
        this.mViewCommands.beforeApply(command);
        // When mViews is null or empty, the command has still passed through beforeApply, but with
        // SkipStrategy nothing is queued, so the call is simply dropped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            // Each attached view receives the call with the same argument objects; nothing here
            // copies them.
            for (ScheduleRowView it : this.mViews) {
                it.onStartLoad();
            }

            // afterApply runs only after every view has been called, so an exception thrown by one
            // view stops both the remaining views and this step.
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * The command keeps references to checkResult, channelInfo and result, so a list changed after
     * the call also changes what the command holds.
     */
    public void onLoadData(CheckResult checkResult, ChannelInfo channelInfo, ArrayList<OnAirItem> result) {
        ScheduleRowView$$State.OnLoadDataCommand command = new ScheduleRowView$$State.OnLoadDataCommand(checkResult, channelInfo, result);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadData(checkResult, channelInfo, result);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Same flow as onStartLoad; only the OnAirItem list travels with this command.
     */
    public void onLoadOnAirData(ArrayList<OnAirItem> result) {
        ScheduleRowView$$State.OnLoadOnAirDataCommand command = new ScheduleRowView$$State.OnLoadOnAirDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadOnAirData(result);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Forwarded under the exact name onStopLoadLoad, and its command tag uses the same spelling.
     */
    public void onStopLoadLoad() {
        ScheduleRowView$$State.OnStopLoadLoadCommand command = new ScheduleRowView$$State.OnStopLoadLoadCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onStopLoadLoad();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Error calls take the same path as data calls: with no view attached, the ErrorItem is not
     * stored, so a view that attaches afterwards never sees it.
     */
    public void onError(ErrorItem errorItem) {
        ScheduleRowView$$State.OnErrorCommand command = new ScheduleRowView$$State.OnErrorCommand(errorItem);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onError(errorItem);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onLoadScheduleData(ArrayList<OnAirSchedule> result) {
        ScheduleRowView$$State.OnLoadScheduleDataCommand command = new ScheduleRowView$$State.OnLoadScheduleDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadScheduleData(result);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * The ScheduleWeek list is forwarded as given; an empty or null list reaches the views
     * unchanged, since nothing here inspects it.
     */
    public void onLoadScheduleWeekData(ArrayList<ScheduleWeek> result) {
        ScheduleRowView$$State.OnLoadScheduleWeekDataCommand command = new ScheduleRowView$$State.OnLoadScheduleWeekDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadScheduleWeekData(result);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Both timestamps pass through as raw longs; nothing here checks their order.
     */
    public void onSchedule(long start_date, long end_date) {
        ScheduleRowView$$State.OnScheduleCommand command = new ScheduleRowView$$State.OnScheduleCommand(start_date, end_date);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onSchedule(start_date, end_date);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onChannelInfo(ChannelInfo channelInfo) {
        ScheduleRowView$$State.OnChannelInfoCommand command = new ScheduleRowView$$State.OnChannelInfoCommand(channelInfo);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onChannelInfo(channelInfo);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onPurchase() {
        ScheduleRowView$$State.OnPurchaseCommand command = new ScheduleRowView$$State.OnPurchaseCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onPurchase();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onLoadProductsData(ArrayList<ProductSubscribe> result) {
        ScheduleRowView$$State.OnLoadProductsDataCommand command = new ScheduleRowView$$State.OnLoadProductsDataCommand(result);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadProductsData(result);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onLoadProductsError(ErrorItem errorItem) {
        ScheduleRowView$$State.OnLoadProductsErrorCommand command = new ScheduleRowView$$State.OnLoadProductsErrorCommand(errorItem);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onLoadProductsError(errorItem);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * id is a primitive int, so the command stores the value itself and later changes by the
     * caller cannot affect it.
     */
    public void onStartCheck(int id) {
        ScheduleRowView$$State.OnStartCheckCommand command = new ScheduleRowView$$State.OnStartCheckCommand(id);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onStartCheck(id);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * The boolean argument subscription is stored in the command field named subscribed.
     */
    public void onEndCheck(boolean subscription) {
        ScheduleRowView$$State.OnEndCheckCommand command = new ScheduleRowView$$State.OnEndCheckCommand(subscription);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onEndCheck(subscription);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onErrorCheck(ErrorItem errorItem) {
        ScheduleRowView$$State.OnErrorCheckCommand command = new ScheduleRowView$$State.OnErrorCheckCommand(errorItem);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onErrorCheck(errorItem);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Passes a CheckResultV5 and a ProductsListResponse together in one call, so views receive
     * both at once rather than through two separate commands.
     */
    public void onCheckChannel(CheckResultV5 checkResult, ProductsListResponse productsResponse) {
        ScheduleRowView$$State.OnCheckChannelCommand command = new ScheduleRowView$$State.OnCheckChannelCommand(checkResult, productsResponse);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onCheckChannel(checkResult, productsResponse);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onCheckChannelError(ErrorItem errorItem) {
        ScheduleRowView$$State.OnCheckChannelErrorCommand command = new ScheduleRowView$$State.OnCheckChannelErrorCommand(errorItem);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        } else {
            for (ScheduleRowView it : this.mViews) {
                it.onCheckChannelError(errorItem);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Inner, non-static class, so each command holds a reference to the enclosing state object.
     * Its package-private constructor means only code in this package can create it.
     */
    public class OnCheckChannelErrorCommand extends ViewCommand<ScheduleRowView> {
        public final ErrorItem error;

        OnCheckChannelErrorCommand(ErrorItem errorItem) {
            // The tag is the method name and the strategy is SkipStrategy, the same pairing every
            // command here passes to ViewCommand.
            super("onCheckChannelError", SkipStrategy.class);
            this.error = errorItem;
        }

        /**
         * Re-issues the call on one view with the stored error.
         */
        public void apply(ScheduleRowView mvpView) {
            mvpView.onCheckChannelError(this.error);
        }
    }

    public class OnCheckChannelCommand extends ViewCommand<ScheduleRowView> {
        /**
         * The field names check and products differ from the parameter names; apply passes them
         * back in the interface's order.
         */
        public final CheckResultV5 check;
        public final ProductsListResponse products;

        OnCheckChannelCommand(CheckResultV5 checkResult, ProductsListResponse productsResponse) {
            super("onCheckChannel", SkipStrategy.class);
            this.check = checkResult;
            this.products = productsResponse;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onCheckChannel(this.check, this.products);
        }
    }

    public class OnErrorCheckCommand extends ViewCommand<ScheduleRowView> {
        public final ErrorItem error;

        OnErrorCheckCommand(ErrorItem errorItem) {
            super("onErrorCheck", SkipStrategy.class);
            this.error = errorItem;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onErrorCheck(this.error);
        }
    }

    /**
     * Holds a single boolean. Because SkipStrategy keeps no history, a view that attaches later
     * cannot learn the last subscription state from this command.
     */
    public class OnEndCheckCommand extends ViewCommand<ScheduleRowView> {
        public final boolean subscribed;

        OnEndCheckCommand(boolean subscription) {
            super("onEndCheck", SkipStrategy.class);
            this.subscribed = subscription;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onEndCheck(this.subscribed);
        }
    }

    public class OnStartCheckCommand extends ViewCommand<ScheduleRowView> {
        public final int id;

        OnStartCheckCommand(int id) {
            super("onStartCheck", SkipStrategy.class);
            this.id = id;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onStartCheck(this.id);
        }
    }

    public class OnLoadProductsErrorCommand extends ViewCommand<ScheduleRowView> {
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem errorItem) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = errorItem;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadProductsError(this.error);
        }
    }

    public class OnLoadProductsDataCommand extends ViewCommand<ScheduleRowView> {
        public final ArrayList<ProductSubscribe> result;

        OnLoadProductsDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadProductsData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadProductsData(this.result);
        }
    }

    /**
     * Carries no arguments, so apply only has to call onPurchase on the view.
     */
    public class OnPurchaseCommand extends ViewCommand<ScheduleRowView> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onPurchase();
        }
    }

    public class OnChannelInfoCommand extends ViewCommand<ScheduleRowView> {
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo channelInfo) {
            super("onChannelInfo", SkipStrategy.class);
            this.info = channelInfo;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onChannelInfo(this.info);
        }
    }

    /**
     * end_date is declared before start_date, but the constructor assigns each by name and apply
     * passes start_date first, so the call order matches the interface.
     */
    public class OnScheduleCommand extends ViewCommand<ScheduleRowView> {
        public final long end_date;
        public final long start_date;


        OnScheduleCommand(long start_date, long end_date) {
            super("onSchedule", SkipStrategy.class);
            this.start_date = start_date;
            this.end_date = end_date;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onSchedule(this.start_date, this.end_date);
        }
    }

    public class OnLoadScheduleWeekDataCommand extends ViewCommand<ScheduleRowView> {
        public final ArrayList<ScheduleWeek> result;

        OnLoadScheduleWeekDataCommand(ArrayList<ScheduleWeek> result) {
            super("onLoadScheduleWeekData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadScheduleWeekData(this.result);
        }
    }

    public class OnLoadScheduleDataCommand extends ViewCommand<ScheduleRowView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadScheduleDataCommand(ArrayList<OnAirSchedule> result) {
            super("onLoadScheduleData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadScheduleData(this.result);
        }
    }

    public class OnErrorCommand extends ViewCommand<ScheduleRowView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem errorItem) {
            super("onError", SkipStrategy.class);
            this.error = errorItem;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onError(this.error);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<ScheduleRowView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * The OnAirItem list is held by reference in result, and apply hands that same object to the
     * view.
     */
    public class OnLoadOnAirDataCommand extends ViewCommand<ScheduleRowView> {
        public final ArrayList<OnAirItem> result;

        OnLoadOnAirDataCommand(ArrayList<OnAirItem> result) {
            super("onLoadOnAirData", SkipStrategy.class);
            this.result = result;
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadOnAirData(this.result);
        }
    }

    /**
     * The fields are renamed: result holds the CheckResult and onair holds the OnAirItem list,
     * unlike OnLoadOnAirDataCommand, where result is the list.
     */
    public class OnLoadDataCommand extends ViewCommand<ScheduleRowView> {
        public final CheckResult result;
        public final ChannelInfo info;
        public final ArrayList<OnAirItem> onair;

        OnLoadDataCommand(CheckResult result, ChannelInfo info, ArrayList<OnAirItem> onair) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.info = info;
            this.onair = onair;
        }

        /**
         * Arguments go back in the interface order of check result, channel info, then list, which
         * the renamed fields must preserve.
         */
        public void apply(ScheduleRowView mvpView) {
            mvpView.onLoadData(this.result, this.info, this.onair);
        }
    }

    /**
     * Takes no arguments, so it records only the tag and strategy.
     */
    public class OnStartLoadCommand extends ViewCommand<ScheduleRowView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        public void apply(ScheduleRowView mvpView) {
            mvpView.onStartLoad();
        }
    }
}
