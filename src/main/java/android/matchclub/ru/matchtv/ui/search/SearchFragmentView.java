/*
 * Declares the callbacks a search screen receives: load start and stop, news results with two
 * flags, category results, separate errors for news and for categories, and dialog closing with an
 * int type.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.ArrayList;

/**
 * This class-level SkipStrategy applies to every method, so none of these calls is saved for
 * replay to a view that attaches later.
 */
@StateStrategyType(SkipStrategy.class)
public interface SearchFragmentView extends MvpView {
    void onStartLoad();
    void onLoadData(ArrayList<News> result, boolean isUpdate, boolean isSearch);
    void onLoadCategoriesData(ArrayList<Category> result);
    void onStopLoadLoad();
    void onError(ErrorItem error);
    void onCategoriesError(ErrorItem error);
    void onDialogClose(int type);
}
