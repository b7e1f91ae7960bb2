/*
 * Callbacks that ProductsPresenter sends to its screen: load start and stop, the product list, an
 * error and a failed network check. SkipStrategy on the interface covers every method, so none is
 * replayed to a late view.
 */
package android.matchclub.ru.matchtv.ui.products;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.ProductSubscribe;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface ProductsView extends MvpView {

    void onStartLoad();

    void onStopLoadLoad();

    void onLoadData(ArrayList<ProductSubscribe> data);

    void onError(ErrorItem error);

    void onNetworkError();

    void onBackRefresh();

}
