/*
 * Holds the Moxy view state for ProfileView. Each view method wraps its arguments in a command,
 * lets the command queue apply that method's strategy, and then forwards the call to every
 * attached view. Commands kept by the queue are replayed to views that attach later, so what
 * survives while no view is attached depends on the strategy set in ProfileView. Most commands use
 * SkipStrategy and are dropped when no view is attached; onLoadMyPPV and onPurchaseFlow use
 * AddToEndSingleStrategy, so only their latest call is kept and replayed.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.Iterator;

public class ProfileView$$State extends MvpViewState<ProfileView> implements ProfileView {
    public void onLoadProfile() {
        Object command = new OnLoadProfileCommand();
        // beforeApply runs before the attached-views check, so the strategy records or drops the
        // command even when no view is attached.
        this.mViewCommands.beforeApply((ViewCommand)command);
        // With no views the method returns before afterApply; for this SkipStrategy command that
        // means the call is simply lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onLoadProfile();
        }
        // afterApply lets the strategy adjust the queue after every attached view has run the
        // command.
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onErrorLoadProfile() {
        Object command = new OnErrorLoadProfileCommand();
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onErrorLoadProfile();
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onLoadMyPPV(ArrayList<PurchasePPV> list) {
        // Example: if list A is sent while detached and then list B, AddToEndSingleStrategy drops
        // A's command and keeps B's, so a view that attaches afterwards receives only
        // onLoadMyPPV(B).
        Object command = new OnLoadMyPPVCommand(list);
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onLoadMyPPV(list);
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onMyError(ErrorItem item) {
        // The error item rides in the command, but under SkipStrategy it reaches only views that
        // are attached right now.
        Object command = new OnMyErrorCommand(item);
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onMyError(item);
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onDeactivate(DeactivateResult result) {
        Object command = new OnDeactivateCommand(result);
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onDeactivate(result);
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onDeactivateError(ErrorItem item) {
        // Deactivation errors are also SkipStrategy, so a view that attaches afterwards will not
        // see them.
        Object command = new OnDeactivateErrorCommand(item);
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onDeactivateError(item);
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onInit() {
        // Under SkipStrategy an onInit sent with no view attached is lost; the presenter's
        // needRefresh flag is what carries a deferred refresh instead.
        Object command = new OnInitCommand();
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onInit();
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    public void onPurchaseFlow(int state) {
        // Likewise, onPurchaseFlow(1) followed by onPurchaseFlow(2) while no view is attached
        // leaves only the command for 2 to replay.
        Object command = new OnPurchaseFlowCommand(state);
        this.mViewCommands.beforeApply((ViewCommand)command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        Iterator iterator = this.mViews.iterator();
        while (iterator.hasNext()) {
            ProfileView view = (ProfileView)iterator.next();
            view.onPurchaseFlow(state);
        }
        this.mViewCommands.afterApply((ViewCommand)command);
    }

    /**
     * Command for onDeactivate; the tag is the method name and SkipStrategy keeps it out of the
     * replay queue.
     */
    public class OnDeactivateCommand extends ViewCommand<ProfileView> {
        public final DeactivateResult result;


        OnDeactivateCommand(DeactivateResult result) {
            super("onDeactivate", SkipStrategy.class);
            this.result = result;
        }


        public void apply(ProfileView mvpView) {
            mvpView.onDeactivate(this.result);
        }
    }

    /**
     * Command for onDeactivateError, holding the parsed or default error item for the views it is
     * applied to.
     */
    public class OnDeactivateErrorCommand extends ViewCommand<ProfileView> {
        public final ErrorItem error;


        OnDeactivateErrorCommand(ErrorItem error) {
            super("onDeactivateError", SkipStrategy.class);
            this.error = error;
        }


        public void apply(ProfileView mvpView) {
            mvpView.onDeactivateError(this.error);
        }
    }

    /**
     * Command with no arguments, because onErrorLoadProfile carries none.
     */
    public class OnErrorLoadProfileCommand extends ViewCommand<ProfileView> {
        OnErrorLoadProfileCommand() {
            super("onErrorLoadProfile", SkipStrategy.class);
        }


        public void apply(ProfileView mvpView) {
            mvpView.onErrorLoadProfile();
        }
    }

    /**
     * Command with no arguments for onInit, skipped when no view is attached.
     */
    public class OnInitCommand extends ViewCommand<ProfileView> {
        OnInitCommand() {
            super("onInit", SkipStrategy.class);
        }


        public void apply(ProfileView mvpView) {
            mvpView.onInit();
        }
    }

    /**
     * Holds the list as the field result, so a replay passes exactly the argument of the original
     * call; the reference is stored, not copied, so later changes to that list are seen on replay.
     */
    public class OnLoadMyPPVCommand extends ViewCommand<ProfileView> {
        public final ArrayList<PurchasePPV> result;


        OnLoadMyPPVCommand(ArrayList<PurchasePPV> result) {
            super("onLoadMyPPV", AddToEndSingleStrategy.class);
            this.result = result;
        }


        /**
         * This is what the queue calls when it replays the stored command to a newly attached
         * view.
         */
        public void apply(ProfileView mvpView) {
            mvpView.onLoadMyPPV(this.result);
        }
    }

    public class OnLoadProfileCommand extends ViewCommand<ProfileView> {
        OnLoadProfileCommand() {
            super("onLoadProfile", SkipStrategy.class);
        }


        public void apply(ProfileView mvpView) {
            mvpView.onLoadProfile();
        }
    }

    /**
     * Command for onMyError, used for both server and transport errors of the PPV request.
     */
    public class OnMyErrorCommand extends ViewCommand<ProfileView> {
        public final ErrorItem error;


        OnMyErrorCommand(ErrorItem error) {
            super("onMyError", SkipStrategy.class);
            this.error = error;
        }


        public void apply(ProfileView mvpView) {
            mvpView.onMyError(this.error);
        }
    }

    /**
     * Holds the purchase-flow status as a plain int, so it can be replayed to a view that attaches
     * later.
     */
    public class OnPurchaseFlowCommand extends ViewCommand<ProfileView> {
        public final int state;


        OnPurchaseFlowCommand(int state) {
            super("onPurchaseFlow", AddToEndSingleStrategy.class);
            this.state = state;
        }


        public void apply(ProfileView mvpView) {
            mvpView.onPurchaseFlow(this.state);
        }
    }
}
