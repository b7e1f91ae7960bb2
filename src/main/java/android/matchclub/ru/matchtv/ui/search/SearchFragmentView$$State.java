/*
 * Records and forwards every SearchFragmentView call for Moxy. Each method wraps its arguments in
 * a ViewCommand, hands it to the command queue through beforeApply, sends the call to every
 * attached view, then reports it through afterApply. Every command is tagged with SkipStrategy, so
 * under Moxy the queue keeps none of them. A view that attaches later therefore gets no replay of
 * earlier loads, errors or dialog closes. The nested command classes hold the arguments so that
 * apply can rebuild the call on a single view.
 */
package android.matchclub.ru.matchtv.ui.search;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class SearchFragmentView$$State extends MvpViewState<SearchFragmentView> implements SearchFragmentView {

    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
        // beforeApply runs before the attach check, so the queue is told of the command even when
        // no view is present to receive it.
        this.mViewCommands.beforeApply(onStartLoadCommand);

        // With no views attached the method returns early and afterApply is skipped. Under
        // SkipStrategy nothing is stored either, so the call is simply lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onStartLoad();
        }

        this.mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(ArrayList<News> result, boolean isUpdate, boolean isSearch) {
        // The second argument is stored in the command's next field and the third in end. apply
        // passes them back in that same order, so isUpdate and isSearch reach the view unchanged.
        OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result, isUpdate, isSearch);
        this.mViewCommands.beforeApply(onLoadDataCommand);

        // Same early return as every other method here: no attached view means no delivery and no
        // afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onLoadData(result, isUpdate, isSearch);
        }

        this.mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> result) {
        OnLoadCategoriesDataCommand onLoadCategoriesDataCommand = new OnLoadCategoriesDataCommand(result);
        this.mViewCommands.beforeApply(onLoadCategoriesDataCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onLoadCategoriesData(result);
        }

        this.mViewCommands.afterApply(onLoadCategoriesDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
        this.mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onStopLoadLoad();
        }

        this.mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(error);
        this.mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onError(error);
        }

        this.mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onCategoriesError(ErrorItem error) {
        OnCategoriesErrorCommand onCategoriesErrorCommand = new OnCategoriesErrorCommand(error);
        this.mViewCommands.beforeApply(onCategoriesErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onCategoriesError(error);
        }

        this.mViewCommands.afterApply(onCategoriesErrorCommand);
    }

    @Override
    public void onDialogClose(int type) {
        OnDialogCloseCommand onDialogCloseCommand = new OnDialogCloseCommand(type);
        this.mViewCommands.beforeApply(onDialogCloseCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView view : mViews) {
            view.onDialogClose(type);
        }

        this.mViewCommands.afterApply(onDialogCloseCommand);
    }


    /**
     * Each command passes its method name string and strategy class to ViewCommand, and its apply
     * replays the call on one view.
     */
    public class OnStartLoadCommand extends ViewCommand<SearchFragmentView> {
        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onStartLoad();
        }
    }

    public class OnLoadDataCommand extends ViewCommand<SearchFragmentView> {
        /**
         * These fields keep the exact references given to the constructor and are read only by
         * apply.
         */
        public final ArrayList<News> result;
        public final boolean next;
        public final boolean end;

        OnLoadDataCommand(ArrayList<News> result, boolean next, boolean end) {
            super("onLoadData", SkipStrategy.class);
            this.result = result;
            this.next = next;
            this.end = end;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onLoadData(result, next, end);
        }
    }

    public class OnLoadCategoriesDataCommand extends ViewCommand<SearchFragmentView> {
        public final ArrayList<Category> result;

        OnLoadCategoriesDataCommand(ArrayList<Category> result) {
            super("onLoadCategoriesData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onLoadCategoriesData(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<SearchFragmentView> {
        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }

    public class OnErrorCommand extends ViewCommand<SearchFragmentView> {
        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnCategoriesErrorCommand extends ViewCommand<SearchFragmentView> {
        public final ErrorItem error;

        OnCategoriesErrorCommand(ErrorItem error) {
            super("onCategoriesError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onCategoriesError(error);
        }
    }

    public class OnDialogCloseCommand extends ViewCommand<SearchFragmentView> {
        /**
         * position carries the value that was passed as type to onDialogClose.
         */
        public final int position;

        OnDialogCloseCommand(int position) {
            super("onDialogClose", SkipStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.onDialogClose(position);
        }
    }
}
