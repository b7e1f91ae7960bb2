/*
 * Sits between a presenter and its attached TVProgramsRowsFragmentView instances and implements
 * the same interface, so the presenter calls it as if it were the view. Each view method here
 * wraps its arguments in a ViewCommand, lets mViewCommands record it, forwards the call to each
 * attached view, then reports completion. Every command is built with SkipStrategy, so nothing is
 * queued for replay, and a call made while no view is attached is dropped rather than delivered
 * later. The inner command classes hold the arguments and repeat the same view call in apply.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class TVProgramsRowsFragmentView$$State extends MvpViewState<TVProgramsRowsFragmentView> implements TVProgramsRowsFragmentView {

    /**
     * Every method below follows this pattern: beforeApply first so the strategy sees the command,
     * then delivery to each view, then afterApply. With no views the method returns before
     * afterApply, so afterApply runs only when the call reached at least one view.
     */
    @Override
    public void onInit() {
        OnInitCommand onInitCommand = new OnInitCommand();
        // beforeApply runs even when no view is attached, so the strategy always sees the command
        // first.
        mViewCommands.beforeApply(onInitCommand);

        // Null and empty both count as no view attached. Under SkipStrategy this is where the call
        // is lost; for example, onInit called before any view is attached never reaches one.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views are called in mViews iteration order, each with the same arguments. An exception
        // thrown by one view stops delivery to the rest and skips afterApply.
        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onInit();
        }

        // Reached only after every attached view has handled the call.
        mViewCommands.afterApply(onInitCommand);
    }

    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
        mViewCommands.beforeApply(onStartLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onStartLoad();
        }

        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(ArrayList<BaseObject> result) {
        // Built before the empty check, so a command object is created even when no view receives
        // the call.
        OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> result) {
        // Categories arrive through their own call and command, separate from onLoadData's
        // BaseObject list.
        OnLoadCategoriesDataCommand onLoadCategoriesDataCommand = new OnLoadCategoriesDataCommand(result);
        mViewCommands.beforeApply(onLoadCategoriesDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadCategoriesData(result);
        }

        mViewCommands.afterApply(onLoadCategoriesDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        // Paired with onStartLoad by name only; nothing here makes a stop follow a start or makes
        // the two alternate.
        OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    /**
     * General error path. The categories, today, my, all and load-all failures each go through
     * their own method and tag with this same flow.
     */
    @Override
    public void onError(ErrorItem item) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(item);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onError(item);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    /**
     * Same flow as onError but delivered through onError403 with its own tag, so views tell the
     * two apart only by which method is called, not by the ErrorItem.
     */
    @Override
    public void onError403(ErrorItem item) {
        OnError403Command onError403Command = new OnError403Command(item);
        mViewCommands.beforeApply(onError403Command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onError403(item);
        }

        mViewCommands.afterApply(onError403Command);
    }

    @Override
    public void onCategoriesError(ErrorItem item) {
        OnCategoriesErrorCommand onCategoriesErrorCommand = new OnCategoriesErrorCommand(item);
        mViewCommands.beforeApply(onCategoriesErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onCategoriesError(item);
        }

        mViewCommands.afterApply(onCategoriesErrorCommand);
    }

    /**
     * The int passes through untouched. The command stores it in a field called position, but
     * apply hands it back as the same single argument.
     */
    @Override
    public void onDialogClose(int segmentID) {
        OnDialogCloseCommand onDialogCloseCommand = new OnDialogCloseCommand(segmentID);
        mViewCommands.beforeApply(onDialogCloseCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onDialogClose(segmentID);
        }

        mViewCommands.afterApply(onDialogCloseCommand);
    }

    /**
     * isOnline is stored in the command field named end, and apply returns it in the same slot, so
     * the view receives the original value.
     */
    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean isOnline) {
        OnLoadTodayPPVCommand onLoadTodayPPVCommand = new OnLoadTodayPPVCommand(result, isOnline);
        mViewCommands.beforeApply(onLoadTodayPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadTodayPPV(result, isOnline);
        }

        mViewCommands.afterApply(onLoadTodayPPVCommand);
    }

    @Override
    public void onTodayError(ErrorItem item) {
        OnTodayErrorCommand onTodayErrorCommand = new OnTodayErrorCommand(item);
        mViewCommands.beforeApply(onTodayErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onTodayError(item);
        }

        mViewCommands.afterApply(onTodayErrorCommand);
    }

    /**
     * Same shape as onLoadTodayPPV but with PurchasePPV items; isOnline again travels in the field
     * named end.
     */
    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> result, boolean isOnline) {
        OnLoadMyPPVCommand onLoadMyPPVCommand = new OnLoadMyPPVCommand(result, isOnline);
        mViewCommands.beforeApply(onLoadMyPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadMyPPV(result, isOnline);
        }

        mViewCommands.afterApply(onLoadMyPPVCommand);
    }

    @Override
    public void onMyError(ErrorItem item) {
        OnMyErrorCommand onMyErrorCommand = new OnMyErrorCommand(item);
        mViewCommands.beforeApply(onMyErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onMyError(item);
        }

        mViewCommands.afterApply(onMyErrorCommand);
    }

    /**
     * Same flow as onLoadTodayPPV, reaching the view through onLoadAllPPV instead.
     */
    @Override
    public void onLoadAllPPV(ArrayList<OnAirSchedule> result, boolean isOnline) {
        OnLoadAllPPVCommand onLoadAllPPVCommand = new OnLoadAllPPVCommand(result, isOnline);
        mViewCommands.beforeApply(onLoadAllPPVCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadAllPPV(result, isOnline);
        }

        mViewCommands.afterApply(onLoadAllPPVCommand);
    }

    @Override
    public void onAllError(ErrorItem item) {
        OnAllErrorCommand onAllErrorCommand = new OnAllErrorCommand(item);
        mViewCommands.beforeApply(onAllErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onAllError(item);
        }

        mViewCommands.afterApply(onAllErrorCommand);
    }

    /**
     * Delivers four values at once. The command keeps them in the same order (today, all, isOnline
     * as end, myList as purchased), and apply passes them back in that order. Changing the order
     * on one side without the other would swap what reaches the view.
     */
    @Override
    public void onLoadAll(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> all, boolean isOnline, ArrayList<PurchasePPV> myList) {
        OnLoadAllCommand onLoadAllCommand = new OnLoadAllCommand(today, all, isOnline, myList);
        mViewCommands.beforeApply(onLoadAllCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadAll(today, all, isOnline, myList);
        }

        mViewCommands.afterApply(onLoadAllCommand);
    }

    @Override
    public void onLoadAllError(ErrorItem item) {
        OnLoadAllErrorCommand onLoadAllErrorCommand = new OnLoadAllErrorCommand(item);
        mViewCommands.beforeApply(onLoadAllErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onLoadAllError(item);
        }

        mViewCommands.afterApply(onLoadAllErrorCommand);
    }

    /**
     * The Transaction is forwarded as received; a null result reaches every view unchecked.
     */
    @Override
    public void onPurchase(Transaction result) {
        OnPurchaseCommand onPurchaseCommand = new OnPurchaseCommand(result);
        mViewCommands.beforeApply(onPurchaseCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.onPurchase(result);
        }

        mViewCommands.afterApply(onPurchaseCommand);
    }

    /**
     * Carries no arguments. Like the other calls, it is dropped if no view is attached at the
     * moment it is made.
     */
    @Override
    public void reloadAll() {
        ReloadAllCommand reloadAllCommand = new ReloadAllCommand();
        mViewCommands.beforeApply(reloadAllCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(TVProgramsRowsFragmentView viewState : mViews) {
            viewState.reloadAll();
        }

        mViewCommands.afterApply(reloadAllCommand);
    }

    /**
     * In each command class the constructor passes a tag and SkipStrategy to ViewCommand, and
     * apply repeats the matching view call with the stored arguments when the command is applied
     * to a view.
     */
    public class OnInitCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        OnInitCommand() {
            // The tag identifies this command to the strategy; each class here uses the name of
            // the view method it replays.
            super("onInit", SkipStrategy.class);
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onInit();
        }
    }

    public class OnStartLoadCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onStartLoad();
        }
    }

    public class OnLoadDataCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        /**
         * Holds the caller's reference, not a copy, for use in apply.
         */
        public final ArrayList<BaseObject> result;

        OnLoadDataCommand(ArrayList<BaseObject> result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadData(result);
        }
    }

    public class OnLoadCategoriesDataCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ArrayList<Category> result;

        OnLoadCategoriesDataCommand(ArrayList<Category> result) {
            super("onLoadCategoriesData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadCategoriesData(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * Every error command (onError, onError403, onCategoriesError, onTodayError, onMyError,
     * onAllError, onLoadAllError) has this same shape: one ErrorItem kept as error, differing only
     * in tag and in the view method apply calls.
     */
    public class OnErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnError403Command extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnError403Command(ErrorItem error) {
            super("onError403", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onError403(error);
        }
    }

    public class OnCategoriesErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnCategoriesErrorCommand(ErrorItem error) {
            super("onCategoriesError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onCategoriesError(error);
        }
    }

    public class OnDialogCloseCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        /**
         * Named position, but holds the segmentID passed to onDialogClose.
         */
        public final int position;

        OnDialogCloseCommand(int position) {
            super("onDialogClose", SkipStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onDialogClose(position);
        }
    }

    public class OnLoadTodayPPVCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ArrayList<OnAirSchedule> result;
        /**
         * Holds the isOnline flag despite the name end.
         */
        public final boolean end;

        OnLoadTodayPPVCommand(ArrayList<OnAirSchedule> result, boolean end) {
            super("onLoadTodayPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadTodayPPV(result, end);
        }
    }

    public class OnTodayErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnTodayErrorCommand(ErrorItem error) {
            super("onTodayError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onTodayError(error);
        }
    }

    public class OnLoadMyPPVCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ArrayList<PurchasePPV> result;
        /**
         * Holds onLoadMyPPV's isOnline flag.
         */
        public final boolean end;

        OnLoadMyPPVCommand(ArrayList<PurchasePPV> result, boolean end) {
            super("onLoadMyPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadMyPPV(result, end);
        }
    }

    public class OnMyErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnMyErrorCommand(ErrorItem error) {
            super("onMyError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onMyError(error);
        }
    }

    public class OnLoadAllPPVCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ArrayList<OnAirSchedule> result;
        /**
         * Holds onLoadAllPPV's isOnline flag.
         */
        public final boolean end;

        OnLoadAllPPVCommand(ArrayList<OnAirSchedule> result, boolean end) {
            super("onLoadAllPPV", SkipStrategy.class);
            this.result = result;
            this.end = end;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadAllPPV(result, end);
        }
    }

    public class OnAllErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnAllErrorCommand(ErrorItem error) {
            super("onAllError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onAllError(error);
        }
    }

    /**
     * The only command with more than two arguments. Its field names differ from onLoadAll's
     * parameter names but keep their positions.
     */
    public class OnLoadAllCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ArrayList<OnAirSchedule> today;
        public final ArrayList<OnAirSchedule> all;
        /**
         * The isOnline value from onLoadAll.
         */
        public final boolean end;
        /**
         * The myList argument of onLoadAll.
         */
        public final ArrayList<PurchasePPV> purchased;

        OnLoadAllCommand(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> all, boolean end, ArrayList<PurchasePPV> purchased) {
            super("onLoadAll", SkipStrategy.class);
            this.today = today;
            this.all = all;
            this.end = end;
            this.purchased = purchased;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            // The order matches onLoadAll's signature. today and all share a type, so swapping
            // them here would still compile and would exchange the two lists reaching the view.
            mvpView.onLoadAll(today, all, end, purchased);
        }
    }

    public class OnLoadAllErrorCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        public final ErrorItem error;

        OnLoadAllErrorCommand(ErrorItem error) {
            super("onLoadAllError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onLoadAllError(error);
        }
    }

    public class OnPurchaseCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        /**
         * The Transaction passed to onPurchase, forwarded unchanged.
         */
        public final Transaction result;

        OnPurchaseCommand(Transaction result) {
            super("onPurchase", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.onPurchase(result);
        }
    }

    /**
     * Stateless, like OnInitCommand, OnStartLoadCommand and OnStopLoadLoadCommand; apply is all it
     * does.
     */
    public class ReloadAllCommand extends ViewCommand<TVProgramsRowsFragmentView> {
        ReloadAllCommand() {
            super("reloadAll", SkipStrategy.class);
        }

        @Override
        public void apply(TVProgramsRowsFragmentView mvpView) {
            mvpView.reloadAll();
        }
    }
}
