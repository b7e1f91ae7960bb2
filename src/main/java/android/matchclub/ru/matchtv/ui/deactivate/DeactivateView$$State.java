/*
 * Stands between the presenter and its DeactivateView instances. Each view method called on it
 * wraps its arguments in a command object and hands that to the inherited command queue. It then
 * forwards the call to every currently attached view. Every command here carries SkipStrategy, so
 * Moxy neither stores it nor replays it to a view that attaches later, and a call made while no
 * view is attached is lost. Each inner command class keeps the call's arguments and re-invokes the
 * matching view method in apply.
 */
package android.matchclub.ru.matchtv.ui.deactivate;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Info;
import android.matchclub.ru.matchtv.rest.model.activate.DeactivateResult;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

/**
 * Implements DeactivateView itself so the presenter can call it exactly like a view; mViews and
 * mViewCommands are inherited from MvpViewState.
 */
public class DeactivateView$$State extends MvpViewState<DeactivateView> implements DeactivateView {
    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand
                = new OnStartLoadCommand();
        // beforeApply runs ahead of the attached-view check, so the strategy sees every call, even
        // one made with no view present; under SkipStrategy it keeps nothing.
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached view the method returns before afterApply, so the call is dropped
        // rather than held for later delivery.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view receives the same call, in the iteration order of mViews.
        for (DeactivateView view : mViews) {
            view.onStartLoad();
        }

        // afterApply lets the strategy adjust the queue once all views have been told;
        // SkipStrategy leaves it as it was.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(Info info) {
        OnLoadDataCommand onLoadDataCommand
                = new OnLoadDataCommand(info);
        // Same sequence as onStartLoad: queue hook, early return with no views, fan-out,
        // afterApply; every view receives the same Info reference.
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onLoadData(info);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onDeactivate(DeactivateResult result) {
        OnDeactivateCommand onDeactivateCommand
                = new OnDeactivateCommand(result);
        // A deactivation result that arrives while no view is attached is never shown, because
        // nothing is stored for replay.
        mViewCommands.beforeApply(onDeactivateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onDeactivate(result);
        }

        mViewCommands.afterApply(onDeactivateCommand);
    }

    @Override
    public void onDeactivateError(ErrorItem error) {
        OnDeactivateErrorCommand onDeactivateErrorCommand
                = new OnDeactivateErrorCommand(error);
        // Error calls follow the same path, so an error reported during a moment with no attached
        // view is not delivered later.
        mViewCommands.beforeApply(onDeactivateErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onDeactivateError(error);
        }

        mViewCommands.afterApply(onDeactivateErrorCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand
                = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onNetworkError() {
        OnNetworkErrorCommand onNetworkErrorCommand
                = new OnNetworkErrorCommand();
        // Network-error notices take no arguments, so the command carries no state.
        mViewCommands.beforeApply(onNetworkErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }

    @Override
    public void onDeviceDeleted() {
        OnDeviceDeletedCommand onDeviceDeletedCommand
                = new OnDeviceDeletedCommand();
        // Device deletion success and failure are separate calls, each with its own command and
        // the same drop-when-detached behaviour.
        mViewCommands.beforeApply(onDeviceDeletedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onDeviceDeleted();
        }

        mViewCommands.afterApply(onDeviceDeletedCommand);
    }

    @Override
    public void onDeviceDeleteError(ErrorItem error) {
        OnDeviceDeleteErrorCommand onDeviceDeleteErrorCommand
                = new OnDeviceDeleteErrorCommand(error);
        mViewCommands.beforeApply(onDeviceDeleteErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (DeactivateView view : mViews) {
            view.onDeviceDeleteError(error);
        }

        mViewCommands.afterApply(onDeviceDeleteErrorCommand);
    }

    /**
     * Commands keep the call's arguments; the string passed to super is the tag identifying the
     * command to the library, here matching the method name.
     */
    public class OnStartLoadCommand extends ViewCommand<DeactivateView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onStartLoad();
        }
    }

    public class OnLoadDataCommand extends ViewCommand<DeactivateView> {
        /**
         * Kept final so apply passes exactly the value originally given to onLoadData.
         */
        public final Info result;

        OnLoadDataCommand(Info result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onLoadData(result);
        }
    }

    public class OnDeactivateCommand extends ViewCommand<DeactivateView> {
        /**
         * Holds the deactivation result for re-delivery through apply.
         */
        public final DeactivateResult result;

        OnDeactivateCommand(DeactivateResult result) {
            super("onDeactivate", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onDeactivate(result);
        }
    }

    public class OnDeactivateErrorCommand extends ViewCommand<DeactivateView> {
        /**
         * Error commands share this shape: one final ErrorItem, handed unchanged to the matching
         * view method.
         */
        public final ErrorItem error;

        OnDeactivateErrorCommand(ErrorItem error) {
            super("onDeactivateError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onDeactivateError(error);
        }
    }

    public class OnErrorCommand extends ViewCommand<DeactivateView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnNetworkErrorCommand extends ViewCommand<DeactivateView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onNetworkError();
        }
    }

    public class OnDeviceDeletedCommand extends ViewCommand<DeactivateView> {
        OnDeviceDeletedCommand() {
            super("onDeviceDeleted", SkipStrategy.class);
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onDeviceDeleted();
        }
    }

    public class OnDeviceDeleteErrorCommand extends ViewCommand<DeactivateView> {
        public final ErrorItem error;

        OnDeviceDeleteErrorCommand(ErrorItem error) {
            super("onDeviceDeleteError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(DeactivateView mvpView) {
            mvpView.onDeviceDeleteError(error);
        }
    }


}
