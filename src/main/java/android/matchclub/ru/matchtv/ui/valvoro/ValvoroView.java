package android.matchclub.ru.matchtv.ui.valvoro;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.vitrina.VitrinaItem;

import com.arellomobile.mvp.MvpView;

import java.util.ArrayList;

/**
 * The showcase grid: a page of showcase channels (end tells that the last page was reached) or
 * the error of its request. Moxy's default strategy keeps the commands, so a page that arrives
 * before the view attaches is delivered when it does.
 */
public interface ValvoroView extends MvpView {
    void onStartLoad();
    void onStopLoadLoad();
    void onLoadData(ArrayList<VitrinaItem> list, boolean isSearch, boolean end);
    void onError(ErrorItem item);
}
