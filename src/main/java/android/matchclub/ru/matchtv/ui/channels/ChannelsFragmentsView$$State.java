/*
 * Stands between a presenter and its attached ChannelsFragmentsView instances, implementing the
 * same interface so that each view call becomes a ViewCommand object. Every method builds its
 * command and hands it to mViewCommands.beforeApply. It then forwards the call to every view in
 * mViews and calls afterApply. Inside Moxy's ViewCommands, the command's strategy class decides
 * whether the command is kept for replay to views that attach later; every command here uses
 * SkipStrategy.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class ChannelsFragmentsView$$State extends MvpViewState<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView> implements android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView
{
    @Override
    public void onStartLoad()
    {
        android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnStartLoadCommand onStartLoadCommand
                = new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnStartLoadCommand();
        // beforeApply runs before the view check, so the strategy sees the command even when no
        // view is attached; under SkipStrategy nothing is stored, so a call made while detached is
        // dropped.
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached view the method returns here, which also skips afterApply for this
        // command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Calls every attached view in turn with the same arguments, in mViews' iteration order.
        for(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView view : mViews)
        {
            view.onStartLoad();
        }

        // afterApply lets the strategy drop or keep the command once all views have received it.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(java.util.ArrayList<android.matchclub.ru.matchtv.rest.model.OnAirItem> result)
    {
        android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnLoadDataCommand onLoadDataCommand
                = new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnLoadDataCommand(result);
        // The command keeps a reference to the same result list passed to the views, not a copy.
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView view : mViews)
        {
            // Each view gets the same list instance, so a view that changes it affects the others.
            view.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onStopLoadLoad()
    {
        android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnStopLoadLoadCommand onStopLoadLoadCommand
                = new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView view : mViews)
        {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(android.matchclub.ru.matchtv.rest.model.ErrorItem errorItem)
    {
        android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnErrorCommand onErrorCommand
                = new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnErrorCommand(errorItem);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView view : mViews)
        {
            // The ErrorItem is forwarded unchanged, so the views receive the same object the
            // presenter passed.
            view.onError(errorItem);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onNetworkError()
    {
        android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnNetworkErrorCommand onNetworkErrorCommand
                = new android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView$$State.OnNetworkErrorCommand();
        mViewCommands.beforeApply(onNetworkErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView view : mViews)
        {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }

    /**
     * Each nested command class records the view method name and SkipStrategy.class through the
     * ViewCommand constructor; apply repeats the original call on a given view, which is how
     * stored commands are replayed.
     */
    public class OnStartLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView>
    {
        OnStartLoadCommand()
        {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView mvpView)
        {
            mvpView.onStartLoad();
        }
    }

    public class OnLoadDataCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView>
    {
        /**
         * Holds the list exactly as passed in, including null, so a replay delivers the same
         * object reference.
         */
        public final java.util.ArrayList<android.matchclub.ru.matchtv.rest.model.OnAirItem> result;

        OnLoadDataCommand(java.util.ArrayList<android.matchclub.ru.matchtv.rest.model.OnAirItem> result)
        {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView mvpView)
        {
            mvpView.onLoadData(result);
        }
    }

    /**
     * Takes no arguments, so every instance replays an identical onStopLoadLoad call.
     */
    public class OnStopLoadLoadCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView>
    {
        OnStopLoadLoadCommand()
        {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView mvpView)
        {
            mvpView.onStopLoadLoad();
        }
    }

    public class OnErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView>
    {
        /**
         * Kept final so a replay reports the same ErrorItem the views first received.
         */
        public final android.matchclub.ru.matchtv.rest.model.ErrorItem errorItem;

        OnErrorCommand(android.matchclub.ru.matchtv.rest.model.ErrorItem errorItem)
        {
            super("onError", SkipStrategy.class);
            this.errorItem = errorItem;
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView mvpView)
        {
            mvpView.onError(errorItem);
        }
    }

    /**
     * Carries no data; apply simply calls onNetworkError on the view.
     */
    public class OnNetworkErrorCommand extends ViewCommand<android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView>
    {
        OnNetworkErrorCommand()
        {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(android.matchclub.ru.matchtv.ui.channels.ChannelsFragmentsView mvpView)
        {
            mvpView.onNetworkError();
        }
    }
}
