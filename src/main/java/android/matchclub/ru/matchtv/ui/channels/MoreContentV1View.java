/*
 * Declares the callbacks a presenter uses to hand shelf data, PPV check results, errors and a
 * title to a view; the annotation puts every method under SkipStrategy, so none is replayed to a
 * view attached later.
 */
package android.matchclub.ru.matchtv.ui.channels;

import android.matchclub.ru.matchtv.rest.model.CheckResultV5;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.offers.ProductSubscribeResponse;
import android.matchclub.ru.matchtv.rest.model.shelves.ShelveDataResponse;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(SkipStrategy.class)
public interface MoreContentV1View extends MvpView {

    void onLoadDataShelve(ShelveDataResponse response, boolean error);

    void onLoadShelvesError(ErrorItem errorItem);

    void onCheckPPV(CheckResultV5 resultV5, ProductSubscribeResponse purchased);

    void onCheckPPVError(ErrorItem errorItem);

    void setTitle(String text);

}
