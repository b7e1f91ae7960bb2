/*
 * Sits between SubscribePresenter and its attached views. Each SubscribeView method wraps its
 * arguments in a command object, passes it to mViewCommands.beforeApply, calls the same method on
 * every attached view and then passes the command to afterApply. Every command uses SkipStrategy,
 * so none is kept for replay, and a view that attaches later sees none of the earlier calls. When
 * no view is attached, the method stops after beforeApply, and the call reaches neither a view nor
 * afterApply.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements SubscribeView so the presenter can make view calls on it whether zero, one or several
 * views are attached.
 */
public class SubscribeView$$State extends MvpViewState<SubscribeView> implements SubscribeView {
    public SubscribeView$$State() {
    }

    /**
     * Starts the loading indicator on every attached view; the presenter sends it from
     * getMySubscriptions and getProducts before their request is made.
     */
    public void onStartLoad() {
        SubscribeView$$State.OnStartLoadCommand command = new SubscribeView$$State.OnStartLoadCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        // Views are called one after another in mViews iteration order, on the caller's thread.
        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onStartLoad();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Takes the subscriptions list first and the products list second, matching the interface;
     * getAll passes null for either one when its request failed.
     */
    public void onLoadData(ArrayList<SubscribeProfile> purchased, ArrayList<ProductSubscribe> products) {
        // The command holds the same list references, not copies, so changes made to those lists
        // after this call are visible through the command.
        SubscribeView$$State.OnLoadDataCommand command = new SubscribeView$$State.OnLoadDataCommand(purchased, products);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onLoadData(purchased, products);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * The presenter's success callbacks send this once a response is handled, whether the response
     * carried an error or not.
     */
    public void onStopLoadLoad() {
        SubscribeView$$State.OnStopLoadLoadCommand command = new SubscribeView$$State.OnStopLoadLoadCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onStopLoadLoad();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * The ErrorItem is either parsed from a failed response or is ErrorItem.getDefaultError()
     * after a thrown error or a failed getAll.
     */
    public void onError(ErrorItem error) {
        SubscribeView$$State.OnErrorCommand command = new SubscribeView$$State.OnErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onError(error);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Sent instead of onStartLoad when the connectivity check fails, so no stop call follows it.
     */
    public void onNetworkError() {
        SubscribeView$$State.OnNetworkErrorCommand command = new SubscribeView$$State.OnNetworkErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onNetworkError();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Forwards onBackRefresh to the attached views; SubscribePresenter never calls it.
     */
    public void onBackRefresh() {
        SubscribeView$$State.OnBackRefreshCommand command = new SubscribeView$$State.OnBackRefreshCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onBackRefresh();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Reaches the views 400 ms after a purchase result, through SubscribePresenter.refreshAll.
     */
    public void onPurchase() {
        SubscribeView$$State.OnPurchaseCommand command = new SubscribeView$$State.OnPurchaseCommand();
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onPurchase();
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Carries the whole ProductsListResponse body from a successful getProductsList.
     */
    public void onLoadProductsList(ProductsListResponse response) {
        SubscribeView$$State.OnLoadProductsListCommand command = new SubscribeView$$State.OnLoadProductsListCommand(response);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onLoadProductsList(response);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * SubscribePresenter does not call this; its products-list failures go to onError.
     */
    public void onLoadProductsListError(ErrorItem error) {
        SubscribeView$$State.OnLoadProductsListErrorCommand command = new SubscribeView$$State.OnLoadProductsListErrorCommand(error);
        this.mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            SubscribeView view = (SubscribeView)iterator.next();
            view.onLoadProductsListError(error);
        }

        this.mViewCommands.afterApply(command);
    }

    /**
     * Each command passes its method name and strategy to the super constructor; apply calls the
     * matching view method with the arguments it stored.
     */
    public class OnStartLoadCommand extends ViewCommand<SubscribeView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onStartLoad();
        }
    }

    /**
     * Keeps both lists in final fields so apply passes exactly the arguments onLoadData received.
     */
    public class OnLoadDataCommand extends ViewCommand<SubscribeView> {
        public final ArrayList<SubscribeProfile> purchased;
        public final ArrayList<ProductSubscribe> products;

        OnLoadDataCommand(ArrayList<SubscribeProfile> purchased,
                          ArrayList<ProductSubscribe> products) {
            super("onLoadData", SkipStrategy.class);
            this.purchased = purchased;
            this.products = products;
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onLoadData(this.purchased, this.products);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<SubscribeView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    /**
     * Stores the ErrorItem given to onError so apply can pass it on unchanged.
     */
    public class OnErrorCommand extends ViewCommand<SubscribeView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onError(this.error);
        }
    }

    public class OnNetworkErrorCommand extends ViewCommand<SubscribeView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onNetworkError();
        }
    }

    public class OnBackRefreshCommand extends ViewCommand<SubscribeView> {
        OnBackRefreshCommand() {
            super("onBackRefresh", SkipStrategy.class);
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onBackRefresh();
        }
    }

    public class OnPurchaseCommand extends ViewCommand<SubscribeView> {
        OnPurchaseCommand() {
            super("onPurchase", SkipStrategy.class);
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onPurchase();
        }
    }

    /**
     * Holds the products-list response for apply.
     */
    public class OnLoadProductsListCommand extends ViewCommand<SubscribeView> {
        public final ProductsListResponse response;

        OnLoadProductsListCommand(ProductsListResponse response) {
            super("onLoadProductsList", SkipStrategy.class);
            this.response = response;
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onLoadProductsList(this.response);
        }
    }

    /**
     * Holds the error given to onLoadProductsListError for apply.
     */
    public class OnLoadProductsListErrorCommand extends ViewCommand<SubscribeView> {
        public final ErrorItem error;

        OnLoadProductsListErrorCommand(ErrorItem error) {
            super("onLoadProductsListError", SkipStrategy.class);
            this.error = error;
        }

        public void apply(SubscribeView mvpView) {
            mvpView.onLoadProductsListError(this.error);
        }
    }
}
