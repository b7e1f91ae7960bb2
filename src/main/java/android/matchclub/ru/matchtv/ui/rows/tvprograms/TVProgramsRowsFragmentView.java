/*
 * Declares the calls a presenter can make on the TV programs rows view. These carry lists of
 * BaseObject, Category, OnAirSchedule and PurchasePPV data, ErrorItem failures, a Transaction and
 * a segment id, plus argument-free signals.
 */
package android.matchclub.ru.matchtv.ui.rows.tvprograms;

import android.matchclub.ru.matchtv.rest.model.BaseObject;
import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;
import android.matchclub.ru.matchtv.rest.model.billing.Transaction;
import android.matchclub.ru.matchtv.rest.model.ppv.PurchasePPV;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * The type-level SkipStrategy covers every method that has no annotation of its own, so none of
 * these calls is replayed to a view that attaches later.
 */
@StateStrategyType(SkipStrategy.class)
public interface TVProgramsRowsFragmentView extends MvpView {
    /**
     * Repeats the type-level strategy; without this annotation onInit would still use
     * SkipStrategy.
     */
    @StateStrategyType(SkipStrategy.class)
    void onInit();

    void onStartLoad();

    void onLoadData(ArrayList<BaseObject> result);

    void onLoadCategoriesData(ArrayList<Category> result);

    void onStopLoadLoad();

    void onError(ErrorItem item);

    void onError403(ErrorItem item);

    void onCategoriesError(ErrorItem item);

    void onDialogClose(int segmentID);

    void onLoadTodayPPV(ArrayList<OnAirSchedule> result, boolean isOnline);

    void onTodayError(ErrorItem item);

    void onLoadMyPPV(ArrayList<PurchasePPV> result, boolean isOnline);

    void onMyError(ErrorItem item);

    void onLoadAllPPV(ArrayList<OnAirSchedule> result, boolean isOnline);

    void onAllError(ErrorItem item);

    void onLoadAll(ArrayList<OnAirSchedule> today, ArrayList<OnAirSchedule> all, boolean isOnline,
                   ArrayList<PurchasePPV> myList);

    void onLoadAllError(ErrorItem item);

    void onPurchase(Transaction result);

    void reloadAll();
}
