/*
 * Declares the calls a channels screen receives from its presenter: loading start and stop, on-air
 * item lists, shelf lists and per-shelf data, channel and pay-per-view checks with their error
 * variants, ad data, purchase flow state and network errors. The interface-level SkipStrategy
 * annotation applies to each method, so the generated state delivers a call only to views attached
 * at that moment and never replays it.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.adv.AdvResponse;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.products.ProductsListResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelvesResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface ChannelsV3View extends MvpView {
    void onStartLoad();
    void onLoadData(ArrayList<OnAirItem> result, boolean clear);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onNetworkError();
    void onPurchase();
    void onCheckChannel(CheckResultV5 channel, ProductsListResponse products);
    void onCheckChannelError(ErrorItem error);
    void onADVShow(AdvResponse data);
    void onPurchaseFlow(Integer state);
    void onLoadShelves(ShelvesResponse response);
    void onLoadShelvesError(ErrorItem error);
    void onCheckPPV(CheckResultV5 channel, ProductSubscribeResponse data);
    void onCheckPPVError(ErrorItem error);
    /**
     * shelveId and itemId share the int type, so callers must keep their order.
     */
    void onLoadDataShelve(ShelveDataResponse items, int shelveId, int itemId, boolean isMoreOffset);
    void onStartLoadShelve();
}
