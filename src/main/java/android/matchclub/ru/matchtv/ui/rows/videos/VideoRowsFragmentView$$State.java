/*
 * Stands in for the VideoRowsFragmentView instances attached to a presenter. Each interface call
 * is wrapped in a ViewCommand and passed to the command queue's beforeApply. It is then forwarded
 * to every currently attached view and passed to afterApply. Every command is built with
 * SkipStrategy, which in Moxy means no command is stored for replay, so a view that attaches after
 * a call never receives it. The nested command classes keep the call's arguments so that apply can
 * repeat the same interface call on a given view.
 */
package android.matchclub.ru.matchtv.ui.rows.videos;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class VideoRowsFragmentView$$State extends MvpViewState<VideoRowsFragmentView> implements VideoRowsFragmentView {

    @Override
    public void onStartLoad() {
        OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
        // beforeApply runs before the attached-view check, so the strategy sees the command even
        // when no view is present.
        mViewCommands.beforeApply(onStartLoadCommand);

        // With no attached views the method returns here, and afterApply is never reached for this
        // command; the same pattern repeats in every method below.
        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onStartLoad();
        }

        // afterApply is reached only after every attached view has received the call.
        mViewCommands.afterApply(onStartLoadCommand);
    }

    @Override
    public void onLoadData(ArrayList<News> result, boolean isStart, boolean isEnd) {
        // isStart and isEnd are stored in the command's next and end fields in that order, and
        // apply passes them back in the same positions.
        OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result, isStart, isEnd);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onLoadData(result, isStart, isEnd);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onLoadCategoriesData(ArrayList<Category> result) {
        // The local variable reuses the name onLoadDataCommand, but it holds a categories command
        // with its own tag.
        OnLoadCategoriesDataCommand onLoadDataCommand = new OnLoadCategoriesDataCommand(result);
        mViewCommands.beforeApply(onLoadDataCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onLoadCategoriesData(result);
        }

        mViewCommands.afterApply(onLoadDataCommand);
    }

    @Override
    public void onStopLoadLoad() {
        OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
        mViewCommands.beforeApply(onStopLoadLoadCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onStopLoadLoad();
        }

        mViewCommands.afterApply(onStopLoadLoadCommand);
    }

    @Override
    public void onError(ErrorItem error) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(error);
        mViewCommands.beforeApply(onErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onError(error);
        }

        mViewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void onCategoriesError(ErrorItem error) {
        OnCategoriesErrorCommand onCategoriesErrorCommand = new OnCategoriesErrorCommand(error);
        mViewCommands.beforeApply(onCategoriesErrorCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onCategoriesError(error);
        }

        mViewCommands.afterApply(onCategoriesErrorCommand);
    }

    @Override
    public void onDialogClose(int option) {
        // The option argument travels in the command's position field.
        OnDialogCloseCommand onDialogCloseCommand = new OnDialogCloseCommand(option);
        mViewCommands.beforeApply(onDialogCloseCommand);

        if (mViews == null || mViews.isEmpty()) return;

        for (VideoRowsFragmentView view : mViews) {
            view.onDialogClose(option);
        }

        mViewCommands.afterApply(onDialogCloseCommand);
    }

    /**
     * The first constructor argument is the command's tag, which matches the interface method
     * name; SkipStrategy is the strategy class the queue consults for it.
     */
    public class OnStartLoadCommand extends ViewCommand<VideoRowsFragmentView> {

        OnStartLoadCommand() {
            super("onStartLoad", SkipStrategy.class);
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onStartLoad();
        }
    }

    /**
     * Fields are public final, so the values are fixed once the command is built; the constructor
     * stores the caller's list reference as is.
     */
    public class OnLoadDataCommand extends ViewCommand<VideoRowsFragmentView> {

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
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onLoadData(result, next, end);
        }
    }

    public class OnLoadCategoriesDataCommand extends ViewCommand<VideoRowsFragmentView> {

        public final ArrayList<Category> result;

        OnLoadCategoriesDataCommand(ArrayList<Category> result) {
            super("onLoadCategoriesData", SkipStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onLoadCategoriesData(result);
        }
    }

    public class OnStopLoadLoadCommand extends ViewCommand<VideoRowsFragmentView> {

        OnStopLoadLoadCommand() {
            super("onStopLoadLoad", SkipStrategy.class);
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onStopLoadLoad();
        }
    }


    /**
     * onError and onCategoriesError use separate command classes with different tags, so the two
     * error paths stay distinct in the queue.
     */
    public class OnErrorCommand extends ViewCommand<VideoRowsFragmentView> {

        public final ErrorItem error;

        OnErrorCommand(ErrorItem error) {
            super("onError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onError(error);
        }
    }

    public class OnCategoriesErrorCommand extends ViewCommand<VideoRowsFragmentView> {

        public final ErrorItem error;

        OnCategoriesErrorCommand(ErrorItem error) {
            super("onCategoriesError", SkipStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onCategoriesError(error);
        }
    }


    /**
     * The int passed to onDialogClose is kept here unchanged and handed back by apply.
     */
    public class OnDialogCloseCommand extends ViewCommand<VideoRowsFragmentView> {
        public final int position;

        OnDialogCloseCommand(int position) {
            super("onDialogClose", SkipStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(VideoRowsFragmentView mvpView) {
            mvpView.onDialogClose(position);
        }
    }
}
