/*
 * Declares the calls the subscription screen receives from SubscribePresenter through its view
 * state.
 */
package android.matchclub.ru.matchtv.ui.profile;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;
import android.matchclub.ru.matchtv.rest.model.SubscribeProfile;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * SkipStrategy applies to every method: calls reach only the views attached at that moment and are
 * not replayed after a reattach.
 */
@StateStrategyType(SkipStrategy.class)
public interface SubscribeView extends MvpView {

    void onStartLoad();


    /**
     * Either list may be null when its request in getAll failed.
     */
    void onLoadData(ArrayList<SubscribeProfile> mySubs, ArrayList<ProductSubscribe> products);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onNetworkError();

    void onBackRefresh();

    void onPurchase();

    void onLoadProductsList(ProductsListResponse list);

    void onLoadProductsListError(ErrorItem error);
}
