/*
 * Sits between the presenter and the VideoView instances attached to it. Each VideoView method
 * wraps its arguments in a matching ViewCommand and gives it to mViewCommands.beforeApply. It then
 * forwards the call to every attached view and, only if views exist, calls afterApply. Every
 * command uses SkipStrategy, so none is kept for replay, and a view that attaches later never gets
 * earlier results or errors. The inner command classes hold the arguments in final fields and make
 * the same call again in apply.
 */
package android.matchclub.ru.matchtv.ui.video;

import android.matchclub.ru.matchtv.rest.model.ErrorItem;
import android.matchclub.ru.matchtv.rest.model.news.News;
import android.matchclub.ru.matchtv.rest.model.search.Category;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.ArrayList;

public class VideoView$$State extends MvpViewState<VideoView>
    implements VideoView {
  @Override
  public void onStartLoad() {
    OnStartLoadCommand onStartLoadCommand = new OnStartLoadCommand();
    // beforeApply runs before the view check, so the strategy sees the command even when no view
    // is attached.
    mViewCommands.beforeApply(onStartLoadCommand);

    // With no views attached the call ends here and afterApply is skipped.
    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onStartLoad();
    }

    mViewCommands.afterApply(onStartLoadCommand);
  }

  @Override
  public void onLoadData(ArrayList<News> result, boolean next, boolean end) {
    // The result list is stored by reference, so the command and every view get the same list
    // object.
    OnLoadDataCommand onLoadDataCommand = new OnLoadDataCommand(result, next, end);
    mViewCommands.beforeApply(onLoadDataCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onLoadData(result, next, end);
    }

    mViewCommands.afterApply(onLoadDataCommand);
  }

  @Override
  public void onLoadCategoriesData(ArrayList<Category> result) {
    // The category list is kept by reference as well; views that change it change what the command
    // holds.
    OnLoadCategoriesDataCommand onLoadCategoriesDataCommand = new OnLoadCategoriesDataCommand(result);
    mViewCommands.beforeApply(onLoadCategoriesDataCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onLoadCategoriesData(result);
    }

    mViewCommands.afterApply(onLoadCategoriesDataCommand);
  }

  @Override
  public void onStopLoadLoad() {
    OnStopLoadLoadCommand onStopLoadLoadCommand = new OnStopLoadLoadCommand();
    mViewCommands.beforeApply(onStopLoadLoadCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onStopLoadLoad();
    }

    mViewCommands.afterApply(onStopLoadLoadCommand);
  }

  @Override
  public void onError(ErrorItem error) {
    OnErrorCommand onErrorCommand = new OnErrorCommand(error);
    // Error calls go through the same order: record, forward to each view, then afterApply.
    mViewCommands.beforeApply(onErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onError(error);
    }

    mViewCommands.afterApply(onErrorCommand);
  }

  @Override
  public void onCategoriesError(ErrorItem error) {
    OnCategoriesErrorCommand onCategoriesErrorCommand = new OnCategoriesErrorCommand(error);
    mViewCommands.beforeApply(onCategoriesErrorCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onCategoriesError(error);
    }

    mViewCommands.afterApply(onCategoriesErrorCommand);
  }

  @Override
  public void onDialogClose(int position) {
    OnDialogCloseCommand onDialogCloseCommand = new OnDialogCloseCommand(position);
    mViewCommands.beforeApply(onDialogCloseCommand);

    if (mViews == null || mViews.isEmpty()) {
      return;
    }

    for (VideoView view : mViews) {
      view.onDialogClose(position);
    }

    mViewCommands.afterApply(onDialogCloseCommand);
  }

  /**
   * Takes no arguments; apply only repeats onStartLoad on the given view.
   */
  public class OnStartLoadCommand extends ViewCommand<VideoView> {
    OnStartLoadCommand() {
      super("onStartLoad", SkipStrategy.class);
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onStartLoad();
    }
  }

  /**
   * Holds the three onLoadData arguments as final fields so apply passes them on unchanged; end is
   * the flag VideoV2Fragment takes as last.
   */
  public class OnLoadDataCommand extends ViewCommand<VideoView> {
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
    public void apply(VideoView mViewView) {
      mViewView.onLoadData(result, next, end);
    }
  }

  public class OnLoadCategoriesDataCommand extends ViewCommand<VideoView> {
    public final ArrayList<Category> result;

    OnLoadCategoriesDataCommand(ArrayList<Category> result) {
      super("onLoadCategoriesData", SkipStrategy.class);
      this.result = result;
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onLoadCategoriesData(result);
    }
  }

  public class OnStopLoadLoadCommand extends ViewCommand<VideoView> {
    OnStopLoadLoadCommand() {
      super("onStopLoadLoad", SkipStrategy.class);
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onStopLoadLoad();
    }
  }

  /**
   * onError and onCategoriesError use separate commands, so a view can tell a news failure from a
   * category failure.
   */
  public class OnErrorCommand extends ViewCommand<VideoView> {
    public final ErrorItem error;

    OnErrorCommand(ErrorItem error) {
      super("onError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onError(error);
    }
  }

  public class OnCategoriesErrorCommand extends ViewCommand<VideoView> {
    public final ErrorItem error;

    OnCategoriesErrorCommand(ErrorItem error) {
      super("onCategoriesError", SkipStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onCategoriesError(error);
    }
  }

  /**
   * position is kept as a primitive copy, so later changes by the caller do not affect it.
   */
  public class OnDialogCloseCommand extends ViewCommand<VideoView> {
    public final int position;

    OnDialogCloseCommand(int position) {
      super("onDialogClose", SkipStrategy.class);
      this.position = position;
    }

    @Override
    public void apply(VideoView mViewView) {
      mViewView.onDialogClose(position);
    }
  }
}
