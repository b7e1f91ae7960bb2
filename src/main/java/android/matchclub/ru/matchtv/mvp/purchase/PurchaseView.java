/*
 * Lists every call a purchase presenter can make on its screen: loading products and offers,
 * starting and finishing transactions, payment confirmation, progress and toasts, with errors
 * passed as ErrorItem. The SkipStrategy set on the interface is the queueing rule for each method,
 * so none of these calls is kept for a view that attaches later.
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

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * Applies to every method below, since none sets its own strategy. Giving one method its own
 * StateStrategyType would change only how that call is queued for views that attach later.
 */
@StateStrategyType(SkipStrategy.class)
public interface PurchaseView extends MvpView {
    void onLoadProduct(ProductOfferResult productsResult);
    void onLoadProductError(ErrorItem error);
    void onLoadProducts(ArrayList<Offer> offers);
    void onLoadProductsEx(ArrayList<ProductOffer> offers);
    void onLoadProductsError(ErrorItem error);
    void onNetworkError();
    void product(ArrayList<ProductSubscribe> product);
    void onTransactionInitError(ErrorItem error);
    /**
     * The int is passed together with the Offer. The state class names it transactionId.
     */
    void onTransactionInit(int i, Offer offer);
    void onTransactionYInit(YookassaInitResponse yi, Offer offer);
    void onTransactionYInitSPB(YookassaInitResponse yi, Offer offer);
    void onTransactionYInitError(ErrorItem error);
    void onTransactionInfo(TransactionFinishResponse transactionFinishResponse);
    void onTransactionInfoError(ErrorItem error);
    void onTransactionFinish(TransactionFinishResponse transactionFinishResponse);
    void onTransactionFinishResultWarn(Transaction transactionFinishResponse);
    void onTransactionFinishResultErr(Transaction transactionFinishResponse);
    void onTransactionFinishError(ErrorItem error);
    void onPurchaseSilent();
    void onPurchaseSilentError(ErrorItem error);

    void showProgress();
    void hideProgress();
    /**
     * showToast, showProgress and hideProgress fall under the same skip rule, so they reach only
     * views attached at the moment of the call.
     */
    void showToast (String msg);

    void onChannelInfo(ChannelInfo channelInfo);
    void onLoadProductAdditionalOptions(ProductsAdditionalOptionResponse additionalOptionResponse);
    void onLoadProductsList(ProductsListResponse ProductsListResponse);
    void onLoadProductsListError(ErrorItem error);
    void onStartConfirm(String confirmToken);

    void onPurchaseSuccess(boolean result);
    void onPurchaseError();
}
