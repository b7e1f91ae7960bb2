/*
 * Stands between ProductsPresenter and its views. Each ProductsView call becomes a command object
 * that is first offered to the command queue, then forwarded to every attached view, then reported
 * back to the queue. All six commands use SkipStrategy, so Moxy does not keep them for replay and
 * a view that attaches later never receives them. With no view attached, a method returns right
 * after beforeApply and the call is dropped, so a result arriving while the screen is detached is
 * lost.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class ProductsView$$State extends MvpViewState<ProductsView> implements ProductsView {

    public ProductsView$$State() {
        super();
    }

    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
        // beforeApply runs before the view check, so the queue's strategy sees every command even
        // when no view is attached.
        mViewCommands.beforeApply(onStartLoadCommand);
        // Returning here also skips afterApply; under SkipStrategy nothing was queued, so there is
        // nothing to remove.
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        // Every attached view gets the call, so several views each receive the same arguments.
        for(ProductsView view:mViews) {
            view.onStartLoad();
        }

        mViewCommands.afterApply(onStartLoadCommand);
    }


    /**
     * Its name and strategy class go to ViewCommand so the queue can key on them; apply just
     * repeats the call on one view.
     */
    public class OnStartLoadCommand extends ViewCommand<ProductsView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onStartLoad();
        }
    }


    @Override
    public void onLoadData(ArrayList<ProductSubscribe> result) {
        OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result);
        mViewCommands.beforeApply(onLoadDataCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        for(ProductsView view:mViews) {
            view.onLoadData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }


    public class OnLoadDataCommand extends ViewCommand<ProductsView> {
        /**
         * Holds the same list reference that was passed in, so later changes to that list would
         * show if the command were applied again.
         */
        public final ArrayList<ProductSubscribe> result;

        OnLoadDataCommand(ArrayList<ProductSubscribe> result) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onLoadData(result);
        }
    }


    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        for(ProductsView view:mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }


    public class OnStopLoadLoadCommand extends ViewCommand<ProductsView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onStopLoadLoad();
        }
    }


    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        for(ProductsView view:mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }


    public class OnErrorCommand extends ViewCommand<ProductsView> {
        /**
         * Keeps the ErrorItem from the presenter, either a parsed server error or the default
         * error, for apply to hand to a view.
         */
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onError(error);
        }
    }


    @Override
    public void onNetworkError() {
        OnNetworkErrorCommand onNetworkErrorCommand = new OnNetworkErrorCommand();
        mViewCommands.beforeApply(onNetworkErrorCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        for(ProductsView view:mViews) {
            view.onNetworkError();
        }

        mViewCommands.afterApply(onNetworkErrorCommand);
    }


    /**
     * Carries no arguments; apply only calls onNetworkError on the target view.
     */
    public class OnNetworkErrorCommand extends ViewCommand<ProductsView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onNetworkError();
        }
    }


    @Override
    public void onBackRefresh() {
        OnBackRefreshCommand onBackRefreshCommand = new OnBackRefreshCommand();
        mViewCommands.beforeApply(onBackRefreshCommand);
        if(mViews == null || mViews.isEmpty()) {
            return;
        }
        for(ProductsView view:mViews) {
            view.onBackRefresh();
        }

        mViewCommands.afterApply(onBackRefreshCommand);
    }


    public class OnBackRefreshCommand extends ViewCommand<ProductsView> {
        OnBackRefreshCommand() {
            super("onBackRefresh", SkipStrategy.class);
        }
        @Override
        public void apply(ProductsView mViewState) {
            mViewState.onBackRefresh();
        }
    }

}
