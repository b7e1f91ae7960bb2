/*
 * Sits between the presenter and any attached ProfileSubscribeView and mirrors each view method as
 * a command object. A call builds its command, hands it to the command queue's beforeApply,
 * forwards the call to every attached view, and then reports it to afterApply. In those two steps
 * the command's strategy class decides whether the command is kept for views that attach later.
 * Each nested command stores its arguments and replays the call through apply.
 */
package android.matchclub.ru.matchtv.ui.subscriptions;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class ProfileSubscribeView$$State extends MvpViewState<ProfileSubscribeView> implements ProfileSubscribeView {
    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand
                = new OnStartLoadCommand();
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached view the method returns right after beforeApply, so the call reaches no
        // view now and afterApply never runs for this command; any later delivery depends on the
        // strategy.
        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onStartLoad();
        }

        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    /**
     * The string names the command and SkipStrategy.class selects the strategy the queue consults
     * for it; apply replays onStartLoad on one view.
     */
    public class OnStartLoadCommand extends ViewCommand<ProfileSubscribeView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onStartLoad();
        }
    }
    @Override
    public void onLoadData(ArrayList<SubscribeProfile> result) {
        OnLoadDataCommand onLoadDataCommand
                = new OnLoadDataCommand(result);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    public class OnLoadDataCommand extends ViewCommand<ProfileSubscribeView> {
        /**
         * Holds the same list reference that was passed to onLoadData, so a replay shows any later
         * changes made to that list.
         */
        public final ArrayList<SubscribeProfile> result;

        OnLoadDataCommand(ArrayList<SubscribeProfile> result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onLoadData(result);
        }
    }
    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand
                = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    public class OnStopLoadLoadCommand extends ViewCommand<ProfileSubscribeView> {
        OnStopLoadLoadCommand() {
            // Each command's name string matches the view method it replays.
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onStopLoadLoad();
        }
    }
    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand
                = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    public class OnErrorCommand extends ViewCommand<ProfileSubscribeView> {
        /**
         * Keeps the ErrorItem exactly as given, so a null error is stored and forwarded unchanged.
         */
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onError(error);
        }
    }
    @Override
    public void onNetworkError() {
        OnNetworkErrorCommand onNetworkErrorCommand
                = new OnNetworkErrorCommand();
        mViewCommands.beforeApply(onNetworkErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }

    public class OnNetworkErrorCommand extends ViewCommand<ProfileSubscribeView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onNetworkError();
        }
    }
    @Override
    public void onBackRefresh() {
        OnBackRefreshCommand onBackRefreshCommand
                = new OnBackRefreshCommand();
        mViewCommands.beforeApply(onBackRefreshCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (ProfileSubscribeView view : mViews) {
            view.onBackRefresh();
        }

        mViewCommands.afterApply(onBackRefreshCommand);
    }

    public class OnBackRefreshCommand extends ViewCommand<ProfileSubscribeView> {
        OnBackRefreshCommand() {
            super("onBackRefresh", SkipStrategy.class);
        }

        @Override
        public void apply(ProfileSubscribeView view) {
            view.onBackRefresh();
        }
    }
}
