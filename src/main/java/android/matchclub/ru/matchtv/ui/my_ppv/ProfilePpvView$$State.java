/*
 * Passes each ProfilePpvView call from the presenter to every attached view and wraps it in a
 * command object for the Moxy view state. Each public method builds its command, hands it to
 * mViewCommands.beforeApply, calls the same method on each view in mViews, then calls afterApply.
 * If no view is attached, it returns right after beforeApply. Every command here uses
 * SkipStrategy, under which Moxy keeps nothing in the command queue, so a view that attaches later
 * gets none of these calls replayed.
 */
package android.matchclub.ru.matchtv.ui.my_ppv;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPVResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * Acts as the ProfilePpvView the presenter talks to, so the presenter never holds a view reference
 * directly.
 */
public class ProfilePpvView$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> implements android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView {
    @Override
    public void onStartLoad() {
        // The command is built before checking for views, so the strategy sees every call even
        // when no view is attached.
        ProfilePpvView$$State.OnStartLoadCommand onStartLoadCommand
                = new ProfilePpvView$$State.OnStartLoadCommand();
        // beforeApply lets the command's strategy decide what to keep in the queue; with
        // SkipStrategy nothing is kept.
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached view the call ends here and afterApply never runs for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView view : mViews) {
            view.onStartLoad();
        }

        // afterApply runs only after every attached view has handled the call.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadMyPPV(PurchasePPVResponse result) {
        // The command holds the same result object that is passed to the views below.
        ProfilePpvView$$State.OnLoadMyPPVCommand onLoadMyCashVideoCommand
                = new OnLoadMyPPVCommand(result);
        mViewCommands.beforeApply(onLoadMyCashVideoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView view : mViews) {
            view.onLoadMyPPV(result);
        }

        mViewCommands.afterApply(onLoadMyCashVideoCommand);
    }

    @Override
    public void onStopLoadLoad() {
        ProfilePpvView$$State.OnStopLoadLoadCommand onStopLoadLoadCommand
                = new ProfilePpvView$$State.OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView view : mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        ProfilePpvView$$State.OnErrorCommand onErrorCommand
                = new ProfilePpvView$$State.OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView view : mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onNetworkError() {
        ProfilePpvView$$State.OnNetworkErrorCommand onNetworkErrorCommand
                = new ProfilePpvView$$State.OnNetworkErrorCommand();
        mViewCommands.beforeApply(onNetworkErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView view : mViews) {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }

    /**
     * Each nested command stores one call and its arguments; apply repeats that call on a given
     * view, and the name string passed to super identifies the command to its strategy.
     */
    public class OnStartLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView mViewState) {
            mViewState.onStartLoad();
        }
    }

    public class OnLoadMyPPVCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> {
        /**
         * Kept so that apply hands the view the exact response object of the original call.
         */
        public final PurchasePPVResponse result;

        OnLoadMyPPVCommand(PurchasePPVResponse result) {
            super("onLoadMyPPV", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView mViewState) {
            mViewState.onLoadMyPPV(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView mViewState) {
            mViewState.onStopLoadLoad();
        }
    }

    public class OnErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> {
        /**
         * Kept so that apply shows the same ErrorItem the original onError call carried.
         */
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView mViewState) {
            mViewState.onError(error);
        }
    }

    public class OnNetworkErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.my_ppv.ProfilePpvView mViewState) {
            mViewState.onNetworkError();
        }
    }
}
