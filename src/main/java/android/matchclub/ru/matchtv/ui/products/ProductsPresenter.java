/*
 * Loads subscription products for a ProductsView. getProducts first checks network availability,
 * then runs the API call on the io scheduler and handles the result on the ui scheduler. It
 * reports the product list, a parsed server error or the default error through the view state. The
 * subscription goes into the base class's composite disposable, and load tracks whether a request
 * is in flight for getLoadState.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.content.Context;
import android.matchclub.ru.matchtv.App;
import android.matchclub.ru.matchtv.mvp.BasePresenter;
import android.matchclub.ru.matchtv.rest.api.ApiMainImpl;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.utils.UtilsMethods;
import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Response;

public class ProductsPresenter extends BasePresenter<ProductsView> {

    private static final String TAG = "ProductsPresenter";

    @Inject
    protected Context mContext;

    @Inject
    protected ApiMainImpl apiMain;

    /**
     * Set true when a request starts and false when a response or error arrives. It stays
     * untouched when the network check fails, because no request starts then.
     */
    private boolean load = false;
    public ProductsPresenter()
    {
        // Fills mContext, apiMain and the base presenter fields from the app component;
        // getProducts needs all of them.
        App.getAppComponent().inject(this);
    }

    public void getProducts() {

        Log.d(TAG, "getProducts");

        if(!UtilsMethods.isNetworkAvailable(mContext))
        {
            getViewState().onNetworkError();
            return;
        }

        load = true;
        getViewState().onStartLoad();

        getCompositeDisposable().add(apiMain.getProducts()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(new Consumer<Response<ProductSubscribeResponse>>() {
                    @Override
                    public void accept(Response<ProductSubscribeResponse> response) throws Exception {

                        Log.d(TAG, "getProducts accept");

                        // A successful status with a body goes to onLoadData. Any other reply is
                        // turned into an ErrorItem by parseError.
                        if (response.isSuccessful() && response.body() != null) {
                            ProductSubscribeResponse productSubscribeResponse = response.body();
                            ArrayList<ProductSubscribe> list = productSubscribeResponse.getResult();
                            getViewState().onLoadData(list);
                        }
                        else
                        {
                            getViewState().onError(parseError(response).getError());
                        }

                        load = false;
                        getViewState().onStopLoadLoad();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "getProducts error");

                        load = false;
                        getViewState().onError(ErrorItem.getDefaultError());
                    }
                }));
    }

    public boolean getLoadState()
    {
        return load;
    }
}
