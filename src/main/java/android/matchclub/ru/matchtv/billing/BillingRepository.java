/*
 * Implements the billing repository contract without keeping any purchase state.
 * startDataSourceConnections only writes a debug log line, getProfileParams returns null, and the
 * other methods return without using their arguments. Callers get an instance from the constructor
 * or from getInstance.
 */
package android.matchclub.ru.matchtv.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

//IBillingRepository for HW

public class BillingRepository implements IBillingRepository {
    private final String TAG = "BillingRepositoryHW";

    /**
     * Listener list and Application reference are set up at construction; none of the shown
     * methods read or change them.
     */
    private ArrayList<ICallbackBillingFlow> callbacks = new ArrayList<>();
    private Application app;
    private static IBillingRepository INSTANCE;

    public BillingRepository(Application application) {
        app = application;
    }

    public static IBillingRepository getInstance(Application application) {
        // Returns INSTANCE when it is non-null; otherwise builds a new repository around the given
        // Application.
        return INSTANCE == null ? new BillingRepository(application) : INSTANCE;
    }

    @Override
    public void startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections");
    }

    @Override
    public void registerCallbacks(ICallbackBillingFlow callback) {

    }

    @Override
    public void unregisterCallbacks(ICallbackBillingFlow callback) {

    }

    @Override
    public String getProfileParams(String key, int productType, int profileType) {
        // Gives null for every key, product type and profile type, so callers must handle a
        // missing value.
        return null;
    }

    @Override
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails, int productType, int profileType, Object object) {

    }

    @Override
    public void launchBillingFlow(Activity activity, String productId, String productType, int productType1, int profileType, Object object) {

    }

    @Override
    public void queryPurchasesAsync() {

    }

    @Override
    public void acknowledgeNonConsumablePurchasesAsync(List<Purchase> purchases) {

    }
}
