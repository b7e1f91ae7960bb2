/*
 * Listener for purchase results: completed, unfinished and cancelled, each with an HW-suffixed
 * twin. Purchase events carry Purchase lists, cancellations carry an integer product-type flag,
 * and every event also carries an Object.
 */
package android.matchclub.ru.matchtv.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface ICallbackBillingFlow {
    void onPurchase(List<Purchase> purchase, Object object);

    void onUnfinishedPurchase(List<Purchase> purchase, Object object);

    void onPurchaseCancel(int productTypeFlag, Object object);

    void onPurchaseHW(List<Purchase> purchase, Object object);

    void onUnfinishedPurchaseHW(List<Purchase> purchase, Object object);

    void onPurchaseCancelHW(int productTypeFlag, Object object);
}
