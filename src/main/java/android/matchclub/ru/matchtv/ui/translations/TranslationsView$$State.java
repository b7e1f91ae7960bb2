/*
 * Records each TranslationsView call made on it as a command object and forwards the call to the
 * views attached at that moment, so that a view attached later can be brought up to date. Each
 * interface method builds its matching inner command and passes it to the inherited command queue
 * through beforeApply. If any view is attached, the method then calls the same method on each view
 * and finishes with afterApply. The strategy class given to the command's constructor decides
 * whether the command is kept for replay. AddToEndSingleStrategy keeps only the newest command of
 * that class, at the end of the queue, while SkipStrategy keeps nothing. The inner command classes
 * hold the call's arguments in final fields and replay them through apply.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The inherited MvpViewState supplies mViews, the set of attached views, and mViewCommands, the
 * queue that Moxy replays into a view when it attaches.
 */
public class TranslationsView$$State extends MvpViewState<TranslationsView> implements TranslationsView {
    @Override
    public void onInit() {
        TranslationsView$$State.OnInitCommand onInitCommand = new TranslationsView$$State.OnInitCommand();
        // beforeApply runs ahead of the attached-view check, so the queue is updated even when no
        // view is present; for this skip-strategy command nothing is stored, so an onInit issued
        // while detached is simply lost.
        this.mViewCommands.beforeApply(onInitCommand);
        // Returning here also skips afterApply, but a command already queued by beforeApply stays
        // in the queue and is applied once a view attaches.
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        // Each attached view gets the identical call with the identical arguments; no view is
        // singled out.
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onInit();
        }
        // afterApply lets the strategy act after delivery; it is reached only when at least one
        // view was notified.
        this.mViewCommands.afterApply(onInitCommand);
    }

    @Override
    public void onStartLoad() {
        TranslationsView$$State.OnStartLoadCommand onStartLoadCommand = new TranslationsView$$State.OnStartLoadCommand();
        // Kept by no strategy, so a view that attaches after this call never receives it.
        this.mViewCommands.beforeApply(onStartLoadCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onStartLoad();
        }
        this.mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(ArrayList<BaseObject> result) {
        // The command stores the same list reference that the views receive, not a copy, so
        // changing the list afterwards also changes what a later attach replays.
        TranslationsView$$State.OnLoadDataCommand onLoadDataCommand = new TranslationsView$$State.OnLoadDataCommand(result);
        // AddToEndSingleStrategy drops any earlier OnLoadDataCommand before appending this one:
        // two loads made while detached replay only the second result.
        this.mViewCommands.beforeApply(onLoadDataCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onLoadData(result);
        }
        this.mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        TranslationsView$$State.OnStopLoadLoadCommand onStopLoadLoadCommand = new TranslationsView$$State.OnStopLoadLoadCommand();
        // Like onStartLoad, this uses SkipStrategy and reaches only views attached right now.
        this.mViewCommands.beforeApply(onStopLoadLoadCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onStopLoadLoad();
        }
        this.mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        TranslationsView$$State.OnErrorCommand onErrorCommand = new TranslationsView$$State.OnErrorCommand(error);
        // Errors here are not queued; a view that attaches later does not see them.
        this.mViewCommands.beforeApply(onErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onError(error);
        }
        this.mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onLoadTodayPPV(ArrayList<OnAirSchedule> result) {
        TranslationsView$$State.OnLoadTodayPPVCommand onLoadTodayPPVCommand = new TranslationsView$$State.OnLoadTodayPPVCommand(result);
        // Replaces any earlier queued today-list command, so a reattached view receives only the
        // latest today list.
        this.mViewCommands.beforeApply(onLoadTodayPPVCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onLoadTodayPPV(result);
        }
        this.mViewCommands.afterApply(onLoadTodayPPVCommand);
    }

    @Override
    public void onTodayError(ErrorItem errorItem) {
        TranslationsView$$State.OnTodayErrorCommand onTodayErrorCommand = new TranslationsView$$State.OnTodayErrorCommand(errorItem);
        // The today error is not remembered, but the last successful today list stays queued, so a
        // reattached view shows that list without the error.
        this.mViewCommands.beforeApply(onTodayErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onTodayError(errorItem);
        }
        this.mViewCommands.afterApply(onTodayErrorCommand);
    }

    @Override
    public void onLoadMyPPV(ArrayList<PurchasePPV> result) {
        TranslationsView$$State.OnLoadMyPPVCommand onLoadMyPPVCommand = new TranslationsView$$State.OnLoadMyPPVCommand(result);
        // Only the newest purchased list survives in the queue.
        this.mViewCommands.beforeApply(onLoadMyPPVCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onLoadMyPPV(result);
        }
        this.mViewCommands.afterApply(onLoadMyPPVCommand);
    }

    @Override
    public void onMyPPVError403(ErrorItem errorItem) {
        TranslationsView$$State.OnMyPPVError403Command onMyPPVError403Command = new TranslationsView$$State.OnMyPPVError403Command(errorItem);
        // Dropped after delivery, so a 403 reported while no view is attached leaves no trace for
        // the next view.
        this.mViewCommands.beforeApply(onMyPPVError403Command);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onMyPPVError403(errorItem);
        }
        this.mViewCommands.afterApply(onMyPPVError403Command);
    }

    @Override
    public void onMyError(ErrorItem errorItem) {
        TranslationsView$$State.OnMyErrorCommand onMyErrorCommand = new TranslationsView$$State.OnMyErrorCommand(errorItem);
        this.mViewCommands.beforeApply(onMyErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onMyError(errorItem);
        }
        this.mViewCommands.afterApply(onMyErrorCommand);
    }

    @Override
    public void onLoadAllPPV(ArrayList<OnAirSchedule> result, boolean end) {
        // The list and the end flag travel in one command, so a later call replaces both together
        // and a replay never pairs one call's list with another call's flag.
        TranslationsView$$State.OnLoadAllPPVCommand onLoadAllPPVCommand = new TranslationsView$$State.OnLoadAllPPVCommand(result, end);
        this.mViewCommands.beforeApply(onLoadAllPPVCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onLoadAllPPV(result, end);
        }
        this.mViewCommands.afterApply(onLoadAllPPVCommand);
    }

    @Override
    public void onAllError(ErrorItem errorItem) {
        // Skip strategy: reaches current views only.
        TranslationsView$$State.OnAllErrorCommand onAllErrorCommand = new TranslationsView$$State.OnAllErrorCommand(errorItem);
        this.mViewCommands.beforeApply(onAllErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onAllError(errorItem);
        }
        this.mViewCommands.afterApply(onAllErrorCommand);
    }

    @Override
    public void onLoadAll(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> result, boolean end, ArrayList<PurchasePPV> purchased) {
        // All four arguments are captured in one command; the second argument is stored in the
        // field named all.
        TranslationsView$$State.OnLoadAllCommand onLoadAllCommand = new TranslationsView$$State.OnLoadAllCommand(today, result, end, purchased);
        this.mViewCommands.beforeApply(onLoadAllCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onLoadAll(today, result, end, purchased);
        }
        this.mViewCommands.afterApply(onLoadAllCommand);
    }

    @Override
    public void onPurchase(int id) {
        // The int id is copied into the command, and because this command is kept, a view that
        // attaches later receives the last id again.
        TranslationsView$$State.OnPurchaseCommand onPurchaseCommand = new TranslationsView$$State.OnPurchaseCommand(id);
        this.mViewCommands.beforeApply(onPurchaseCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onPurchase(id);
        }
        this.mViewCommands.afterApply(onPurchaseCommand);
    }

    @Override
    public void onPurchaseError(ErrorItem errorItem) {
        // Unlike the other error calls in this class, this one is queued, so the last purchase
        // error is shown again to a newly attached view.
        TranslationsView$$State.OnPurchaseErrorCommand onPurchaseErrorCommand = new TranslationsView$$State.OnPurchaseErrorCommand(errorItem);
        this.mViewCommands.beforeApply(onPurchaseErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator<TranslationsView> iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            TranslationsView view = iterator.next();
            view.onPurchaseError(errorItem);
        }
        this.mViewCommands.afterApply(onPurchaseErrorCommand);
    }

    /**
     * Built with AddToEndSingleStrategy, so at most one instance sits in the queue at a time.
     */
    public class OnPurchaseErrorCommand extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        /**
         * The first super argument is the command's name; the strategy class chooses whether the
         * command stays queued.
         */
        OnPurchaseErrorCommand(ErrorItem errorItem) {
            super("onPurchaseError", AddToEndSingleStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            // Called both on replay to a newly attached view and when the queue is restored.
            mvpView.onPurchaseError(this.error);
        }
    }

    /**
     * Holds the id of the last purchase call; a newer call replaces it in the queue.
     */
    public class OnPurchaseCommand extends ViewCommand<TranslationsView> {
        public final int id;

        OnPurchaseCommand(int id) {
            super("onPurchase", AddToEndSingleStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onPurchase(this.id);
        }
    }

    /**
     * Combines the today list, the full list, the end flag and the purchased list, so a replay
     * delivers them together in one call.
     */
    public class OnLoadAllCommand extends ViewCommand<TranslationsView> {
        public final ArrayList<OnAirSchedule> today;
        public final ArrayList<OnAirSchedule> all;
        public final boolean end;
        public final ArrayList<PurchasePPV> purchased;

        OnLoadAllCommand(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> result, boolean end, ArrayList<PurchasePPV> purchased) {
            super("onLoadAll", AddToEndSingleStrategy.class);
            this.today = today;
            // The constructor parameter result lands in the field named all, matching the
            // interface's parameter name.
            this.all = result;
            this.end = end;
            this.purchased = purchased;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onLoadAll(this.today, this.all, this.end, this.purchased);
        }
    }

    /**
     * SkipStrategy means apply runs only through direct delivery, never through replay.
     */
    public class OnAllErrorCommand extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        OnAllErrorCommand(ErrorItem errorItem) {
            super("onAllError", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onAllError(this.error);
        }
    }

    /**
     * A newer call replaces both stored values in the queue.
     */
    public class OnLoadAllPPVCommand extends ViewCommand<TranslationsView> {
        public final ArrayList<OnAirSchedule> result;
        public final boolean end;

        OnLoadAllPPVCommand(ArrayList<OnAirSchedule> result, boolean end) {
            super("onLoadAllPPV", AddToEndSingleStrategy.class);
            this.result = result;
            this.end = end;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onLoadAllPPV(this.result, this.end);
        }
    }

    /**
     * Not retained after delivery.
     */
    public class OnMyErrorCommand extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        OnMyErrorCommand(ErrorItem errorItem) {
            super("onMyError", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onMyError(this.error);
        }
    }

    /**
     * Not retained after delivery.
     */
    public class OnMyPPVError403Command extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        OnMyPPVError403Command(ErrorItem errorItem) {
            super("onMyPPVError403", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onMyPPVError403(this.error);
        }
    }

    /**
     * The stored list is the caller's own instance.
     */
    public class OnLoadMyPPVCommand extends ViewCommand<TranslationsView> {
        public final ArrayList<PurchasePPV> result;

        OnLoadMyPPVCommand(ArrayList<PurchasePPV> result) {
            super("onLoadMyPPV", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onLoadMyPPV(this.result);
        }
    }

    /**
     * Not retained after delivery.
     */
    public class OnTodayErrorCommand extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        OnTodayErrorCommand(ErrorItem errorItem) {
            super("onTodayError", SkipStrategy.class);
            this.error = errorItem;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onTodayError(this.error);
        }
    }

    /**
     * Only the newest instance is kept in the queue.
     */
    public class OnLoadTodayPPVCommand extends ViewCommand<TranslationsView> {
        public final ArrayList<OnAirSchedule> result;

        OnLoadTodayPPVCommand(ArrayList<OnAirSchedule> result) {
            super("onLoadTodayPPV", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onLoadTodayPPV(this.result);
        }
    }

    /**
     * Not retained after delivery; the constructor takes the same name as its field.
     */
    public class OnErrorCommand extends ViewCommand<TranslationsView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onError(this.error);
        }
    }

    /**
     * Has no arguments to store, so apply only repeats the bare call.
     */
    public class OnStopLoadLoadCommand extends ViewCommand<TranslationsView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * Only the newest instance is kept, so replay shows the latest data list.
     */
    public class OnLoadDataCommand extends ViewCommand<TranslationsView> {
        public final ArrayList<BaseObject> result;

        OnLoadDataCommand(ArrayList<BaseObject> result) {
            super("onLoadData", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onLoadData(this.result);
        }
    }

    /**
     * Skip strategy: never replayed.
     */
    public class OnStartLoadCommand extends ViewCommand<TranslationsView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onStartLoad();
        }
    }

    /**
     * Skip strategy: never replayed, so an onInit made before a view attaches is not delivered.
     */
    public class OnInitCommand extends ViewCommand<TranslationsView> {
        OnInitCommand() {
            super("onInit", SkipStrategy.class);
        }

        @Override
        public void apply(TranslationsView mvpView) {
            mvpView.onInit();
        }
    }
}
