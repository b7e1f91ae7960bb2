/*
 * Declares the screen-side callbacks a presenter drives while loading broadcast schedules, on-air
 * items and errors, and when asking for a purchase or a date range.
 */
package android.matchclub.ru.matchtv.ui.schedule;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.OnAirItem;
import android.matchclub.ru.matchtv.rest.model.OnAirSchedule;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * With SkipStrategy, each command reaches only the views attached at that moment and is not stored
 * for replay after reattachment, such as after rotation.
 */
@StateStrategyType(value = SkipStrategy.class)
public interface OnAirScheduleView extends MvpView
{
    void onStartLoad();
    void onLoadData(ArrayList<OnAirSchedule> result, int direction);
    void onLoadOnAirData(ArrayList<OnAirItem> result);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onPurchase(int id);
    void onSchedule(long start_date, long end_date);
}
