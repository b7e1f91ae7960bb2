/*
 * Declares the calls a presenter makes to the video rows screen: load start and stop, a news page
 * with start and end flags, categories, separate errors and a dialog close. The interface-level
 * SkipStrategy applies to every method.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

@StateStrategyType(SkipStrategy.class)
public interface VideoRowsFragmentView extends MvpView {

    void onStartLoad();

    void onLoadData(ArrayList<News> result, boolean isStart, boolean isEnd);

    void onLoadCategoriesData(ArrayList<Category> result);

    void onStopLoadLoad();

    void onError(ErrorItem error);

    void onCategoriesError(ErrorItem error);

    void onDialogClose(int option);
}
