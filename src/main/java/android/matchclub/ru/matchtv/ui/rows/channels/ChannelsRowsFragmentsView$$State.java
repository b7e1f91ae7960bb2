/*
 * Stands in for ChannelsRowsFragmentsView between the presenter and the attached views. Each view
 * method builds a matching command and passes it to mViewCommands.beforeApply. It then forwards
 * the call to every attached view and finishes with afterApply. All five commands use
 * SkipStrategy, which keeps nothing in the queue, so a call made while no view is attached is
 * dropped and is not replayed to views that attach later.
 */
package android.matchclub.ru.matchtv.ui.rows.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class ChannelsRowsFragmentsView$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> implements android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView {
    @Override
    public void onStartLoad() {
        android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnStartLoadCommand onStartLoadCommand
                = new android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnStartLoadCommand();
        // The strategy decides here whether to keep the command; under SkipStrategy nothing is
        // stored.
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached views the method returns early, so afterApply is never reached for this
        // call.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view receives the same call, in the collection's iteration order.
        for (android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView view : mViews) {
            view.onStartLoad();
        }

        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(ArrayList<OnAirItem> result) {
        // The command keeps the caller's list reference rather than a copy.
        android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnLoadDataCommand onLoadDataCommand
                = new android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnLoadDataCommand(result);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView view : mViews) {
            // Every view gets the very same list instance, so changes one view makes to it are
            // visible to the others.
            view.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnStopLoadLoadCommand onStopLoadLoadCommand
                = new android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView view : mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        // The ErrorItem is captured in the command as well, for the same forwarding path as the
        // other methods.
        android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnErrorCommand onErrorCommand
                = new android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView view : mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onNetworkError() {
        android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnNetworkErrorCommand onNetworkErrorCommand
                = new android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView$$State.OnNetworkErrorCommand();
        mViewCommands.beforeApply(onNetworkErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView view : mViews) {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }

    /**
     * Each command carries the method name as its tag, together with SkipStrategy, and apply
     * replays the one call on a given view.
     */
    public class OnStartLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView mViewState) {
            mViewState.onStartLoad();
        }
    }

    public class OnLoadDataCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> {
        /**
         * This holds the same list that was passed to onLoadData; any later change to that list is
         * seen by anyone who applies this command.
         */
        public final ArrayList<OnAirItem> result;

        OnLoadDataCommand(ArrayList<OnAirItem> result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView mViewState) {
            mViewState.onLoadData(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView mViewState) {
            mViewState.onStopLoadLoad();
        }
    }

    public class OnErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> {
        /**
         * This holds the ErrorItem passed to onError, unchanged, for apply to pass back to the
         * view.
         */
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView mViewState) {
            mViewState.onError(error);
        }
    }

    public class OnNetworkErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.rows.channels.ChannelsRowsFragmentsView mViewState) {
            mViewState.onNetworkError();
        }
    }
}
