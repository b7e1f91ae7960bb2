/*
 * Declares the callbacks a presenter uses to drive the video screen: load start and stop, a page
 * of news items, the category list, separate news and category errors, and a dialog close.
 * SkipStrategy here applies to every method.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface VideoView extends MvpView {
    void onStartLoad();
    void onLoadData(ArrayList<News> result, boolean next, boolean end);
    void onLoadCategoriesData(ArrayList<Category> result);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onCategoriesError(ErrorItem error);
    void onDialogClose(int position);
}
