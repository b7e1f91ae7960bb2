/*
 * Declares the callbacks sent to the translations screen, each tagged with the Moxy strategy that
 * decides whether the call is remembered and replayed when a view attaches.
 */
package android.matchclub.ru.matchtv.ui.translations;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * The type-level SkipStrategy applies to methods without their own annotation: onStartLoad,
 * onStopLoadLoad and onError.
 */
@StateStrategyType(SkipStrategy.class)
public interface TranslationsView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void onInit();

    void onStartLoad();

    /**
     * Result callbacks use AddToEndSingleStrategy, so only the latest call of each kind is
     * replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadData(ArrayList<BaseObject> result);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadTodayPPV(ArrayList<OnAirSchedule> result);

    /**
     * Error callbacks are skipped, so they reach only views attached at that moment.
     */
    @StateStrategyType(SkipStrategy.class)
    void onTodayError(ErrorItem errorItem);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadMyPPV(ArrayList<PurchasePPV> result);

    @StateStrategyType(SkipStrategy.class)
    void onMyPPVError403(ErrorItem errorItem);

    @StateStrategyType(SkipStrategy.class)
    void onMyError(ErrorItem errorItem);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadAllPPV(ArrayList<OnAirSchedule> result, boolean end);

    @StateStrategyType(SkipStrategy.class)
    void onAllError(ErrorItem errorItem);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadAll(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> all, boolean end, ArrayList<PurchasePPV> purchased);

    /**
     * Purchase outcomes, including the error, are kept for replay, unlike the other errors.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onPurchase(int id);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onPurchaseError(ErrorItem errorItem);
}
