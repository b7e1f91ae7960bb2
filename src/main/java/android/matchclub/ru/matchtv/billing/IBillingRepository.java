/*
 * Defines the billing operations the app calls. They cover opening data source connections, adding
 * and removing ICallbackBillingFlow listeners, and reading profile parameters. They also start a
 * purchase flow from SkuDetails or from a product id with a string type, query purchases and
 * acknowledge non-consumable purchases.
 */
package android.matchclub.ru.matchtv.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface IBillingRepository {
    void startDataSourceConnections();

    void registerCallbacks(ICallbackBillingFlow callback);
    void unregisterCallbacks(ICallbackBillingFlow callback);

    String getProfileParams(String key, int productType, int profileType);

    void launchBillingFlow(Activity activity, SkuDetails skuDetails, int productType, int profileType, Object object);

    void launchBillingFlow(Activity activity, String productId, String productType, int productType1, int profileType, Object object);

    void queryPurchasesAsync();

    void acknowledgeNonConsumablePurchasesAsync(List<Purchase> purchases);
}
