/*
 * Relays a presenter's calls to its purchase screens. The presenter calls these methods as if
 * there were one view. Each call wraps its arguments in a ViewCommand, offers that command to the
 * inherited command queue, then forwards the same call to every view attached at that moment.
 * Every command here is built with SkipStrategy, which in Moxy stores nothing in the queue. So a
 * call made while no view is attached is dropped, not replayed when a view attaches later. Each
 * nested command class holds one call's arguments and can hand them back through apply.
 */
package android.matchclub.ru.matchtv.mvp.purchase;

import android.matchclub.ru.matchtv.rest.model.ChannelInfo;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.Offer;
import android.matchclub.ru.matchtv.rest.model.ProductOffer;
import android.matchclub.ru.matchtv.rest.model.ProductOfferResult;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.billing.TransactionFinishResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsAdditionalOptionResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.yookassa.YookassaInitResponse;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

/**
 * MvpViewState supplies the two fields every method below reads: mViews, the set of views attached
 * right now, and mViewCommands, the queue whose strategy decides what is kept for views that
 * attach later.
 */
public class PurchaseView$$State extends MvpViewState<PurchaseView> implements PurchaseView {
    @Override
    public void onLoadProduct(ProductOfferResult productsResult) {
        // The command is built first because the queue's strategy is consulted even when no view
        // is there to receive the call.
        OnLoadProductCommand command = new OnLoadProductCommand(productsResult);
        // With SkipStrategy, beforeApply stores nothing. A strategy that keeps commands would add
        // this one here, so that a view attaching later receives it on replay.
        mViewCommands.beforeApply(command);
        // With no attached view the call ends here, and under SkipStrategy its data is lost for
        // good. Example: the product request finishes while the screen is detached, mViews is
        // empty, and onLoadProduct reaches no view, either now or when a view attaches again.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        // Forwards to each attached view in the set's iteration order. A view that throws here
        // ends the loop, so later views and afterApply are not reached.
        for (PurchaseView view : mViews) {
            view.onLoadProduct(productsResult);
        }
        // Reached only when at least one view got the call. Strategies use afterApply to drop
        // one-shot commands once they are delivered; under SkipStrategy it changes nothing.
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductError(ErrorItem error) {
        // The error from loading a single product takes the same path as the success result, and
        // the ErrorItem is passed on unchanged.
        OnLoadProductErrorCommand command = new OnLoadProductErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProducts(ArrayList<Offer> offers) {
        // Every view in the loop receives the same ArrayList instance. If one view changes the
        // list, the next view in the loop sees that change.
        OnLoadProductsCommand command = new OnLoadProductsCommand(offers);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProducts(offers);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsEx(ArrayList<ProductOffer> offers) {
        // The fully qualified nested name refers to the same class as the short form used in the
        // other methods.
        PurchaseView$$State.OnLoadProductsExCommand command = new PurchaseView$$State.OnLoadProductsExCommand(offers);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductsEx(offers);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsError(ErrorItem error) {
        // A products-load error with no attached view is dropped like any other call. A view
        // attaching afterwards shows neither the offers nor the error for that request.
        OnLoadProductsErrorCommand command = new OnLoadProductsErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductsError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onNetworkError() {
        // A call without arguments still gets a fresh command object each time, because
        // beforeApply and afterApply each take a command instance.
        OnNetworkErrorCommand command = new OnNetworkErrorCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onNetworkError();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void product(ArrayList<ProductSubscribe> product) {
        // Delivered under the tag "product". Tag-based strategies would use this string to tell
        // commands apart, and here it matches the method name.
        ProductCommand command = new ProductCommand(product);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.product(product);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionInitError(ErrorItem error) {
        // A failed transaction start reaches only the views attached when the presenter reports
        // it.
        OnTransactionInitErrorCommand command = new OnTransactionInitErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionInitError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionInit(int transactionId, Offer offer) {
        // The int goes to every view unchanged, together with the Offer. The interface calls this
        // parameter i; it is the same value.
        OnTransactionInitCommand command = new OnTransactionInitCommand(transactionId, offer);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionInit(transactionId, offer);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionYInit(YookassaInitResponse yi, Offer offer) {
        // yi and offer are stored together in one command, so apply would hand them back as a pair
        // in the same order as the call.
        OnTransactionYInitCommand command = new OnTransactionYInitCommand(yi, offer);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionYInit(yi, offer);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionYInitSPB(YookassaInitResponse yi, Offer offer) {
        // Takes the same arguments and strategy as onTransactionYInit and differs only in the view
        // method it reaches. Which of the two the presenter calls decides which view handler runs.
        OnTransactionYInitSPBCommand command = new OnTransactionYInitSPBCommand(yi, offer);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionYInitSPB(yi, offer);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionYInitError(ErrorItem error) {
        // Errors from both Yookassa start paths, onTransactionYInit and onTransactionYInitSPB,
        // come through this one method.
        OnTransactionYInitErrorCommand command = new OnTransactionYInitErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionYInitError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionInfo(TransactionFinishResponse transaction) {
        // onTransactionInfo and onTransactionFinish carry the same TransactionFinishResponse type.
        // The view tells them apart only by which method is called.
        OnTransactionInfoCommand command = new OnTransactionInfoCommand(transaction);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionInfo(transaction);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionInfoError(ErrorItem error) {
        // The error from looking up transaction info is forwarded as is. Nothing here checks it or
        // changes it.
        OnTransactionInfoErrorCommand command = new OnTransactionInfoErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionInfoError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionFinish(TransactionFinishResponse transaction) {
        // A finish result that arrives while no view is attached is dropped. Under SkipStrategy
        // nothing here can deliver it again later.
        OnTransactionFinishCommand command = new OnTransactionFinishCommand(transaction);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionFinish(transaction);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionFinishResultWarn(Transaction transaction) {
        // The Warn and Err results carry a Transaction rather than a TransactionFinishResponse.
        // The object is passed through without being inspected.
        OnTransactionFinishResultWarnCommand command = new OnTransactionFinishResultWarnCommand(transaction);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionFinishResultWarn(transaction);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionFinishResultErr(Transaction transaction) {
        OnTransactionFinishResultErrCommand command = new OnTransactionFinishResultErrCommand(transaction);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionFinishResultErr(transaction);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onTransactionFinishError(ErrorItem error) {
        // This is the request-level error for finishing a transaction. The Warn and Err calls
        // above carry a Transaction object, not an ErrorItem.
        OnTransactionFinishErrorCommand command = new OnTransactionFinishErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onTransactionFinishError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPurchaseSilent() {
        // Sent like the other no-argument calls: a new command, then a fan-out to the views
        // attached at that moment.
        OnPurchaseSilentCommand command = new OnPurchaseSilentCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onPurchaseSilent();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPurchaseSilentError(ErrorItem error) {
        OnPurchaseSilentErrorCommand command = new OnPurchaseSilentErrorCommand(error);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onPurchaseSilentError(error);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Progress calls are not queued either. Example: showProgress runs while no view is
        // attached, then a view attaches, then hideProgress runs. The view receives only
        // hideProgress, so it must cope with hiding a spinner it never showed.
        ShowProgressCommand command = new ShowProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.showProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.hideProgress();
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void showToast(String msg) {
        // The message string is forwarded as given, null included. Nothing here checks it.
        ShowToastCommand command = new ShowToastCommand(msg);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.showToast(msg);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onChannelInfo(ChannelInfo channelInfo) {
        // The ChannelInfo goes only to the views attached at this moment, the same as every other
        // call here.
        OnChannelInfoCommand command = new OnChannelInfoCommand(channelInfo);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onChannelInfo(channelInfo);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse additionalOptionResponse) {
        // The additional-options response takes the same path as the other loads.
        OnLoadProductAdditionalOptionsCommand command = new OnLoadProductAdditionalOptionsCommand(additionalOptionResponse);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductAdditionalOptions(additionalOptionResponse);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsList(ProductsListResponse ProductsList) {
        // The parameter's capitalised name ProductsList is an ordinary local name. The command
        // stores it in its response field.
        PurchaseView$$State.OnLoadProductsListCommand command = new PurchaseView$$State.OnLoadProductsListCommand(ProductsList);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductsList(ProductsList);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onLoadProductsListError(ErrorItem errors) {
        // The parameter is named errors but holds a single ErrorItem, which is forwarded
        // unchanged.
        PurchaseView$$State.OnLoadProductsListErrorCommand command = new PurchaseView$$State.OnLoadProductsListErrorCommand(errors);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onLoadProductsListError(errors);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onStartConfirm(String confirmToken) {
        // The confirmToken string is forwarded untouched. The command keeps it in a field named
        // url.
        PurchaseView$$State.OnStartConfirmCommand command = new PurchaseView$$State.OnStartConfirmCommand(confirmToken);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onStartConfirm(confirmToken);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPurchaseSuccess(boolean result) {
        // The boolean goes to the views as is. The command keeps it in a field named sbp.
        PurchaseView$$State.OnPurchaseSuccessCommand command = new PurchaseView$$State.OnPurchaseSuccessCommand(result);
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onPurchaseSuccess(result);
        }
        mViewCommands.afterApply(command);
    }

    @Override
    public void onPurchaseError() {
        // Like every other call in this class, a purchase error raised while no view is attached
        // never reaches a view.
        PurchaseView$$State.OnPurchaseErrorCommand command = new PurchaseView$$State.OnPurchaseErrorCommand();
        mViewCommands.beforeApply(command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }
        for (PurchaseView view : mViews) {
            view.onPurchaseError();
        }
        mViewCommands.afterApply(command);
    }

    /**
     * Holds the argument of one onLoadProduct call. The constructor fixes the tag "onLoadProduct"
     * and SkipStrategy, so every instance is treated the same way by the queue.
     */
    public class OnLoadProductCommand extends ViewCommand<PurchaseView> {
        public final ProductOfferResult result;

        /**
         * The constructor is package-private, so code outside this package cannot create this
         * command.
         */
        OnLoadProductCommand(ProductOfferResult productsResult) {
            super("onLoadProduct", SkipStrategy.class);
            this.result = productsResult;
        }

        /**
         * The queue calls apply to replay a stored command into a view. Under SkipStrategy nothing
         * is stored, so attaching a view never triggers it.
         */
        @Override
        public void apply(PurchaseView view) {
            view.onLoadProduct(result);
        }
    }

    public class OnLoadProductErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnLoadProductErrorCommand(ErrorItem error) {
            super("onLoadProductError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductError(error);
        }
    }

    public class OnLoadProductsCommand extends ViewCommand<PurchaseView> {
        /**
         * The field is named result but holds the offers list passed to onLoadProducts.
         */
        public final ArrayList<Offer> result;

        OnLoadProductsCommand(ArrayList<Offer> offers) {
            super("onLoadProducts", SkipStrategy.class);
            this.result = offers;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProducts(result);
        }
    }

    public class OnLoadProductsExCommand extends ViewCommand<PurchaseView> {
        public final ArrayList<ProductOffer> products;

        OnLoadProductsExCommand(ArrayList<ProductOffer> offers) {
            super("onLoadProductsEx", SkipStrategy.class);
            this.products = offers;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductsEx(products);
        }
    }

    public class OnLoadProductsErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnLoadProductsErrorCommand(ErrorItem error) {
            super("onLoadProductsError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductsError(error);
        }
    }

    /**
     * A command without arguments has no fields. Its tag alone identifies it.
     */
    public class OnNetworkErrorCommand extends ViewCommand<PurchaseView> {
        OnNetworkErrorCommand() {
            super("onNetworkError", SkipStrategy.class);
        }

        @Override
        public void apply(PurchaseView view) {
            view.onNetworkError();
        }
    }

    public class ProductCommand extends ViewCommand<PurchaseView> {
        /**
         * Holds the same list reference the presenter passed in, not a copy.
         */
        public final ArrayList<ProductSubscribe> products;

        ProductCommand(ArrayList<ProductSubscribe> product) {
            super("product", SkipStrategy.class);
            this.products = product;
        }

        @Override
        public void apply(PurchaseView view) {
            view.product(products);
        }
    }

    public class OnTransactionInitErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnTransactionInitErrorCommand(ErrorItem error) {
            super("onTransactionInitError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionInitError(error);
        }
    }

    /**
     * transactionId and offer are final, so a command's payload cannot be swapped after it is
     * built, though the Offer object itself can still change.
     */
    public class OnTransactionInitCommand extends ViewCommand<PurchaseView> {
        public final int transactionId;
        public final Offer offer;

        OnTransactionInitCommand(int transactionId, Offer offer) {
            super("onTransactionInit", SkipStrategy.class);
            this.transactionId = transactionId;
            this.offer = offer;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionInit(transactionId, offer);
        }
    }

    public class OnTransactionYInitCommand extends ViewCommand<PurchaseView> {
        /**
         * Holds the value given as yi. apply passes it back as the first argument.
         */
        public final YookassaInitResponse response;
        public final Offer offer;

        OnTransactionYInitCommand(YookassaInitResponse yi, Offer offer) {
            super("onTransactionYInit", SkipStrategy.class);
            this.response = yi;
            this.offer = offer;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionYInit(response, offer);
        }
    }

    /**
     * The same two fields as OnTransactionYInitCommand. Only the tag and the view method called by
     * apply differ.
     */
    public class OnTransactionYInitSPBCommand extends ViewCommand<PurchaseView> {
        public final YookassaInitResponse response;
        public final Offer offer;

        OnTransactionYInitSPBCommand(YookassaInitResponse yi, Offer offer) {
            super("onTransactionYInitSPB", SkipStrategy.class);
            this.response = yi;
            this.offer = offer;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionYInitSPB(response, offer);
        }
    }

    public class OnTransactionYInitErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnTransactionYInitErrorCommand(ErrorItem error) {
            super("onTransactionYInitError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionYInitError(error);
        }
    }

    public class OnTransactionInfoCommand extends ViewCommand<PurchaseView> {
        /**
         * The info and finish commands hold the same response type and are told apart by their
         * tags.
         */
        public final TransactionFinishResponse transaction;

        OnTransactionInfoCommand(TransactionFinishResponse transaction) {
            super("onTransactionInfo", SkipStrategy.class);
            this.transaction = transaction;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionInfo(transaction);
        }
    }

    public class OnTransactionInfoErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnTransactionInfoErrorCommand(ErrorItem error) {
            super("onTransactionInfoError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionInfoError(error);
        }
    }

    public class OnTransactionFinishCommand extends ViewCommand<PurchaseView> {
        public final TransactionFinishResponse transaction;

        OnTransactionFinishCommand(TransactionFinishResponse transaction) {
            super("onTransactionFinish", SkipStrategy.class);
            this.transaction = transaction;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionFinish(transaction);
        }
    }

    public class OnTransactionFinishResultWarnCommand extends ViewCommand<PurchaseView> {
        /**
         * The Warn and Err commands store a Transaction and pass it back to the matching view
         * method.
         */
        public final Transaction transaction;

        OnTransactionFinishResultWarnCommand(Transaction transaction) {
            super("onTransactionFinishResultWarn", SkipStrategy.class);
            this.transaction = transaction;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionFinishResultWarn(transaction);
        }
    }

    public class OnTransactionFinishResultErrCommand extends ViewCommand<PurchaseView> {
        public final Transaction transaction;

        OnTransactionFinishResultErrCommand(Transaction transaction) {
            super("onTransactionFinishResultErr", SkipStrategy.class);
            this.transaction = transaction;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionFinishResultErr(transaction);
        }
    }

    public class OnTransactionFinishErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnTransactionFinishErrorCommand(ErrorItem error) {
            super("onTransactionFinishError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onTransactionFinishError(error);
        }
    }

    /**
     * This command carries no payload. apply calls onPurchaseSilent with no arguments.
     */
    public class OnPurchaseSilentCommand extends ViewCommand<PurchaseView> {
        OnPurchaseSilentCommand() {
            super("onPurchaseSilent", SkipStrategy.class);
        }

        @Override
        public void apply(PurchaseView view) {
            view.onPurchaseSilent();
        }
    }

    public class OnPurchaseSilentErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnPurchaseSilentErrorCommand(ErrorItem error) {
            super("onPurchaseSilentError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onPurchaseSilentError(error);
        }
    }

    /**
     * showProgress and hideProgress have separate tags, so even a tag-based strategy would keep
     * them as two distinct commands.
     */
    public class ShowProgressCommand extends ViewCommand<PurchaseView> {
        ShowProgressCommand() {
            super("showProgress", SkipStrategy.class);
        }

        @Override
        public void apply(PurchaseView view) {
            view.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<PurchaseView> {
        HideProgressCommand() {
            super("hideProgress", SkipStrategy.class);
        }

        @Override
        public void apply(PurchaseView view) {
            view.hideProgress();
        }
    }

    public class ShowToastCommand extends ViewCommand<PurchaseView> {
        /**
         * The field is named message and holds the msg string passed to showToast.
         */
        public final String message;

        ShowToastCommand(String msg) {
            super("showToast", SkipStrategy.class);
            this.message = msg;
        }

        @Override
        public void apply(PurchaseView view) {
            view.showToast(message);
        }
    }

    public class OnChannelInfoCommand extends ViewCommand<PurchaseView> {
        /**
         * Holds the ChannelInfo reference from onChannelInfo.
         */
        public final ChannelInfo info;

        OnChannelInfoCommand(ChannelInfo channelInfo) {
            super("onChannelInfo", SkipStrategy.class);
            this.info = channelInfo;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onChannelInfo(info);
        }
    }

    public class OnLoadProductAdditionalOptionsCommand extends ViewCommand<PurchaseView> {
        public final ProductsAdditionalOptionResponse result;

        OnLoadProductAdditionalOptionsCommand(ProductsAdditionalOptionResponse additionalOptionResponse) {
            super("onLoadProductAdditionalOptions", SkipStrategy.class);
            this.result = additionalOptionResponse;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductAdditionalOptions(result);
        }
    }

    public class OnLoadProductsListCommand extends ViewCommand<PurchaseView> {
        /**
         * Holds the ProductsListResponse given to onLoadProductsList and passes it back unchanged.
         */
        public final ProductsListResponse response;

        OnLoadProductsListCommand(ProductsListResponse ProductsList) {
            super("onLoadProductsList", SkipStrategy.class);
            this.response = ProductsList;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductsList(response);
        }
    }

    public class OnLoadProductsListErrorCommand extends ViewCommand<PurchaseView> {
        public final ErrorItem error;

        OnLoadProductsListErrorCommand(ErrorItem errors) {
            super("onLoadProductsListError", SkipStrategy.class);
            this.error = errors;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onLoadProductsListError(error);
        }
    }

    /**
     * url holds whatever string was given as confirmToken and passes it back to onStartConfirm
     * unchanged.
     */
    public class OnStartConfirmCommand extends ViewCommand<PurchaseView> {
        public final String url;

        OnStartConfirmCommand(String confirmToken) {
            super("onStartConfirm", SkipStrategy.class);
            this.url = confirmToken;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onStartConfirm(url);
        }
    }

    /**
     * sbp holds the boolean given as result. apply passes it back to onPurchaseSuccess.
     */
    public class OnPurchaseSuccessCommand extends ViewCommand<PurchaseView> {
        public final boolean sbp;

        OnPurchaseSuccessCommand(boolean result) {
            super("onPurchaseSuccess", SkipStrategy.class);
            this.sbp = result;
        }

        @Override
        public void apply(PurchaseView view) {
            view.onPurchaseSuccess(sbp);
        }
    }

    /**
     * This command has no payload. Like every other command here it uses SkipStrategy, so it is
     * never kept for views that attach later.
     */
    public class OnPurchaseErrorCommand extends ViewCommand<PurchaseView> {
        OnPurchaseErrorCommand() {
            super("onPurchaseError", SkipStrategy.class);
        }

        @Override
        public void apply(PurchaseView view) {
            view.onPurchaseError();
        }
    }
}
